/*
 * Plain holder pairing display names with the category, brand and device ids of a result.
 */
package com.jaltevia.android.webApp.mvp.model.response;

/**
 * One device search result (BrandFBean.DataBean.list).
 */
public class PhoneBean {

    public String brandName;
    public String deviceName;
    public int categoryId;
    public int brandId;
    public int deviceId;
}
