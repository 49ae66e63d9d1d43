/*
 * Keeps a static list of live activities in the order they were created. One shared lifecycle
 * callback fills the list: it adds each activity when it is created and removes it when it is
 * destroyed. Registering attaches that callback to the application. Unregistering detaches it and
 * empties the list.
 */
package com.lw.a59wrong_t.utils.activityManager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lw.a59wrong_t.utils.log.L;

import java.util.ArrayList;

/**
 * 描述:通过Application的生命周期回调记录当前存活的Activity(按创建顺序)
 */
public class ActivityUtils {

    /**
     * Shared process-wide because it is static. Each add, remove and clear locks on this list
     * itself.
     */
    private static final ArrayList<Activity> activityStack = new ArrayList<>();

    /**
     * There is a single instance, so unregister removes the same object that register attached.
     */
    private static final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            synchronized (activityStack) {
                activityStack.add(activity);
            }
            L.i("onActivityCreated " + activity.getClass().getSimpleName() + " count:" + activityStack.size());
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (activityStack) {
                // remove(Object) drops the first matching entry. An activity that is not in the
                // list leaves the list unchanged.
                activityStack.remove(activity);
            }
            L.i("onActivityDestroyed " + activity.getClass().getSimpleName() + " count:" + activityStack.size());
        }
    };

    /**
     * 描述:注册生命周期回调(MyApplication.onCreate)
     */
    public static void registerApplicationActivityLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    /**
     * 描述:注销生命周期回调并清空记录(MyApplication.onTerminate)
     */
    public static void unregisterApplicationActivityLifecycleCallbacks(Application application) {
        application.unregisterActivityLifecycleCallbacks(callbacks);
        synchronized (activityStack) {
            // Emptied so that no activity stays referenced once the callbacks stop arriving.
            activityStack.clear();
        }
    }
}
