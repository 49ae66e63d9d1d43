/*
 * Asks for one page of a user's messages by POST to message/messageList.action under
 * UrlCongfig.url, with the reply typed as Message_Info.
 */
package com.lw.a59wrong_t.customHttp;

import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.Message_Info;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

/**
 * 获取消息列表
 */
public class HttpMessageList extends BaseHttp<Message_Info> {

    public HttpMessageList() {
        setUrl(UrlCongfig.url+"message/messageList.action");
        setHttpMethod(HTTPMETHOD_POST);

    }

    /**
     * pageIndex and pageSize travel as strings exactly as passed, so the caller must format the
     * numbers.
     */
    public void setParams(String user_id, String pageIndex,String pageSize) {
        clearParams();
        addParams("user_id", user_id);
        addParams("pageIndex", pageIndex);
        addParams("pageSize", pageSize);

    }

}
