// Stand-in for Aliyun one-key login (com.mobile.auth.gatewayauth, not served): the carrier sign-in needs
// a SIM and the carrier's network, which this host has not, so every check answers "no SIM card" and the
// callers fall back to the SMS login.
// The answers, as TokenRet JSON.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
