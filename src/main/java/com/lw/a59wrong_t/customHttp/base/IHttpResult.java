package com.lw.a59wrong_t.customHttp.base;

/**
 * 以 status / errorCode 表示结果的返回数据
 */
public interface IHttpResult {

    String getStatus();

    String getErrorCode();
}
