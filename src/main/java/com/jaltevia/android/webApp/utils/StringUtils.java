/*
 * Adds alternative names for helpers inherited from CommonUtil, plus a few lookups through the
 * blankj utilities: the top activity's class name, a resource's entry name, and a process-wide
 * counter of notification ids.
 */
package com.jaltevia.android.webApp.utils;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.Utils;
import com.jaltevia.android.webApp.util.CommonUtil;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 字符串工具：CommonUtil 的方法之外，再加上这些调用处所用的名字
 */
public class StringUtils extends CommonUtil {

    private static final AtomicInteger NOTIFICATION_ID = new AtomicInteger();

    public static String valueOf(Object object) {
        return toStringValue(object);
    }

    public static String toText(Object object) {
        return toStringValue(object);
    }

    public static String objectToText(Object object) {
        return toStringValue(object);
    }

    public static String format(Object object) {
        return toStringValue(object);
    }

    public static boolean isEmpty(String str) {
        return isBlank(str);
    }

    public static String formatCountdown(Long durationInSeconds) {
        return formatDuration(durationInSeconds);
    }

    public static boolean isFileExists(String filePath) {
        return FileUtils.isFileExists(filePath);
    }

    /**
     * 当前最上层Activity的类名，没有时为null
     */
    public static String getTopClassName(Context context) {
        Activity topActivity = ActivityUtils.getTopActivity();
        // With no activity in front, null is returned rather than a name.
        return topActivity == null ? null : topActivity.getClass().getName();
    }

    /**
     * 资源名，如 R.drawable.ic_login_close 为 "ic_login_close"
     */
    public static String toResourcePath(int resId) {
        // An id unknown to the app's resources makes getResourceEntryName throw
        // Resources.NotFoundException.
        return Utils.getApp().getResources().getResourceEntryName(resId);
    }

    public static int nextNotificationId() {
        // The counter starts at 0, so the first id is 1; incrementAndGet keeps ids distinct across
        // threads until the int wraps.
        return NOTIFICATION_ID.incrementAndGet();
    }
}
