/*
 * Prepares a POST to user/getUserInfo.action, typed to LoginBean, that fetches a user record by
 * id.
 */
package com.lw.a59wrong_t.customHttp;

import com.lw.a59wrong_t.bean.LoginBean;
import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

public class HttpGetUserInfo extends BaseHttp<LoginBean> {

    public HttpGetUserInfo(){
        setUrl(UrlCongfig.url + "user/getUserInfo.action");
        setHttpMethod(HTTPMETHOD_POST);
    }

    /**
     * Clears earlier parameters and sends user_id unchanged.
     */
    public void setParams(String user_id) {
        clearParams();
        addParams("user_id", user_id);
    }
}
