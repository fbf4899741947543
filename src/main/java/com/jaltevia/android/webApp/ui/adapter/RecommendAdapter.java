/*
 * Shows the model string of each search result in the text view of the search row layout.
 */
package com.jaltevia.android.webApp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.mvp.model.response.SearchBean;

public class RecommendAdapter extends BaseQuickAdapter<SearchBean, BaseViewHolder> {

    public RecommendAdapter() {
        super(R.layout.item_search);
    }

    @Override
    protected void convert(BaseViewHolder holder, SearchBean item) {
        holder.setText(R.id.tv, item.model);
    }
}
