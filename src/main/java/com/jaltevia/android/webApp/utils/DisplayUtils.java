/*
 * Gives the bottom navigation bar height, taken from BarUtils.getNavBarHeight.
 */
package com.jaltevia.android.webApp.utils;

import android.content.Context;

import com.blankj.utilcode.util.BarUtils;

public class DisplayUtils {

    /**
     * 底部导航栏高度
     */
    public static int getNavigationBarHeight(Context context) {
        return BarUtils.getNavBarHeight();
    }
}
