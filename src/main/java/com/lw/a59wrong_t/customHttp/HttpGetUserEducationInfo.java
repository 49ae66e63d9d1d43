/*
 * Prepares a POST to my/getUserEducationInfo.action, typed to UserEducationInfo, that reads a
 * user's education entries.
 */
package com.lw.a59wrong_t.customHttp;

import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.UserEducationInfo;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

public class HttpGetUserEducationInfo extends BaseHttp<UserEducationInfo> {
    public HttpGetUserEducationInfo(){
        setUrl(UrlCongfig.url + "my/getUserEducationInfo.action");
        setHttpMethod(HTTPMETHOD_POST);
    }

    /**
     * Only user_id is sent, after earlier parameters are cleared.
     */
    public void setParams(String user_id) {
        clearParams();
        addParams("user_id", user_id);
    }
}
