package com.jaltevia.android.webApp.mvp.model.response;

import java.util.List;

/**
 * The banner list of v1/common/banner/list as RepairPresenter reads it, with BannerEntity items.
 */
public class AdsBannerResponseX extends ApiResponse {

    public DataBean data;

    public static class DataBean {
        public List<BannerEntity> bannerList;
    }
}
