/*
 * Shows short or long toasts through one lazily created shared instance, and each new message
 * cancels the toast still on screen before making and showing its own, so only one is visible at a
 * time.
 */
package com.lw.a59wrong_t.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 通用Toast：同一时间只显示一条，新消息替换正在显示的那条
 */
public class ToastCommon {
    private static ToastCommon toastCommon;
    private Toast toast;

    private ToastCommon() {
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static ToastCommon createToastConfig() {
        if (toastCommon == null) {
            toastCommon = new ToastCommon();
        }
        return toastCommon;
    }

    public void ToastShowSHORT(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public void ToastShowLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    private void show(Context context, String msg, int duration) {
        // A null context shows nothing, and a null message is shown as empty text.
        if (context == null) return;
        if (toast != null) {
            toast.cancel();
        }
        // The application context keeps the shared instance from holding an activity.
        toast = Toast.makeText(context.getApplicationContext(), msg == null ? "" : msg, duration);
        toast.show();
    }
}
