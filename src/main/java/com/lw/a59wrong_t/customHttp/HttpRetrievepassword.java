/*
 * Posts a mobile number and a new password to user/getBackPassword.action, with the reply read as
 * LoginBean.
 */
package com.lw.a59wrong_t.customHttp;

import com.lw.a59wrong_t.bean.LoginBean;
import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

public class HttpRetrievepassword extends BaseHttp<LoginBean> {

    public HttpRetrievepassword() {
        setUrl(UrlCongfig.url+"user/getBackPassword.action");
        setHttpMethod(HTTPMETHOD_POST);
    }

    /**
     * Only these two fields are sent, and no old password is part of this request.
     */
    public void setParams(String mobile, String  newpassword) {
        clearParams();
        addParams("mobile", mobile);
        addParams("newpassword", newpassword);
    }
}
