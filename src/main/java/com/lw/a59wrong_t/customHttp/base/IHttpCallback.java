package com.lw.a59wrong_t.customHttp.base;

/**
 * 网络请求的回调，所有方法都在主线程中调用
 */
public interface IHttpCallback<T> {

    /**
     * 请求成功，response 为服务器返回的 json 解析后的对象（没有泛型时为原始的 okhttp3.Response）
     */
    void onSuccess(T response);

    /**
     * 请求失败：网络错误、服务器错误、数据无法解析或者返回码不为成功
     */
    void onFailure(Status errorStatus);

    /**
     * 进度，progress 为 0~100，current 为已经处理的字节数
     */
    void onProgress(float progress, long current, int type);
}
