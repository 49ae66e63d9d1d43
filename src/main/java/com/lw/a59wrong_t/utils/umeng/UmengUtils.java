/*
 * Builds a small JSON string holding the device ID and the Wi-Fi MAC address. device_id is
 * ANDROID_ID, or the MAC when ANDROID_ID is empty, and a missing value becomes "".
 */
package com.lw.a59wrong_t.utils.umeng;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.JsonObject;

/**
 * 友盟相关工具
 */
public class UmengUtils {

    /**
     * 描述:设备信息,登录时作为device_code上传
     * 形如 {"device_id":"...","mac":"..."}
     */
    public static String getDeviceInfo(Context context) {
        JsonObject json = new JsonObject();
        String mac = null;
        // Any exception while reading Wi-Fi info is logged and leaves mac as null.
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                WifiInfo info = wifi.getConnectionInfo();
                if (info != null) {
                    mac = info.getMacAddress();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This read is outside the try, so an exception here reaches the caller.
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = mac;
        }
        // Mapping null to "" keeps both keys present; with neither value, the result is
        // {"device_id":"","mac":""}.
        json.addProperty("device_id", deviceId == null ? "" : deviceId);
        json.addProperty("mac", mac == null ? "" : mac);
        return json.toString();
    }
}
