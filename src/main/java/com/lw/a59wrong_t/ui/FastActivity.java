/*
 * Defers slow main-thread setup until the window first gains focus, and tracks destruction so it
 * can be checked below API 17 too. onWindowFocusChanged posts a runnable to the handler made in
 * onCreate, which calls onCreateAfterVisible with the saved state at most once. onDestroy calls
 * onDestroyAfterVisible only if that ran, and drops any runnable still queued.
 */
package com.lw.a59wrong_t.ui;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

public class FastActivity extends BasePermissonActivity {
    private Bundle savedInstanceState;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;

        handler = new Handler();
    }

    public Handler getHandler() {
        return handler;
    }

    private boolean hasInitAfterVisible = false;

    public boolean isHasInitAfterVisible() {
        return hasInitAfterVisible;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus && !hasDestroyed() && !hasInitAfterVisible && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because focus can return, or the activity can be destroyed,
                    // before the posted runnable runs.
                    if (!hasDestroyed() && !hasInitAfterVisible && handler != null) {
                        hasInitAfterVisible = true;
                        onCreateAfterVisible(savedInstanceState);
                    }
                }
            });
        }
    }

    public boolean hasDestroyed() {
        // isDestroyed() exists from API 17. Older versions use the field set at the end of
        // onDestroy.
        return Build.VERSION.SDK_INT >= 17 ? isDestroyed() : isDestroyed;
    }

    /**
     * 一般为耗时UI主线程操作
     */
    protected void onCreateAfterVisible(@Nullable Bundle savedInstanceState) {

    }

    protected void onDestroyAfterVisible() {

    }


    private boolean isDestroyed;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (hasInitAfterVisible) {
            onDestroyAfterVisible();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        isDestroyed = true;
    }
}
