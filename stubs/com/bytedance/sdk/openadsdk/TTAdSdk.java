/*
 * Stand-in for the ad SDK's entry point (not the real SDK): it keeps the config and logs what it
 * was given, so that the library's ad code can run without the ad service.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {

    private static TTAdConfig sConfig;
    private static TTAdManager sAdManager;

    public static void init(Context context, TTAdConfig config) {
        sConfig = config;
        sAdManager = new TTAdManager();
        Log.i("TTAdSdk", "init appId=" + sConfig.appId + " appName=" + sConfig.appName);
    }

    public static TTAdManager getAdManager() {
        return sAdManager;
    }
}
