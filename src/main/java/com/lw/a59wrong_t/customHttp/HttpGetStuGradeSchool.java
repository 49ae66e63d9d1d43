/*
 * Prepares a POST to user/getStuGradeSchool.action, typed to GetStuGradeSchool, that looks up a
 * student's grade and school by user id.
 */
package com.lw.a59wrong_t.customHttp;

import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.GetStuGradeSchool;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

public class HttpGetStuGradeSchool extends BaseHttp<GetStuGradeSchool> {
    public HttpGetStuGradeSchool(){
        setUrl(UrlCongfig.url + "user/getStuGradeSchool.action");
        setHttpMethod(HTTPMETHOD_POST);
    }

    /**
     * Clears earlier parameters, then sends user_id as given.
     */
    public void setParams(String user_id) {
        clearParams();
        addParams("user_id", user_id);
    }
}
