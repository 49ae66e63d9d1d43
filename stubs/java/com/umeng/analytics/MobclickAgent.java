// Stand-in for Umeng's analytics SDK (an analytics service, not rebuilt here). The served 7.5.3 jar needs Umeng's
// common SDK, whose classes fail the JVM's bytecode verifier, so it can't run under Robolectric. This one only
// keeps the page and activity it was told of, so the app's calls run.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    private static boolean debugMode;
    private static boolean activityDurationTrack = true;
    private static String currentPage;
    private static Context resumedContext;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void openActivityDurationTrack(boolean track) {
        activityDurationTrack = track;
    }

    public static void onPageStart(String page) {
        currentPage = page;
    }

    public static void onPageEnd(String page) {
        if (page != null && page.equals(currentPage)) {
            currentPage = null;
        }
    }

    public static void onResume(Context context) {
        resumedContext = context;
    }

    public static void onPause(Context context) {
        if (resumedContext == context) {
            resumedContext = null;
        }
    }
}
