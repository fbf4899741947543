// Stand-in for SmartRefreshLayout 1.0.5 (com.scwang.smartrefresh:SmartRefreshLayout) RefreshFooter, which the registry does not serve.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;

/**
 * The view shown below the content while it is pulled up.
 */
public interface RefreshFooter extends RefreshInternal {

    /**
     * The finger drags it (called on every move).
     *
     * @param percent offset / height
     */
    void onPulling(float percent, int offset, int height, int extendHeight);

    /**
     * The finger is up and it moves by itself (called on every animation frame).
     */
    void onReleasing(float percent, int offset, int height, int extendHeight);

    /**
     * The finger let go far enough: the load is about to begin.
     */
    void onReleased(@NonNull RefreshLayout refreshLayout, int height, int extendHeight);
}
