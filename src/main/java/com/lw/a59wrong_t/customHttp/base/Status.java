/*
 * Holds only a return code and a message. It is the value handed to IHttpCallback.onFailure, and
 * it is the parsed body for requests such as HttpCoursewareChangeStatus that return nothing else.
 */
package com.lw.a59wrong_t.customHttp.base;

import com.lw.a59wrong_t.model.httpModel.IHttpResult2;

/**
 * 请求结果状态，只有返回码和提示信息，json 为 {"code":"+1000","msg":"..."}
 */
public class Status implements IHttpResult2 {

    /**
     * Matched with equals in HttpHelper.isSuccess, so the plus sign is part of the code.
     */
    public static final String CODE_SUCCESS = "+1000";
    public static final String CODE_UNKONWN_ERROR = "-1";

    private String code;
    private String msg;

    /**
     * Leaves code null, which HttpHelper.isSuccess(IHttpResult2) treats as failure.
     */
    public Status() {
    }

    public Status(String msg, String code) {
        this.msg = msg;
        this.code = code;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "Status{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
