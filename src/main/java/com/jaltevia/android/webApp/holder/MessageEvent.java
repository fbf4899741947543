/*
 * Carries a boxed login state, so null is a third possible value.
 */
package com.jaltevia.android.webApp.holder;

public class MessageEvent {
    public Boolean isLogin;
    public MessageEvent(Boolean isLogin) {
        this.isLogin = isLogin;
    }
}
