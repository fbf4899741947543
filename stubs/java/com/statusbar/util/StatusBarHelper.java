// Stand-in for the status bar utility library of com.statusbar.util (StatusBarHelper), which the registry does not serve.
package com.statusbar.util;

import android.app.Activity;

/**
 * Status bar set-up for pages whose own header runs up behind the bar.
 */
public class StatusBarHelper {

    /**
     * Transparent status bar with the content laid out under it.
     */
    public static void setup(Activity activity) {
        StatusBarUtil.setTransparent(activity);
    }

    /**
     * Light icons, for the page's coloured header behind the bar.
     */
    public static void applyStatusBarStyle(Activity activity) {
        StatusBarUtil.setDarkMode(activity);
    }
}
