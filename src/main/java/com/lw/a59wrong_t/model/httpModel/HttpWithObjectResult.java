/*
 * Generic response wrapper whose data is a single object of type T; code and msg are reached
 * through IHttpResult2, so status checks work the same for object and list responses.
 */
package com.lw.a59wrong_t.model.httpModel;

/**
 * 返回数据为对象：{"code":"+1000","msg":"...","data":{...}}
 */
public class HttpWithObjectResult<T> implements IHttpResult2 {

    private String code;
    private String msg;
    private T data;

    /**
     * Explicit no-argument constructor; all three fields start as null.
     */
    public HttpWithObjectResult() {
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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Includes data through its own toString, so a null data prints as "null".
     */
    @Override
    public String toString() {
        return "HttpWithObjectResult{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
