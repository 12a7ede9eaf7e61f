// Stand-in for the Umeng share SDK (com.umeng.socialize, not served). Sharing and WeChat sign-in are
// services outside this host: no WeChat app is present, so they report that through the listeners.
// The context the SDK was last given (UMShareAPI.init through UMConfigure.init, UMShareAPI.get, ShareAction).
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfigInternal {
    public static Context context;
}
