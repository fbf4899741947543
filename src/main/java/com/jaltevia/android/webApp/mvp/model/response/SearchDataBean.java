/*
 * Wraps the hot model list under data; SearchPresenter reports success only when data is not null.
 */
package com.jaltevia.android.webApp.mvp.model.response;

import java.util.List;

/**
 * Hot models, from v1/device/hot/list.
 */
public class SearchDataBean extends ApiResponse {

    public DataBean data;

    public static class DataBean {
        public List<SearchBean> list;
    }
}
