/*
 * Shows toasts through the application context, so any code can call it without an activity. One
 * static flag, set by init, decides whether every later toast sits at the screen center.
 */
package com.company.common.util;

import android.view.Gravity;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

/**
 * Toast工具, 使用应用的context (BaseApplication在onCreate中以Utils.init登记)
 */
public class ToastUtil {

    private static boolean showCenter = false;

    /**
     * @param center 是否居中显示
     */
    public static void init(boolean center) {
        showCenter = center;
    }

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    /**
     * @param duration Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG
     */
    public static void show(String msg, int duration) {
        // Each call makes a new Toast, so quick calls queue one after another instead of replacing
        // each other.
        Toast toast = Toast.makeText(Utils.getApp(), msg, duration);
        if (showCenter) {
            // Offsets 0,0 place the toast exactly at the center; without this the system default
            // position is used.
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
