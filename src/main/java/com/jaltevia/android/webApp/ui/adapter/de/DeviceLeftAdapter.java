/*
 * Binds brand entries into item_p_l rows, showing the name, an optional authorization tag, and a
 * selected or unselected color scheme. The base adapter is given a null list, and the activity is
 * kept for color lookups.
 */
package com.jaltevia.android.webApp.ui.adapter.de;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.common.base.BaseActivity;
import com.company.common.ui.adapter.RBAdapter;
import com.company.common.ui.adapter.RBViewHolder;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.mvp.model.response.BrandEntity;

public class DeviceLeftAdapter extends RBAdapter<BrandEntity> {

    private String flag = "1";

    private BaseActivity activity;

    public DeviceLeftAdapter(BaseActivity mContext) {
        // The cast on null tells the compiler which base constructor overload to call.
        super(mContext, (java.util.List<BrandEntity>) null, R.layout.item_p_l);
        this.activity = mContext;
    }

    @Override
    protected void onInflateData(RBViewHolder holder, BrandEntity item, int position) {

        LinearLayout itemPLB = (LinearLayout) holder.getView(R.id.itemPLB);
        TextView mPLName = (TextView) holder.getView(R.id.mPLName);
        TextView mPLTips = (TextView) holder.getView(R.id.mPLTips);

        mPLName.setText(item.name);

        // The tag text is fixed and hidden by default. It is shown only when isAuthorization is
        // exactly 1, so any other value keeps it hidden.
        mPLTips.setText("官方授权");
        mPLTips.setVisibility(View.GONE);
        if (item.isAuthorization == 1){
            mPLTips.setVisibility(View.VISIBLE);
        }

        // Both branches set the background and both text colors, so a recycled row never keeps the
        // previous item's selection look.
        if (item.isSelect) {
            itemPLB.setBackgroundResource(R.color.white);
            mPLName.setTextColor(activity.getResources().getColor(R.color.colorRoundBg));
            mPLTips.setTextColor(activity.getResources().getColor(R.color.colorRoundBg));
        } else {
            mPLName.setTextColor(activity.getResources().getColor(R.color.font_666666));
            mPLTips.setTextColor(activity.getResources().getColor(R.color.coupon_gary2));
            itemPLB.setBackgroundResource(R.color.transparent);
        }
    }
}
