/*
 * Generic response wrapper whose data is a list of T; code and msg are reached through
 * IHttpResult2, so a caller can check the status without knowing T.
 */
package com.lw.a59wrong_t.model.httpModel;

import java.util.ArrayList;

/**
 * 返回数据为数组：{"code":"+1000","msg":"...","data":[...]}
 */
public class HttpWithArrayResult<T> implements IHttpResult2 {

    private String code;
    private String msg;
    /**
     * There is no setter, and nothing in this class assigns data, so it stays null unless filled
     * from outside.
     */
    private ArrayList<T> data;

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

    public ArrayList<T> getData() {
        return data;
    }

    /**
     * Prints the whole list through ArrayList.toString, so each element's own toString decides how
     * the data looks.
     */
    @Override
    public String toString() {
        return "HttpWithArrayResult{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
