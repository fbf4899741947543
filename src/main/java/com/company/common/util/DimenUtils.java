/*
 * Resolves strings, colors, drawables and dimensions by resource id against the application
 * context from Utils.getApp, so callers need no Context of their own.
 */
package com.company.common.util;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;

import com.blankj.utilcode.util.Utils;

/**
 * 按资源id取字符串、颜色、图片、尺寸 (应用的context)
 */
public class DimenUtils {

    public static String getString(@StringRes int resId) {
        return Utils.getApp().getString(resId);
    }

    public static int getColor(@ColorRes int resId) {
        // ContextCompat picks the right color and drawable lookups across API levels.
        return ContextCompat.getColor(Utils.getApp(), resId);
    }

    public static Drawable getDrawable(@DrawableRes int resId) {
        return ContextCompat.getDrawable(Utils.getApp(), resId);
    }

    /**
     * @return 像素值
     */
    public static float getDimension(@DimenRes int resId) {
        // getDimension applies the display density to dp and sp values; for example, 16dp on a
        // density-2.0 screen gives 32.0f.
        return Utils.getApp().getResources().getDimension(resId);
    }
}
