/*
 * Builds a GET request listing the students under a teacher for return visits; the constructor
 * fixes URL and method, and setParams supplies user_id as decimal text.
 */
package com.lw.a59wrong_t.customHttp.prepareErrors;

import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.prepareErrors.CallBackStudentInfo;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

//回访-->老师名下的学生
public class HttpQueryCallBackStudentInfo extends BaseHttp<CallBackStudentInfo> {

    public HttpQueryCallBackStudentInfo() {
        setUrl(UrlCongfig.QUERY_CALLBACK_STUDENTS);
        setHttpMethod(HTTPMETHOD_GET);
    }


    public void setParams(long user_id) {
        clearParams();
        addParams("user_id",String.valueOf(user_id));

    }
}
