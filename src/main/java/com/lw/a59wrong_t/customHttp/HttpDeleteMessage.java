/*
 * Prepares a POST to the message-status URL, typed to Info, naming the messages to act on.
 */
package com.lw.a59wrong_t.customHttp;

import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.Info;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

public class HttpDeleteMessage extends BaseHttp<Info>{

    public HttpDeleteMessage() {
        setUrl(UrlCongfig.MESSAGE_UpdateMessageStatus);
        setHttpMethod(HTTPMETHOD_POST);
    }

    /**
     * messageIds is one string sent as is; clearing first keeps ids from an earlier call on the
     * same instance out.
     */
    public void setParams(String messageIds) {
        clearParams();
        addParams("messageIds", messageIds);
    }

    private String getJsonString(){
        return null;
    }
}
