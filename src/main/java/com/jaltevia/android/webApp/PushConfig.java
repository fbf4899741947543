/*
 * Holds permission-name strings for push message delivery, grouped in a nested constants class.
 */
package com.jaltevia.android.webApp;

public final class PushConfig {
    
    /**
     * 推送相关权限
     */
    public static final class PushPermissions {
        public static final String MIPUSH_RECEIVE_PERMISSION = "com.aishow.android.permission.MIPUSH_RECEIVE";
        
        public static final String C2D_MESSAGE_PERMISSION = "com.aishow.android.permission.C2D_MESSAGE";
        
        public static final String JPUSH_MESSAGE_PERMISSION = "com.aishow.android.permission.JPUSH_MESSAGE";
    }
}
