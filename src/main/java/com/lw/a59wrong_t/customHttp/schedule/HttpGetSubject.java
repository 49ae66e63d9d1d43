/*
 * Builds a GET request to the subject list URL, with the education phase as its one parameter.
 * setParams clears earlier parameters, so the instance can be reused.
 */
package com.lw.a59wrong_t.customHttp.schedule;

import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.StudentList;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

/**
 * 描述：本类用于获取学科
 */
public class HttpGetSubject extends BaseHttp<StudentList> {
    public HttpGetSubject() {
        setUrl(UrlCongfig.SUBJECTS_LIST);
        setHttpMethod(BaseHttp.HTTPMETHOD_GET);
    }
    public void setParams(String education_phase){
        clearParams();
        addParams("education_phase",education_phase);
    }
    private String getJsonString(){
        return null;
    }
}
