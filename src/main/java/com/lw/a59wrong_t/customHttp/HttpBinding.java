/*
 * Prepares a POST to bind/uploadTeacherBinding.action, typed to BindingTeacher, that sets a
 * teacher's binding state for a user.
 */
package com.lw.a59wrong_t.customHttp;

import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.BindingTeacher;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

public class HttpBinding extends BaseHttp<BindingTeacher> {

    public HttpBinding() {
        setUrl(UrlCongfig.url + "bind/uploadTeacherBinding.action");
        setHttpMethod(HTTPMETHOD_POST);
    }

    /**
     * The staffID argument is sent under the key IDCard, and is_binding is turned into its decimal
     * text, so 1 becomes "1".
     */
    public void setParams(String staffID, String user_id, int is_binding) {
        clearParams();
        addParams("IDCard", staffID);
        addParams("user_id", user_id);
        addParams("is_binding", is_binding + "");
    }
}
