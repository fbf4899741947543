package com.jaltevia.android.webApp.holder;

public class FloatHolder {
    public float value;
    public FloatHolder(float ratio) {
        this.value = ratio;
    }
}
