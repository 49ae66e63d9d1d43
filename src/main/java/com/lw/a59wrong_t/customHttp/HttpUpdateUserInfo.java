/*
 * Posts a user's real_name and sex along with user_id to user/updateUserInfo.action, with the
 * reply parsed into LoginBean.
 */
package com.lw.a59wrong_t.customHttp;

import com.lw.a59wrong_t.bean.LoginBean;
import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

public class HttpUpdateUserInfo extends BaseHttp<LoginBean> {

    public HttpUpdateUserInfo() {
        setUrl(UrlCongfig.url+"user/updateUserInfo.action");
        setHttpMethod(HTTPMETHOD_POST);
    }

    /**
     * sex is a string here, sent exactly as the caller formats it.
     */
    public void setParams(String user_id, String real_name, String sex) {
        clearParams();
        addParams("user_id", user_id);
        addParams("real_name", real_name);
        addParams("sex", sex);
    }
}
