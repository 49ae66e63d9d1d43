/*
 * Prepares a POST to user/getMobileIdentifyingCode.action, typed to LoginBean, that asks for a
 * code for a mobile number.
 */
package com.lw.a59wrong_t.customHttp;

import com.lw.a59wrong_t.bean.LoginBean;
import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

public class HttpGetMobileIdentifyingCode extends BaseHttp<LoginBean> {
    public HttpGetMobileIdentifyingCode(){
        setUrl(UrlCongfig.url + "user/getMobileIdentifyingCode.action");
        setHttpMethod(HTTPMETHOD_POST);
    }

    /**
     * Both mobile and type are sent verbatim after the old parameters are cleared.
     */
    public void setParams(String mobile, String type) {
        clearParams();
        addParams("mobile", mobile);
        addParams("type", type);
    }
}
