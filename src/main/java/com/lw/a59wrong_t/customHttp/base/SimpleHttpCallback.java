/*
 * Ignores success and progress by default, and on failure logs the status and toasts its message.
 */
package com.lw.a59wrong_t.customHttp.base;

import com.lw.a59wrong_t.utils.log.L;

/**
 * IHttpCallback 的简单实现，按需重写。
 * 失败时默认提示失败原因（子类调用 super.onFailure 即可）。
 */
public class SimpleHttpCallback<T> implements IHttpCallback<T> {

    @Override
    public void onSuccess(T response) {
    }

    @Override
    public void onFailure(Status errorStatus) {
        L.e(errorStatus);
        // Status implements IHttpResult2, so this picks that overload, which falls back to the
        // default failure text when msg is empty.
        HttpHelper.toast(errorStatus);
    }

    @Override
    public void onProgress(float progress, long current, int type) {
    }
}
