// Stand-in for Aliyun one-key login (com.mobile.auth.gatewayauth, not served): the carrier sign-in needs
// a SIM and the carrier's network, which this host has not, so every check answers "no SIM card" and the
// callers fall back to the SMS login.
// The result codes the callers compare.
package com.mobile.auth.gatewayauth;

public class ResultCode {
    public static final String CODE_SUCCESS = "600000";
    public static final String CODE_ERROR_NO_SIM_FAIL = "600007";
    public static final String CODE_ERROR_ENV_CHECK_SUCCESS = "600024";
}
