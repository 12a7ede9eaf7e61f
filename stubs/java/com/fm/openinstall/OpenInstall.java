// Stand-in for OpenInstall (com.fm.openinstall, not served): install attribution is an outside
// service not present in this host, so the reports are not sent anywhere.
package com.fm.openinstall;

public class OpenInstall {
    public static void reportRegister() {
    }

    public static void reportEffectPoint(String pointId, long pointValue) {
    }
}
