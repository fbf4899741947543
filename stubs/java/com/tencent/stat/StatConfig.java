// Stand-in for the Tencent MTA SDK's com.tencent.stat.StatConfig (analytics service; not rebuilt).
package com.tencent.stat;

public class StatConfig {
    public static void setDebugEnable(boolean enabled) {
    }
}
