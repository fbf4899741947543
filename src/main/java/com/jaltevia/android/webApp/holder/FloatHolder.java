package com.jaltevia.android.webApp.holder;

public class FloatHolder {
    public float ratio;
    public FloatHolder(float ratio) {
        this.ratio = ratio;
    }
}
