package com.jaltevia.android.webApp.holder;

public class BooleanHolder {
    public Boolean enabled;
    public BooleanHolder(Boolean enabled) {
        this.enabled = enabled;
    }
}
