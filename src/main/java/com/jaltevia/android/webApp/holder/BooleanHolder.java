package com.jaltevia.android.webApp.holder;

public class BooleanHolder {
    public Boolean isLogin;
    public BooleanHolder(Boolean enabled) {
        this.isLogin = enabled;
    }
}
