package com.lw.a59wrong_t.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;

/**
 * 所有tab页Fragment的基类：页面统计、自动取消http请求、主线程Handler
 */
public class BaseFragment extends Fragment {
    /**
     * 销毁当前fragment后取消所有当前fragment的请求
     */
    private HashSet<BaseHttp> currentBaseHttps;
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getHandler();
    }

    public Handler getHandler() {
        // Subclasses may use it before onCreate (e.g. from a setter), so it is created on demand.
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    /**
     * 自动管理 http 请求
     * <p>
     * 在onDestroy时，自动调用baseHttp的cancelAllRequest()
     *
     * @param baseHttp 异步请求任务
     */
    public void autoCancelHttp(BaseHttp baseHttp) {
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
            currentBaseHttps.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // BaseActivity leaves page tracking to its fragments (hasFragmentAndRecordIt).
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops pending delayed work so it never runs after destroy.
            handler.removeCallbacksAndMessages(null);
        }
        cancelHttpOnDestroy();
    }
}
