// Stand-in for Aliyun one-key login (com.mobile.auth.gatewayauth, not served): the carrier sign-in needs
// a SIM and the carrier's network, which this host has not, so every check answers "no SIM card" and the
// callers fall back to the SMS login.
// The helper: the environment check and the token request report "no SIM card" through
// onTokenFailed, on the main thread.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mobile.auth.gatewayauth.model.TokenRet;

public class PhoneNumberAuthHelper {
    public static final int SERVICE_TYPE_AUTH = 1;
    public static final int SERVICE_TYPE_LOGIN = 2;

    private TokenResultListener listener;
    private String authSdkInfo;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setAuthSDKInfo(String info) {
        this.authSdkInfo = info;
    }

    public void checkEnvAvailable(int serviceType) {
        reportNoSim();
    }

    public void getLoginToken(Context context, int timeout) {
        reportNoSim();
    }

    public void quitLoginPage() {
    }

    private void reportNoSim() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onTokenFailed(TokenRet.of(ResultCode.CODE_ERROR_NO_SIM_FAIL, "未检测到sim卡").toJsonString());
            }
        });
    }
}
