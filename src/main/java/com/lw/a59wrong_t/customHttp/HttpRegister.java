/*
 * Registers an account by POST to user/userRegist.action under UrlCongfig.url, with the reply
 * parsed into LoginBean.
 */
package com.lw.a59wrong_t.customHttp;

import com.lw.a59wrong_t.bean.LoginBean;
import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

public class HttpRegister extends BaseHttp<LoginBean> {

    public HttpRegister() {
        setUrl(UrlCongfig.url+"user/userRegist.action");
        setHttpMethod(HTTPMETHOD_POST);
    }

    /**
     * mobile and password go out as given, while user_type becomes decimal text, so 1 is sent as
     * "1".
     */
    public void setParams(String mobile,  String password,int user_type) {
        clearParams();
        addParams("mobile", mobile);
        addParams("password", password);
        addParams("user_type", String.valueOf(user_type));
    }
}
