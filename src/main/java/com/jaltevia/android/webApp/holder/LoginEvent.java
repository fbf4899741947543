/*
 * Carries a login flag plus a couponTaken string that callers set separately.
 */
package com.jaltevia.android.webApp.holder;

public class LoginEvent {
    public boolean flag;
    public String couponTaken;
    public LoginEvent(boolean flag) {
        this.flag = flag;
    }
}
