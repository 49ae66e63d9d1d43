/*
 * Shows short toast messages through one lazily created Toast that every call reuses. A new
 * message replaces the text and position of the one on screen instead of stacking. Calls made off
 * the main thread are posted to the application's handler, so any thread may call these methods.
 */
package com.lw.a59wrong_t.utils.common;

import android.view.Gravity;
import android.widget.Toast;

import com.lw.a59wrong_t.ui.application.MyApplication;

public class T {

    private static Toast toast;

    /**
     * The offset scales with the screen: on a 1920px-high screen the toast sits 192px above the
     * bottom.
     */
    public static void t(final Object object) {
        toast(object, Gravity.BOTTOM | Gravity.CENTER, 0,
                (int) (SimpleTools.getScreenHeight() * 0.1));
    }

    public static void tOnTop(final Object object) {
        toast(object, Gravity.TOP | Gravity.CENTER, 0,
                (int) (SimpleTools.getScreenHeight() * 0.2));
    }

    public static void tOnCenter(final Object object) {
        toast(object, Gravity.CENTER_VERTICAL | Gravity.CENTER, 0, 0);
    }

    public static void cancel() {
        getToast().cancel();
    }

    private static Toast getToast() {
        if (toast == null) {
            toast = Toast.makeText(MyApplication.getInstance(), "", Toast.LENGTH_SHORT);
        }
        return toast;
    }

    private static void toast(final Object object, final int gravity, final int dx, final int dy) {
        // Detects the main thread only by its name containing "main"; any other thread posts the
        // same steps to the application handler.
        if (Thread.currentThread().getName().contains("main")) {
            Toast toast = getToast();
            // A null message is shown as the text "null".
            toast.setText(object == null ? "null" : object.toString());
            toast.setGravity(gravity, dx, dy);
            toast.show();
        } else {
            MyApplication.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Toast toast = getToast();
                    toast.setText(object == null ? "null" : object.toString());
                    toast.setGravity(gravity, dx, dy);
                    toast.show();
                }
            });
        }
    }

}
