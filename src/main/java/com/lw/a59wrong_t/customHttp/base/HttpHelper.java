/*
 * Decides whether a parsed response counts as success and shows its message as a toast. One
 * overload pair handles results with code and msg (IHttpResult2, such as Status); the other
 * handles results with status and errorCode (IHttpResult). A null result returns silently from
 * both toast methods.
 */
package com.lw.a59wrong_t.customHttp.base;

import android.text.TextUtils;

import com.lw.a59wrong_t.model.httpModel.IHttpResult2;
import com.lw.a59wrong_t.utils.common.T;

/**
 * 判断返回结果、提示返回信息
 */
public class HttpHelper {

    /**
     * Shown when the result's own text is null or empty.
     */
    private static final String DEFAULT_FAIL_MSG = "请求失败，请稍后再试";

    /**
     * 返回码为 "+1000" 时成功，null 为失败
     */
    public static boolean isSuccess(IHttpResult2 result) {
        return result != null && Status.CODE_SUCCESS.equals(result.getCode());
    }

    /**
     * 没有返回码的结果：errorCode 为空（BaseHttp 已经把失败的返回码转到 onFailure）或者为 "+1000" 时成功
     */
    public static boolean isSuccess(IHttpResult result) {
        // Any non-null code other than CODE_SUCCESS, such as "-1", makes this false.
        return result != null
                && (result.getErrorCode() == null || Status.CODE_SUCCESS.equals(result.getErrorCode()));
    }

    /**
     * 提示结果信息。null 表示请求已经失败，失败信息已经由 SimpleHttpCallback.onFailure 提示过，这里不再提示
     */
    public static void toast(IHttpResult2 result) {
        if (result == null) {
            return;
        }
        T.t(TextUtils.isEmpty(result.getMsg()) ? DEFAULT_FAIL_MSG : result.getMsg());
    }

    public static void toast(IHttpResult result) {
        if (result == null) {
            return;
        }
        // The status text is shown here, not errorCode.
        T.t(TextUtils.isEmpty(result.getStatus()) ? DEFAULT_FAIL_MSG : result.getStatus());
    }
}
