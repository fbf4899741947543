// Stand-in for the Xiaomi push SDK's com.xiaomi.mipush.sdk.MiPushClient (push service; not rebuilt).
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    /** The Xiaomi push ID is given only by registering with Xiaomi's push service; there is none here. */
    public static String getRegId(Context context) {
        return null;
    }
}
