/*
 * Plain banner page holder; the two-argument constructor delegates to the three-argument one.
 */
package com.jaltevia.android.webApp.mvp.model.response;

/**
 * 轮播图的一页: 图片地址和跳转地址
 */
public class BannerData {

    public String imageUrl;
    public String url;
    public boolean isVideo;

    /**
     * Delegates with isVideo false, so pages built this way count as images.
     */
    public BannerData(String imageUrl, String url) {
        this(imageUrl, url, false);
    }

    public BannerData(String imageUrl, String url, boolean isVideo) {
        this.imageUrl = imageUrl;
        this.url = url;
        this.isVideo = isVideo;
    }
}
