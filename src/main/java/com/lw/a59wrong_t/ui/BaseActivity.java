/*
 * Gives subclass screens a portrait window that keeps the screen on, helper objects created in
 * onCreate and released in onDestroy, and Umeng usage timing. HTTP helpers passed to
 * autoCancelHttp have their requests cancelled on destroy. Callbacks registered with
 * putOnActivityResult receive the results for the request codes it hands out. Each non-null intent
 * sent through startActivityForResult is tagged with the caller's class name for
 * getStartFromActivity to read.
 */
package com.lw.a59wrong_t.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.receiver.FinishActivityReceiver;
import com.lw.a59wrong_t.utils.http.NetworkManager;
import com.lw.a59wrong_t.utils.log.L;
import com.lw.a59wrong_t.widget.ToastCommon;
import com.lw.a59wrong_t.widget.loading.LoadingView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * 主要用来统计应用时长
 */

public class BaseActivity extends FastActivity {
    /**
     * 课表信息
     */
    public static final String EXTRA_SCHEDULE_INFO = "extra_schedule_info";
    /**
     * This and the public helpers below exist only between onCreate and onDestroy, and are null
     * outside that window.
     */
    public Gson gson;
    /**
     * 关闭当前activity后取消所有当前activity的请求
     */
    private HashSet<BaseHttp> currentBaseHttps;
    public NetworkManager networkManager;
    public ToastCommon toastCommon;
    public LoadingView loadingView;
    private FinishActivityReceiver finishActivityReceiver;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕长亮

        toastCommon = ToastCommon.createToastConfig();
        gson = new Gson();
        networkManager = NetworkManager.getInstance();
        loadingView = new LoadingView(this, null);
        finishActivityReceiver = FinishActivityReceiver.register(this);

        L.i("onCreate:" + getClass().getSimpleName());
    }

    /**
     * 自动管理 http 请求
     * <p>
     * 在onDestroy时，自动调用baseHttp的cancelAllRequest()
     *
     * @param baseHttp 异步请求任务
     */
    public void autoCancelHttp(BaseHttp baseHttp) {
        // The set is created lazily, so cancelHttpOnDestroy does nothing if this is never called.
        // A null argument is ignored, and the same object added twice is kept once.
        if (currentBaseHttps == null) {
            currentBaseHttps = new HashSet<BaseHttp>();
        }

        if (baseHttp != null) {
            currentBaseHttps.add(baseHttp);
        }
    }

    private void cancelHttpOnDestroy() {
        if (currentBaseHttps != null) {
            for (BaseHttp baseHttp : currentBaseHttps) {
                if (baseHttp != null) baseHttp.cancelAllRequest();
            }
        }
    }

    /**
     * Set in onDestroy after the superclass teardown. It is separate from
     * FastActivity.hasDestroyed(), which asks the platform.
     */
    private boolean hasDestroyed = false;

    public boolean isHasDestroyed() {
        return hasDestroyed;
    }

    protected void onResume() {
        super.onResume();

        // The flag defaults to true, so page start and end are reported only after
        // setHasFragmentAndRecordIt(false). The session-level onResume below runs either way.
        if (!isHasFragmentAndRecordIt()) {
            MobclickAgent.onPageStart(getClass().getName());
        }
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();

        if (!isHasFragmentAndRecordIt()) {
            MobclickAgent.onPageEnd(getClass().getName());
        }
        MobclickAgent.onPause(this);
    }

    /**
     * 优先使用Fragment包含的统计
     */
    private boolean hasFragmentAndRecordIt = true;

    public boolean isHasFragmentAndRecordIt() {
        return hasFragmentAndRecordIt;
    }

    public void setHasFragmentAndRecordIt(boolean hasFragmentAndRecordIt) {
        this.hasFragmentAndRecordIt = hasFragmentAndRecordIt;
    }

    protected void onDestroy() {
        // super runs first, so FastActivity's onDestroyAfterVisible hook still sees the helpers
        // before they are nulled here.
        super.onDestroy();

        hasDestroyed = true;
        networkManager = null;
        gson = null;
        toastCommon = null;
        loadingView = null;
        if (finishActivityReceiver != null) unregisterReceiver(finishActivityReceiver);//移除监听器
        cancelHttpOnDestroy();
    }


    public String getStartFromActivity() {
        return getIntent().getStringExtra("start_from_activity");
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if(intent != null){
            intent.putExtra("start_from_activity", getClass().getName());
        }
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The first entry whose key equals requestCode is called. Entries stay in the map after
        // use, and unknown codes are ignored.
        for (Map.Entry<Integer, OnActivityResult> entry : onActivityResultHashMap.entrySet()) {
            if (entry.getKey() == requestCode) {
                entry.getValue().onActivityResult(requestCode, resultCode, data);
                break;
            }
        }
    }

    public interface OnActivityResult {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    private HashMap<Integer, OnActivityResult> onActivityResultHashMap = new HashMap<>();
    private int onActivityResultCallCounter = 0;
    public synchronized int putOnActivityResult(OnActivityResult onActivityResult) {
        if (onActivityResult == null) return -1;
        onActivityResultCallCounter++;
        // Worked example: a hashCode of 100000 gives 100000 % 32768 = 1696, plus 32768 = 34464,
        // minus counter 1 = 34463. Later calls on the same activity count down from there, so each
        // call gets a different code. A null callback gets -1 and is not registered.
        int requestCode = Math.abs(this.hashCode()) % (1024 * 32) + (1024 * 32) - onActivityResultCallCounter;
        onActivityResultHashMap.put(requestCode, onActivityResult);
        return requestCode;
    }


}
