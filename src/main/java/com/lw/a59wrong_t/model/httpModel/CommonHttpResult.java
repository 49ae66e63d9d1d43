/*
 * Holds a result that has only status fields, as in the JSON sample above, with no data part.
 */
package com.lw.a59wrong_t.model.httpModel;

/**
 * 只有结果状态的返回：{"code":"+1000","msg":"...","status":"success","errorCode":"+1000"}
 */
public class CommonHttpResult implements IHttpResult2 {

    private String code;
    private String msg;
    private String status;
    private String errorCode;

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

    /**
     * status and errorCode have getters but no setters, so nothing in this class assigns them.
     */
    public String getStatus() {
        return status;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Shows all four fields, with null printed as null.
     */
    @Override
    public String toString() {
        return "CommonHttpResult{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", status='" + status + '\'' +
                ", errorCode='" + errorCode + '\'' +
                '}';
    }
}
