/*
 * Shows one coupon choice per row with its name, and the item's isCheck flag decides whether the
 * indicator view is shown and which text colour is used; the base adapter calls convert for each
 * row it binds with the item_coupon_change layout.
 */
package com.jaltevia.android.webApp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.bean.CouponChangeEntity;

public class CouponChangeAdapter extends BaseQuickAdapter<CouponChangeEntity, BaseViewHolder>{

    public CouponChangeAdapter() {
        super(R.layout.item_coupon_change);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponChangeEntity item){
        TextView coupon_change_item = (TextView) helper.getView(R.id.coupon_change_item);
        coupon_change_item.setText(item.name);
        View coupon_change_view = helper.getView(R.id.coupon_change_view);
        // Both branches set visibility and colour, so a reused row never keeps the checked look of
        // its previous item.
        if (item.isCheck) {
            coupon_change_view.setVisibility(View.VISIBLE);
            coupon_change_item.setTextColor(mContext.getResources().getColor(R.color.tv_coupon_fa5e24));
        }else {
            coupon_change_view.setVisibility(View.GONE);
            coupon_change_item.setTextColor(mContext.getResources().getColor(R.color.background_333333));
        }
    }


}
