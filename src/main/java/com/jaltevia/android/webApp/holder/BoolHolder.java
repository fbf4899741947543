package com.jaltevia.android.webApp.holder;

public class BoolHolder {
    public boolean flag;
    public BoolHolder(boolean flag) {
        this.flag = flag;
    }
}
