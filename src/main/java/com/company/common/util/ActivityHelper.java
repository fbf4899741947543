/*
 * Holds at most one Activity weakly between setup and teardown. A later setup replaces the earlier
 * activity. teardown clears the reference and finishes the activity unless it is gone or already
 * finishing.
 */
package com.company.common.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 记住一个流程的起始activity, 流程完成时关闭它
 */
public class ActivityHelper {

    /**
     * The weak reference does not keep the activity alive; get() returns null once the activity
     * has been collected.
     */
    private static WeakReference<Activity> activityRef;

    public static void setup(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * 关闭setup记住的activity并忘记它
     */
    public static void teardown() {
        Activity activity = activityRef != null ? activityRef.get() : null;
        // Cleared before finishing, so a second teardown does nothing.
        activityRef = null;
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
