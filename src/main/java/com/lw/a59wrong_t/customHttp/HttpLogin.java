/*
 * Prepares the login POST to login/userLogin.action, typed to LoginBean, with credentials, login
 * type, terminal and device fields.
 */
package com.lw.a59wrong_t.customHttp;

import com.lw.a59wrong_t.bean.LoginBean;
import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

/**
 * 登录的网络请求
 */

public class HttpLogin extends BaseHttp<LoginBean> {

    public HttpLogin(){
        setUrl(UrlCongfig.url + "login/userLogin.action");
        setHttpMethod(HTTPMETHOD_POST);
    }

    /**
     * client_id must not be null, because equals is called on it; an empty value is replaced by
     * "123" before sending, and the two int arguments go out as decimal text.
     */
    public void setParams(String userName, String userPwd, int login_type, int origin_terminal, String device_code, String client_id) {
        clearParams();
        addParams("userName", userName);
        addParams("userPwd", userPwd);
        addParams("login_type", String.valueOf(login_type));
        addParams("origin_terminal", String.valueOf(origin_terminal));
        addParams("device_code", device_code);
        addParams("client_id", client_id.equals("")?"123":client_id);
    }
}
