/*
 * Submits feedback text for a user by POST to feedback/submitFeedback.action, with the reply
 * parsed as UserInfo.
 */
package com.lw.a59wrong_t.customHttp;

import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.UserInfo;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

public class HttpSubmitFeedback extends BaseHttp<UserInfo> {

    public HttpSubmitFeedback() {
        setUrl(UrlCongfig.url+"feedback/submitFeedback.action");
        setHttpMethod(HTTPMETHOD_POST);
    }

    /**
     * content is sent as the raw string passed in.
     */
    public void setParams(String user_id, String  content) {
        clearParams();
        addParams("user_id", user_id);
        addParams("content", content);
    }
}
