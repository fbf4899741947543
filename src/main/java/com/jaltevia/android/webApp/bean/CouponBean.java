/*
 * Public-field coupon record with id, code, amount and a used flag.
 */
package com.jaltevia.android.webApp.bean;

public class CouponBean {
    public int id;
    public String code;
    public int amount;
    public boolean used=false;

    /**
     * Leaves amount at 0.
     */
    public CouponBean(int id, String code, boolean used) {
        this.id = id;
        this.code = code;
        this.used = used;
    }

    public CouponBean(int id, String code, int amount, boolean used) {
        this.id = id;
        this.code = code;
        this.amount = amount;
        this.used = used;
    }
}
