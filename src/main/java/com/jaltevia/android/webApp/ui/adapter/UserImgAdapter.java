/*
 * Loads each banner entry's picture into the row's image view with Glide. The same default
 * drawable is shown while the image loads and if loading fails.
 */
package com.jaltevia.android.webApp.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.mvp.model.response.AdsBannerResponse;

public class UserImgAdapter extends BaseQuickAdapter<AdsBannerResponse.DataBean.BannerListBean, BaseViewHolder> {

    public UserImgAdapter() {
        super(R.layout.item_mine_img);
    }

    @Override
    protected void convert(BaseViewHolder holder, AdsBannerResponse.DataBean.BannerListBean item) {
        ImageView imageView = holder.getView(R.id.img);
        // RESOURCE caches only the decoded, transformed image on disk, not the source data.
        // centerCrop scales the image to fill the view and crops whatever overflows.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.icon_home_self_phone_delfut)
                .error(R.drawable.icon_home_self_phone_delfut)
                .centerCrop();
        // Loading into a recycled image view replaces any earlier Glide request on that view, so a
        // late result for the previous row does not overwrite this one.
        Glide.with(mContext).load(item.pic).apply(options).into(imageView);
    }
}
