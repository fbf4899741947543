package com.jaltevia.android.webApp.mvp.model.response;

import java.util.List;

/**
 * Sub-categories shown as brands, from v1/device/category/list/v2.
 */
public class BrandGBean extends ApiResponse {

    public DataBean data;

    public static class DataBean {
        public List<BrandEntity> list;
    }
}
