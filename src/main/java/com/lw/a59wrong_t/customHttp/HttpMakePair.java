/*
 * Posts the pairing ids to pair/makePair.action under UrlCongfig.url and reads the reply as Info;
 * setParams fills in the user, student, teacher, subject and school ids.
 */
package com.lw.a59wrong_t.customHttp;

import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.Info;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

/**
 * 描述:配对信息
 */

public class HttpMakePair extends BaseHttp<Info> {

    public HttpMakePair() {
        setUrl(UrlCongfig.url+"pair/makePair.action");
        setHttpMethod(HTTPMETHOD_POST);
    }

    /**
     * The ids go out exactly as given, with no conversion or checks.
     */
    public void setParams(String user_id, String student_id,String teacher_id,String subject_id,String school_id) {
        clearParams();
        addParams("user_id", user_id);
        addParams("student_id", student_id);
        addParams("teacher_id", teacher_id);
        addParams("subject_id", subject_id);
        addParams("school_id", school_id);
    }
}
