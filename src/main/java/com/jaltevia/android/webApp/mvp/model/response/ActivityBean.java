/*
 * Plain holder of an icon, a text and a link url, with no logic.
 */
package com.jaltevia.android.webApp.mvp.model.response;

/**
 * 搜索页热门活动
 */
public class ActivityBean {
    public String icon;
    public String text;
    public String url;
}
