/*
 * Builds a GET that fetches the wrong-answer reasons for one subject.
 */
package com.lw.a59wrong_t.customHttp.courseware;

import com.lw.a59wrong_t.customHttp.base.API;
import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.httpModel.ErrorsReasons;
import com.lw.a59wrong_t.model.httpModel.HttpWithArrayResult;

/**
 * 查询某一学科的错因
 */
public class HttpFindErrorsReasons extends BaseHttp<HttpWithArrayResult<ErrorsReasons>> {

    public HttpFindErrorsReasons() {
        setUrl(API.url_find_errors_reasons);
        setHttpMethod(HTTPMETHOD_GET);
    }

    public void setParams(String subject_id) {
        clearParams();
        // subject_id is the only field sent.
        addParams("subject_id", subject_id);
    }
}
