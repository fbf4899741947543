package com.jaltevia.android.webApp.mvp.model.response;

import java.util.List;

/**
 * One series in BrandEBean.DataBean.detail; devices may be null or empty.
 */
public class ServiceBean {

    public String seriesName;
    public List<DeviceBean> devices;
}
