// Stand-in for the Umeng share SDK's com.umeng.socialize.PlatformConfig. Shares go out through the
// platforms' own apps (see ShareAction), which need no app keys, so none are kept.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }
}
