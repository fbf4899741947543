package com.jaltevia.android.webApp.mvp.model.response;

/**
 * A setting from v1/common/setting/getMemCache; detail holds the value as text (JSON for app_category_nav).
 */
public class RepairReposeBean extends ApiResponse {

    public DataBean data;

    public static class DataBean {
        public String detail;
    }
}
