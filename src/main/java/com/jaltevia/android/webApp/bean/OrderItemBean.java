/*
 * Data holder with public name, code and int id, unset until assigned.
 */
package com.jaltevia.android.webApp.bean;

public class OrderItemBean {
    public String name;
    public String code;
    public int id;

}
