// Stand-in for the Umeng share SDK (com.umeng.socialize, not served). Sharing and WeChat sign-in are
// services outside this host: no WeChat app is present, so they report that through the listeners.
// getPlatformInfo (WeChat sign-in) starts, then reports that WeChat is not installed.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.DeviceConfigInternal;

public class UMShareAPI {
    /** Set by the Umeng common SDK's UMConfigure.init, which also looks for the field isZyb. */
    public static String APPKEY;
    private static boolean isZyb = true;
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    /** Called by UMConfigure.init (the served common SDK) through reflection. */
    private static void init(Context context, String appkey) {
        APPKEY = appkey;
        DeviceConfigInternal.context = context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (context != null) {
            DeviceConfigInternal.context = context;
        }
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        DeviceConfigInternal.context = activity;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            listener.onError(platform, 0, notInstalled(platform));
        });
    }

    static Throwable notInstalled(SHARE_MEDIA platform) {
        return new IllegalStateException("没有安装微信客户端 (" + platform + ")");
    }
}
