package com.jaltevia.android.webApp.mvp.model.response;

/**
 * One hot model; url carries category_id, brand_id and device_id, each followed by another parameter.
 */
public class SearchBean {

    public String model;
    public String url;
}
