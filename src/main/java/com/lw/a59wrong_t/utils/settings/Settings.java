/*
 * Holds one static debug flag, and config() passes it to logging, MobclickAgent, HxHelper and
 * JpushUtils before it starts HxHelper and JpushUtils with the application instance.
 */
package com.lw.a59wrong_t.utils.settings;

import com.example.jpushdemo.utils.JpushUtils;
import com.lw.a59wrong_t.hx.HxHelper;
import com.lw.a59wrong_t.ui.application.MyApplication;
import com.lw.a59wrong_t.utils.log.L;
import com.umeng.analytics.MobclickAgent;

public class Settings
{
	
	public Settings()
	{
	}
	
	/**
	 * No shown code assigns this, so config() always turns on debug output.
	 */
	private static boolean	isDebugMode	= true;
	
	
	
	public static boolean isDebugMode()
	{
		return isDebugMode;
	}
	
	public static void config()
	{
		// 日志
		L.setEnabledLog(isDebugMode);
		// 友盟日志
		MobclickAgent.setDebugMode(isDebugMode);
		// 是否记录每个Activity的时长信息
		MobclickAgent.openActivityDurationTrack(false);
		// 环信
		HxHelper.init(MyApplication.getInstance(), isDebugMode);
		// 极光推送
		JpushUtils.setDebugMode(isDebugMode);
		JpushUtils.init(MyApplication.getInstance());
		
	}
	
}
