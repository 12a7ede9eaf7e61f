// Stand-in for the Tencent IM SDK V2TIM (com.tencent.imsdk.v2; the served AAR needs libImSDK.so and
// Tencent's servers): offline push options of sendMessage (no push service here; unused).
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {
}
