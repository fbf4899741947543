/*
 * Binds a list of ActivityBean items to rows of item_search_activity. Each row loads the bean's
 * icon into the ImageView with id tv through Glide and puts its text in tv2.
 */
package com.jaltevia.android.webApp.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.mvp.model.response.ActivityBean;

public class ActivityAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The adapter is untyped, so any item that is not an ActivityBean throws
        // ClassCastException here.
        ActivityBean bean=(ActivityBean)item;
        bindActivity(helper,bean);
    }

    public ActivityAdapter() {
        super(R.layout.item_search_activity);
    }

    protected void bindActivity(BaseViewHolder baseViewHolder, ActivityBean item) {
        ImageView tv=baseViewHolder.getView(R.id.tv);
        Glide.with(mContext).load(item.icon).into(tv);
        baseViewHolder.setText(R.id.tv2,item.text);
    }
}
