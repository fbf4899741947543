/*
 * Binds device models into item_p_r grid cells: the model name, a product image loaded with Glide,
 * and an optional promotion badge image. Cells without a promotion picture hide the badge.
 */
package com.jaltevia.android.webApp.ui.adapter.de;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.f.home.ImageLoader2;
import com.jaltevia.android.webApp.mvp.model.response.DeviceBean;

public class DeviceRgAdapter extends BaseQuickAdapter<DeviceBean, BaseViewHolder> {


    public DeviceRgAdapter() {
        super(R.layout.item_p_r);
    }


    @Override
    protected void convert(BaseViewHolder helper, DeviceBean item) {
        bindDeviceItem(helper, item);
    }


    protected void bindDeviceItem(BaseViewHolder helper, DeviceBean item) {

        TextView mPRTxt = (TextView) helper.getView(R.id.mPRTxt);
        ImageView mPRImg = (ImageView) helper.getView(R.id.mPRImg);
        //活动角标
        ImageView mPRImgTips = (ImageView) helper.getView(R.id.mPRImgTips);

        mPRTxt.setText(item.model);
        // Glide caches the transformed result on disk, shows the default phone drawable while
        // loading and on failure, and center-crops into the view. A new options object is built on
        // every bind.
        RequestOptions mRequestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.ic_deft_phone).error(R.drawable.ic_deft_phone).centerCrop();
        // mContext is the base adapter's context, and Glide ties the request's lifecycle to it.
        Glide.with(mContext).load(item.pic).apply(mRequestOptions).into(mPRImg);

        // Visibility is set in both branches so a recycled cell does not keep a badge from an
        // earlier item. StringUtils.isEmpty treats a null and a zero-length picture URL alike.
        if (StringUtils.isEmpty(item.promotionPic)) {
            mPRImgTips.setVisibility(View.GONE);
        } else {
            ImageLoader2.loadCenteredImage(mContext, mPRImgTips, item.promotionPic, false);
            mPRImgTips.setVisibility(View.VISIBLE);
        }
    }
}
