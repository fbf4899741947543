// Stand-in for the Tencent MTA SDK's com.tencent.stat.StatService (analytics service; not
// rebuilt): activity statistics go nowhere, so nothing is registered.
package com.tencent.stat;

import android.app.Application;

public class StatService {
    public static void registerActivityLifecycleCallbacks(Application application) {
    }
}
