/*
 * Prepares a POST to the login/userLogin.action endpoint, typed to LoginBean, carrying the user
 * name, password and device fields.
 */
package com.lw.a59wrong_t.customHttp;

import com.lw.a59wrong_t.bean.LoginBean;
import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

public class HttpGetStudentsList extends BaseHttp<LoginBean> {

    public HttpGetStudentsList(){
        setUrl(UrlCongfig.url + "login/userLogin.action");
        setHttpMethod(HTTPMETHOD_POST);
    }

    /**
     * Uses the same parameter set as HttpLogin, but client_id is sent as given, with no substitute
     * for an empty value; the two int arguments are sent as decimal text.
     */
    public void setParams(String userName, String userPwd, int login_type, int origin_terminal, String device_code, String client_id) {
        clearParams();
        addParams("userName", userName);
        addParams("userPwd", userPwd);
        addParams("login_type", String.valueOf(login_type));
        addParams("origin_terminal", String.valueOf(origin_terminal));
        addParams("device_code", device_code);
        addParams("client_id", client_id);
    }
}
