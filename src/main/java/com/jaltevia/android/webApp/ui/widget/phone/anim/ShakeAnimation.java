/*
 * A TranslateAnimation moving from 10 px left to 10 px right of the view's place, made only
 * through create().
 */
package com.jaltevia.android.webApp.ui.widget.phone.anim;

import android.view.animation.TranslateAnimation;

/**
 * 左右抖动动画
 */
public class ShakeAnimation extends TranslateAnimation {

    private ShakeAnimation(float offset) {
        super(-offset, offset, 0, 0);
    }

    public static ShakeAnimation create() {
        return new ShakeAnimation(10);
    }
}
