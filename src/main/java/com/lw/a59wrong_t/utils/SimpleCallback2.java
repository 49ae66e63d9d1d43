package com.lw.a59wrong_t.utils;

/**
 * Two-argument form of SimpleCallback, passing an extra value along with the result.
 */
public interface SimpleCallback2<T,V> {
    /**
     * 动态回调
     * @param t 回调参数
     * @param v 自定义参数
     */
    void onCallback(T t, V v);
}
