/*
 * Logs a user out by posting user_id to login/userLogout.action, with an Info reply.
 */
package com.lw.a59wrong_t.customHttp;

import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.Info;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

/**
 * 描述:用户注销
 */

public class HttpUserLogout extends BaseHttp<Info> {

    public HttpUserLogout() {
        setUrl(UrlCongfig.url+"login/userLogout.action");
        setHttpMethod(HTTPMETHOD_POST);
    }

    /**
     * Only user_id is sent with this request.
     */
    public void setParams(String user_id) {
        clearParams();
        addParams("user_id", user_id);

    }
    private String getJsonString() {
        return null;
    }
}
