// Stand-in for the JPush push-service wrapper, which can't be had here (it needs JPush's SDK and
// service): the device never registers with the push service, so its registration id stays empty.
package com.example.jpushdemo.utils;

import android.content.Context;
import android.util.Log;

public class JpushUtils {
    private static boolean debugMode;

    public static void setDebugMode(boolean debugMode) {
        JpushUtils.debugMode = debugMode;
    }

    public static void init(Context context) {
        if (debugMode) {
            Log.d("JpushUtils", "push service not available; no registration");
        }
    }

    /** The id the push service gave this device; "" until it registers (never, here). */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
