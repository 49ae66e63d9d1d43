/*
 * Lets callers read a response's string status code and message without knowing its data type.
 */
package com.lw.a59wrong_t.model.httpModel;

/**
 * 带返回码和提示信息的返回数据，返回码 "+1000" 为成功
 */
public interface IHttpResult2 {

    String getCode();

    void setCode(String code);

    String getMsg();

    void setMsg(String msg);
}
