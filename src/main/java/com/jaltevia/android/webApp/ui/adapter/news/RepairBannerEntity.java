/*
 * Banner item for XBanner whose image address, imageUrl, is handed to the banner through
 * getXBannerUrl.
 */
package com.jaltevia.android.webApp.ui.adapter.news;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

public class RepairBannerEntity extends SimpleBannerInfo {

    // 图片的url地址
    public String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }


    @Override
    public Object getXBannerUrl() {
        return getImageUrl();
    }

}
