// Stand-in for the Baidu map SDK's com.baidu.mapapi.SDKInitializer (map engine; not rebuilt).
// There is no map engine to start.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
