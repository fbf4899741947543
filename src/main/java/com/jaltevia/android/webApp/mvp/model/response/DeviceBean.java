package com.jaltevia.android.webApp.mvp.model.response;

/**
 * One model of a series (ServiceBean.devices).
 */
public class DeviceBean {

    public int id;
    public String model;
    public String pic;
    public String promotionPic;
}
