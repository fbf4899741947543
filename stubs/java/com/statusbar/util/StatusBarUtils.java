// Stand-in for the status bar utility library of com.statusbar.util (StatusBarUtils), which the registry does not serve.
package com.statusbar.util;

import android.app.Activity;
import android.support.annotation.ColorInt;

/**
 * The same status bar calls as {@link StatusBarUtil}, under this class's name.
 */
public class StatusBarUtils {

    public static void setColor(Activity activity, @ColorInt int color, int statusBarAlpha) {
        StatusBarUtil.setColor(activity, color, statusBarAlpha);
    }

    public static void setLightMode(Activity activity) {
        StatusBarUtil.setLightMode(activity);
    }
}
