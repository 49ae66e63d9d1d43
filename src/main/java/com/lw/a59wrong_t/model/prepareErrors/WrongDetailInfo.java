/*
 * Wraps one result whose payload is a single WrongsInfo, next to the code and message that
 * IHttpResult2 asks for. It holds data only and does no checks.
 */
package com.lw.a59wrong_t.model.prepareErrors;

import com.lw.a59wrong_t.model.WrongsInfo;
import com.lw.a59wrong_t.model.httpModel.IHttpResult2;

/**
 * An error after its detail was updated.
 */
public class WrongDetailInfo implements IHttpResult2 {
    private String code;
    private String msg;
    /**
     * Null until setData is called; getData returns the stored object itself.
     */
    private WrongsInfo data;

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

    public WrongsInfo getData() {
        return data;
    }

    public void setData(WrongsInfo data) {
        this.data = data;
    }
}
