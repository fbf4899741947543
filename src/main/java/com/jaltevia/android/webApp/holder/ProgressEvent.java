/*
 * Carries a float progress ratio, passed in and kept as value.
 */
package com.jaltevia.android.webApp.holder;

public class ProgressEvent {
    public float value;
    public ProgressEvent(float ratio) {
        this.value = ratio;
    }
}
