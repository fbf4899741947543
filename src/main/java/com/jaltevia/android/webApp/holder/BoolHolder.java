package com.jaltevia.android.webApp.holder;

public class BoolHolder {
    public boolean flag;
    public String couponTaken;
    public BoolHolder(boolean flag) {
        this.flag = flag;
    }
}
