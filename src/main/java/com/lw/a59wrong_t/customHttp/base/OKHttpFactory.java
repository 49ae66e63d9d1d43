/*
 * Lazily builds one OkHttpClient with default settings and returns that same instance to every
 * caller.
 */
package com.lw.a59wrong_t.customHttp.base;

import okhttp3.OkHttpClient;

/**
 * 全局共用一个 OkHttpClient（网络请求和 Glide 图片加载都使用它）
 */
public class OKHttpFactory {

    private static OkHttpClient defaultHttpClient;

    /**
     * Synchronized, so two threads arriving before the first creation cannot each build a client.
     */
    public static synchronized OkHttpClient getDefaultHttpClicent() {
        if (defaultHttpClient == null) {
            defaultHttpClient = new OkHttpClient();
        }
        return defaultHttpClient;
    }
}
