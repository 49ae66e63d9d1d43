package com.lw.a59wrong_t.utils;

/**
 * One-argument callback; each caller sets the meaning of t.
 */
public interface SimpleCallback<T> {
    /**
     * 动态回调
     * @param t 回调参数
     */
    void onCallback(T t);
}
