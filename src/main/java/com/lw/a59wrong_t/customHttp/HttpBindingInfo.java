/*
 * Prepares a POST to bind/getOperationSystemTeacherInfo.action, typed to BindingTeacherInfo, that
 * looks up teacher data by one identifier.
 */
package com.lw.a59wrong_t.customHttp;

import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.BindingTeacherInfo;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

public class HttpBindingInfo extends BaseHttp<BindingTeacherInfo> {
    public HttpBindingInfo() {
        setUrl(UrlCongfig.url + "bind/getOperationSystemTeacherInfo.action");
        setHttpMethod(HTTPMETHOD_POST);
    }

    /**
     * Clears old parameters first; the staffID value goes out under the key IDCard.
     */
    public void setParams(String staffID) {
        clearParams();
        addParams("IDCard", staffID);
    }
}
