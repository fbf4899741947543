package com.jaltevia.android.webApp.holder;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltevia.android.webApp.mvp.model.response.AppraiseMyCouponRespons;

public class CouponItemHolder {
    public BaseQuickAdapter<AppraiseMyCouponRespons.DataBean.DataList,BaseViewHolder> adapter;
    public View view;
    public int position;
    public boolean isHasMore;
    public CouponItemHolder(BaseQuickAdapter<AppraiseMyCouponRespons.DataBean.DataList,BaseViewHolder> adapter, View view, int position, boolean hasMore) {
        this.adapter = adapter;
        this.view = view;
        this.position = position;
        this.isHasMore = hasMore;
    }
}
