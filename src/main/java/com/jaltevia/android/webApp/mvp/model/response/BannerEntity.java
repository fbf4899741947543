package com.jaltevia.android.webApp.mvp.model.response;

/**
 * One banner of a repair category (RepairBean.bannerList, AdsBannerResponseX).
 */
public class BannerEntity {

    public String pic;
    public String url;
}
