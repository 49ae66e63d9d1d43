/*
 * Finishes activities on request by broadcast. Each activity that calls register gets its own
 * receiver bound to it. The static senders broadcast one action whose "finishType" extra picks
 * between finishing every listening activity or only those whose exact class is in a sent list. A
 * receiver only ever finishes its own activity, so closing many screens relies on each having
 * registered.
 */
package com.lw.a59wrong_t.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.lw.a59wrong_t.ui.application.MyApplication;

import java.util.ArrayList;

/**
 * 描述：结束activity广播
 */
public class FinishActivityReceiver extends BroadcastReceiver {
    //finish全部
    private static final int TYPE_FINISH_ALL                = 0;
    //根据Activity的字节码finish
    private static final int TYPE_FINISH_BY_CLASS           = 1;
    //广播action
    public static final String ACTION_FINISH_ACTIVITY       = "FinishActivityReceiver.ACTION_FINISH_ACTIVITY";

    /**
     * The single activity this receiver may finish; set once by the constructor.
     */
    private Activity activity;

    public FinishActivityReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(activity != null) {
            // A missing extra reads as 0, which equals TYPE_FINISH_ALL, so a bare broadcast of the
            // action finishes the activity too.
            int finishType = intent.getIntExtra("finishType", 0);
            if(finishType == TYPE_FINISH_ALL) {
                activity.finish();
            } else if(finishType == TYPE_FINISH_BY_CLASS) {
                ArrayList<Class> activityClasses = (ArrayList<Class>) intent.getSerializableExtra("activityClasses");
                // Class.equals is identity, so only the exact runtime class matches; a subclass of
                // a listed activity is not finished.
                if(activityClasses.contains(activity.getClass())) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * 注册FinishActivityReceiver
     */
    public static FinishActivityReceiver register(Activity activity) {
        FinishActivityReceiver finishActivityReceiver = new FinishActivityReceiver(activity);
        // From Android 13 (TIRAMISU) the export flag can be passed, and RECEIVER_NOT_EXPORTED
        // keeps broadcasts from other apps out.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(finishActivityReceiver, new IntentFilter(ACTION_FINISH_ACTIVITY), Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(finishActivityReceiver, new IntentFilter(ACTION_FINISH_ACTIVITY));
        }
        return finishActivityReceiver;
    }

    /**
     * 从任务栈中finish全部activity
     */
    public static void finishAll() {
        Intent finishIntent = new Intent(ACTION_FINISH_ACTIVITY);
        finishIntent.putExtra("finishType", TYPE_FINISH_ALL);
        // A second broadcast with no "finishType" follows; the receiver reads the default 0, so it
        // is handled as finish-all as well.
        MyApplication.getInstance().sendBroadcast(finishIntent);
        //再发送一次
        MyApplication.getInstance().sendBroadcast(new Intent(ACTION_FINISH_ACTIVITY));
    }

    /**
     * 从任务栈中,根据字节码,finish相对应的activity
     */
    public static void finishActivities(Class... activityClasses) {
        if(activityClasses == null || activityClasses.length == 0) {
            return;
        }
        // Nulls are dropped and duplicates skipped, so (A, null, A, B) becomes [A, B]; ArrayList
        // and Class are both Serializable, which lets the list travel as an extra.
        ArrayList<Class> targetActivities = new ArrayList<>();
        for(Class targetClass : activityClasses) {
            if(targetClass != null && !targetActivities.contains(targetClass)) {
                targetActivities.add(targetClass);
            }
        }
        Intent finishIntent = new Intent(ACTION_FINISH_ACTIVITY);
        finishIntent.putExtra("finishType", TYPE_FINISH_BY_CLASS);
        finishIntent.putExtra("activityClasses", targetActivities);
        MyApplication.getInstance().sendBroadcast(finishIntent);
    }
}
