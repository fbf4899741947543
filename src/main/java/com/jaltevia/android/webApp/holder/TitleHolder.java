package com.jaltevia.android.webApp.holder;

public class TitleHolder {
    public String text;
    public TitleHolder(String text) {
        this.text = text;
    }
}
