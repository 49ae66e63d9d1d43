/*
 * Prepares a POST to my/getMyInfoTea.action, typed to TeacherInfo, that fetches a teacher's
 * profile by user id.
 */
package com.lw.a59wrong_t.customHttp;

import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.TeacherInfo;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

public class HttpGetTeacherInfo extends BaseHttp<TeacherInfo> {

    public HttpGetTeacherInfo(){
        setUrl(UrlCongfig.url + "my/getMyInfoTea.action");
        setHttpMethod(HTTPMETHOD_POST);
    }

    /**
     * Resets parameters so that only user_id is sent.
     */
    public void setParams(String user_id) {
        clearParams();
        addParams("user_id", user_id);
    }
}
