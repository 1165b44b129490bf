// Stand-in for the Umeng share SDK: share reports a result, sign-in answers a new open id of its own; nothing is sent.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
