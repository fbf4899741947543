/*
 * Mutable record of text details, a type code, an abnormal flag and a list of PhoneSelfBean items,
 * which stays null until assigned.
 */
package com.jaltevia.android.webApp.bean;

import java.util.List;

public class PhoneInfoBean {
    public String title;
    public int type;
    public String name;
    public String phone;
    public String address;
    public String description;
    public String statusText;
    public boolean abnormal;
    public List<PhoneSelfBean> items;

    /**
     * New instances start as selected.
     */
    public boolean selected=true;
}
