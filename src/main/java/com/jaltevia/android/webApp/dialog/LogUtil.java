/*
 * Offers a static log(String) entry point whose body performs no action.
 */
package com.jaltevia.android.webApp.dialog;

public class LogUtil {
    public static void log(String msg) {
    }
}
