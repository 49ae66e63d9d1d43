/*
 * Posts messageIds to UrlCongfig.MESSAGE_UpdateMessageRead and reads an Info reply.
 */
package com.lw.a59wrong_t.customHttp;

import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.Info;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

public class HttpUpdateMessageRead extends BaseHttp<Info> {

    public HttpUpdateMessageRead() {
        setUrl(UrlCongfig.MESSAGE_UpdateMessageRead);
        setHttpMethod(HTTPMETHOD_POST);
    }

    /**
     * All ids travel in one string whose format is up to the caller and is not checked here.
     */
    public void setParams(String messageIds) {
        clearParams();
        addParams("messageIds", messageIds);
    }

    private String getJsonString() {
        return null;
    }

}
