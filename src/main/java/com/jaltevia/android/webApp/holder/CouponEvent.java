/*
 * Event carrying a single text string, stored unchanged.
 */
package com.jaltevia.android.webApp.holder;

public class CouponEvent {
    public String text;
    public CouponEvent(String text) {
        this.text = text;
    }
}
