/*
 * Sets a view's Y-axis rotation at once, without animation, replacing its earlier value.
 */
package com.jaltevia.android.webApp.ui.widget.phone.anim;

import android.view.View;

/**
 * 翻转前预置卡片一面的角度
 */
public class FlipHelper {

    public static void setRotation(View view, float degrees) {
        view.setRotationY(degrees);
    }
}
