// Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit, not served), on the V2TIM stand-in:
// short and long toasts on the main thread, with the application's context.
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {
    public static void toastShortMessage(String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    public static void toastLongMessage(String message) {
        toast(message, Toast.LENGTH_LONG);
    }

    private static void toast(String message, int duration) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Context context = appContext();
            if (context != null) {
                Toast.makeText(context, message, duration).show();
            }
        });
    }

    private static Context appContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
