// Stand-in for the Umeng share SDK (com.umeng.socialize, not served). Sharing and WeChat sign-in are
// services outside this host: no WeChat app is present, so they report that through the listeners.
// The WeChat app id and secret the app registers.
package com.umeng.socialize;

public class PlatformConfig {
    static String weixinAppId;
    static String weixinSecret;

    public static void setWeixin(String appId, String secret) {
        weixinAppId = appId;
        weixinSecret = secret;
    }
}
