package com.jaltevia.android.webApp.holder;

public class MessageEvent {
    public Boolean isLogin;
    public MessageEvent(Boolean enabled) {
        this.isLogin = enabled;
    }
}
