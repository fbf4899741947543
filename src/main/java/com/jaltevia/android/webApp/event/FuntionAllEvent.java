/*
 * Event carrying an action string and a coupon id, both stored unchanged.
 */
package com.jaltevia.android.webApp.event;

public class FuntionAllEvent {
    public String action;
    public String couponId;
    public FuntionAllEvent(String action, String couponId) {
        this.action = action;
        this.couponId = couponId;
    }
}
