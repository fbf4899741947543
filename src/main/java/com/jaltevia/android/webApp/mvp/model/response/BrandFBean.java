/*
 * Wraps the device search list under data, next to the fields inherited from ApiResponse.
 */
package com.jaltevia.android.webApp.mvp.model.response;

import java.util.List;

/**
 * Device search results, from v1/device/search.
 */
public class BrandFBean extends ApiResponse {

    public DataBean data;

    public static class DataBean {
        public List<PhoneBean> list;
    }
}
