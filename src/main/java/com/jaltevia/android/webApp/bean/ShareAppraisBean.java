/*
 * Two public fields with no constructor; they default to null and 0.
 */
package com.jaltevia.android.webApp.bean;

/**
 * 评价分享图的一行评分：名称和星数
 */
public class ShareAppraisBean {
    public String name;
    public int number;
}
