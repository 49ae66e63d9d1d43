/*
 * An application class that keeps a static reference to itself, a Handler and a running flag. At
 * startup it sets up app-wide services: the speech utility with its app id, Glide network loading
 * through the shared OkHttp client, activity lifecycle tracking and settings. exitApp finishes all
 * activities and clears the flag.
 */
package com.lw.a59wrong_t.ui.application;

import android.os.Handler;
import android.support.multidex.MultiDexApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechUtility;
import com.lw.a59wrong_t.customHttp.base.OKHttpFactory;
import com.lw.a59wrong_t.hx.HxHelper;
import com.lw.a59wrong_t.receiver.FinishActivityReceiver;
import com.lw.a59wrong_t.utils.activityManager.ActivityUtils;
import com.lw.a59wrong_t.utils.settings.Settings;

import java.io.InputStream;

public class MyApplication extends MultiDexApplication
{
    /**
     * Set in onCreate; getInstance returns null before that runs.
     */
    private static MyApplication myApplication;
    // 带appkey的属性
    private static String APPID = "YOUR_IFLYTEK_APPID";    //语音搜索

    private Handler handler;
    private boolean isRunning = false;

    @Override
    public void onCreate()
    {
        super.onCreate();
        myApplication = this;
        // Created in onCreate, so it is bound to the main thread's looper.
        handler = new Handler();
        isRunning = true;
        // 初始化语音（带appkey）
        SpeechUtility.createUtility(this, SpeechConstant.APPID + "=" + APPID);
        // All Glide URL loads go through the shared OkHttp client instead of Glide's default
        // loader.
        Glide.get(this).register(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(OKHttpFactory.getDefaultHttpClicent()));
        ActivityUtils.registerApplicationActivityLifecycleCallbacks(this);
        Settings.config();
    }

    /**
     * True from onCreate until exitApp runs.
     */
    public static boolean isRunning()
    {
        return getInstance().isRunning;
    }


    @Override
    public void onTerminate()
    {
        super.onTerminate();
        ActivityUtils.unregisterApplicationActivityLifecycleCallbacks(this);
    }

    public static MyApplication getInstance()
    {
        return myApplication;
    }

    public Handler getHandler()
    {
        return handler;
    }

    /**
     * Runs HxHelper.exitApp, then finishes every activity through FinishActivityReceiver, then
     * clears the flag; the process itself is not ended here.
     */
    public static void exitApp()
    {
        HxHelper.exitApp();
        FinishActivityReceiver.finishAll();
        getInstance().isRunning = false;
    }
}
