// Stand-in for the Umeng common SDK's com.umeng.commonsdk.UMConfigure (analytics service; not
// rebuilt). Nothing is reported, so there is nothing to set up; the channel the app reports comes
// from the manifest (see AnalyticsConfig), the app passing none here.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
