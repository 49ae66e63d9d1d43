/*
 * Reads this app's own package data from PackageManager: the PackageInfo with its version fields,
 * the display label and the icon. Each lookup uses the context's own package name or
 * ApplicationInfo.
 */
package com.lw.a59wrong_t.utils.autoUpdate;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * 描述:查询本应用的包信息
 */
public class PackageUtils {

    /**
     * 描述:本应用的PackageInfo(versionCode、versionName)
     */
    public static PackageInfo queryPackageInfo(Context context) {
        try {
            // Flags 0 request only the basic fields, such as versionCode and versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // 自身的包一定存在
            throw new IllegalStateException(e);
        }
    }

    /**
     * 描述:应用名称
     */
    public static String queryAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // String.valueOf turns the CharSequence label into a String.
        return String.valueOf(pm.getApplicationLabel(applicationInfo));
    }

    /**
     * 描述:应用图标
     */
    public static Drawable queryAppDrawable(Context context) {
        PackageManager pm = context.getPackageManager();
        // Looks up the icon from the app's own ApplicationInfo, so no lookup by name is needed and
        // no NameNotFoundException can occur.
        return pm.getApplicationIcon(context.getApplicationInfo());
    }
}
