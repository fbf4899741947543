package com.jaltevia.android.webApp.holder;

public class SentinelHolder {
    public SentinelHolder() {
    }
}
