/*
 * Binds one row of a list of repair categories: the name, an optional icon, and a selected or
 * normal style. The activity passed in serves as the adapter's context and for Glide and resource
 * lookups.
 */
package com.jaltevia.android.webApp.ui.adapter.news;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.company.common.base.BaseActivity;
import com.company.common.ui.adapter.RBAdapter;
import com.company.common.ui.adapter.RBViewHolder;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.mvp.model.response.RepairBean;

public class RepairLfAdapter extends RBAdapter<RepairBean> {
    private String filterType = "1";
    private BaseActivity activity;

    public RepairLfAdapter(BaseActivity mContext) {
        super(mContext, null, R.layout.item_repair_l);
        this.activity=mContext;

    }

    @Override
    protected void onInflateData(RBViewHolder rBViewHolder, RepairBean repairBean, int i) {
        RelativeLayout itemPLB=rBViewHolder.getView(R.id.itemPLB);
        TextView mPLName=rBViewHolder.getView(R.id.mPLName);
        TextView mPLTips=rBViewHolder.getView(R.id.mPLTips);
        mPLName.setText(repairBean.name);
        // The tip text is set and then hidden for every row, so this binding never shows it; its
        // color still follows the selected state below.
        mPLTips.setText("官方授权");
        mPLTips.setVisibility(View.GONE);
        ImageView mPlImg=rBViewHolder.getView(R.id.mPlImg);
        // A null or empty icon hides the image; otherwise the image is made visible and loaded.
        if (StringUtils.isEmpty(repairBean.icon)) {
            mPlImg.setVisibility(View.GONE);
        }else {
            mPlImg.setVisibility(View.VISIBLE);
            // Addresses containing .gif load as animated GIFs through asGif, and all others as
            // ordinary images.
            if(repairBean.icon.contains(".gif")){
                Glide.with(activity).asGif().load(repairBean.icon).into(mPlImg);
            }else {
                Glide.with(activity).load(repairBean.icon).into(mPlImg);
            }

        }
        // Sets every style property in both branches, so a row switches fully between the bold,
        // white-background selected look and the normal, transparent one.
        if(repairBean.isSelect){
            mPLName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            itemPLB.setBackgroundResource(R.color.white);
            mPLName.setTextColor(activity.getResources().getColor(R.color.colorRoundBg));
            mPLTips.setTextColor(activity.getResources().getColor(R.color.colorRoundBg));
        }else{
            mPLName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mPLName.setTextColor(activity.getResources().getColor(R.color.font_333333));
            mPLTips.setTextColor(activity.getResources().getColor(R.color.coupon_gary2));
            itemPLB.setBackgroundResource(R.color.transparent);
        }
    }
}
