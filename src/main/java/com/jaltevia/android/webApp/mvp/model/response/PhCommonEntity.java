/*
 * Plain row holder with no logic; deviceBeans stays null until a caller sets it.
 */
package com.jaltevia.android.webApp.mvp.model.response;

import java.util.List;

/**
 * 维修机型列表的一行: itemView 1 为系列名, 2 为该系列的机型
 */
public class PhCommonEntity {
    public int itemView;
    public String name;
    public List<DeviceBean> deviceBeans;
}
