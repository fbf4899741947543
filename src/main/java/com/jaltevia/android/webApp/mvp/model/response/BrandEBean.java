package com.jaltevia.android.webApp.mvp.model.response;

import java.util.List;

/**
 * Series with their models, from v1/device/getSeriesAndModelByBrand and v1/device/list.
 */
public class BrandEBean extends ApiResponse {

    public DataBean data;

    public static class DataBean {
        public List<ServiceBean> detail;
    }
}
