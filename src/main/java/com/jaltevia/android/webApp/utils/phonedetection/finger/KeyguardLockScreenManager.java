/*
 * Looks up the system KeyguardManager from the given context at construction and keeps it in a
 * field.
 */
package com.jaltevia.android.webApp.utils.phonedetection.finger;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * 锁屏管理
 */
public class KeyguardLockScreenManager {
    private KeyguardManager keyguardManager;

    public KeyguardLockScreenManager(Context context) {
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }
}
