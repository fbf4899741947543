// Stand-in for SmartRefreshLayout 1.0.5 (com.scwang.smartrefresh:SmartRefreshLayout) RefreshLayout, which the registry does not serve.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.ColorRes;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * The refresh layout as seen by headers, footers, creators and listeners.
 */
public interface RefreshLayout {

    RefreshLayout setHeaderHeight(float dp);

    RefreshLayout setPrimaryColorsId(@ColorRes int... primaryColorId);

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    /**
     * Whether the content moves up with the footer (true) or the footer slides over it.
     */
    RefreshLayout setEnableFooterTranslationContent(boolean enabled);

    /**
     * Whether a fling that reaches the content's edge bounces.
     */
    RefreshLayout setEnableOverScrollBounce(boolean enabled);

    /**
     * Whether load more may be pulled while the content does not fill the layout.
     */
    RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled);

    /**
     * Whether the content may be dragged past its edges when refresh or load more is off.
     */
    RefreshLayout setEnableOverScrollDrag(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
