/*
 * Stand-in for the conversion SDK (not the real SDK): it keeps the app id and secret given to
 * init, and records each action for that app id in the log (tag GDTAction).
 */
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

public class GDTAction {

    private static String sAppId;
    private static String sSecret;

    public static void init(Context context, String appId, String secret) {
        sAppId = appId;
        sSecret = secret;
    }

    public static void logAction(String action) {
        Log.i("GDTAction", "logAction " + action + " appId=" + sAppId);
    }
}
