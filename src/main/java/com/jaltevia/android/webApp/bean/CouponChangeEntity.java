/*
 * Mutable holder whose one constructor sets all four fields; callers may change them directly, and
 * no field is checked.
 */
package com.jaltevia.android.webApp.bean;

/**
 * 优惠券状态标签: 名称(含数量)、数量、是否选中
 */
public class CouponChangeEntity {
    public int id;
    public String name;
    public int number;
    public boolean isCheck;

    public CouponChangeEntity(int id, String name, int number, boolean isCheck) {
        this.id = id;
        this.name = name;
        this.number = number;
        this.isCheck = isCheck;
    }
}
