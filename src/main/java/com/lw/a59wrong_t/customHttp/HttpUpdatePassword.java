/*
 * Changes a password by posting user_id, oldpassword and newpassword to
 * user/updatePassWord.action, with a LoginBean reply.
 */
package com.lw.a59wrong_t.customHttp;

import com.lw.a59wrong_t.bean.LoginBean;
import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

/**
 * 描述:修改密码接口
 */

public class HttpUpdatePassword extends BaseHttp<LoginBean> {

    public HttpUpdatePassword() {
        setUrl(UrlCongfig.url+"user/updatePassWord.action");
        setHttpMethod(HTTPMETHOD_POST);
    }

    /**
     * The argument order is user_id, oldpassword, newpassword, and swapping the two password
     * strings would send each under the other's key.
     */
    public void setParams(String user_id, String oldpassword ,String newpassword) {
        clearParams();
        addParams("user_id", user_id);
        addParams("oldpassword", oldpassword);
        addParams("newpassword", newpassword);
    }
}
