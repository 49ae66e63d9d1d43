package com.lw.a59wrong_t.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class AppUtils {

	public static final String MANUFACTURER_ID = "ONDA";
	public static final String PRODUCT_VERSIONS = "01";
	
	/**
	 * Returns "android-ONDA-01-" plus the Wi-Fi MAC address, or plus the telephony device id when
	 * the MAC is empty or the platform placeholder; returns "" when both are empty.
	 */
	public static String getDeviceCode(Context context){
		String result = "";
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String deviceIdStr = info.getMacAddress();
		if ("02:00:00:00:00:00".equals(deviceIdStr)) {
			deviceIdStr = "";
		}
		if (!StringUtil.isEmpty(deviceIdStr)){
			result = "android-"+MANUFACTURER_ID+"-"+PRODUCT_VERSIONS+"-"+deviceIdStr;
		} else {
			TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			deviceIdStr = telephonyManager.getDeviceId();
			if (!StringUtil.isEmpty(deviceIdStr)){
				result = "android-"+MANUFACTURER_ID+"-"+PRODUCT_VERSIONS+"-"+deviceIdStr;
			}
		}
		return result;
	}
}
