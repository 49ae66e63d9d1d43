/*
 * Posts an education phase and a subject id to UrlCongfig.CREATE_ERROR_TYPES and reads the reply
 * as ErrorTypesInfo.
 */
package com.lw.a59wrong_t.customHttp;

import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.prepareErrors.ErrorTypesInfo;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

/**
 * 描述:  获取错题标题接口
 */

public class HttpQueryErrorTypes extends BaseHttp<ErrorTypesInfo> {

    public HttpQueryErrorTypes() {
        setUrl(UrlCongfig.CREATE_ERROR_TYPES);
        setHttpMethod(HTTPMETHOD_POST);
    }

    /**
     * Both ints are sent as decimal text, so phase 2 and subject 5 go out as "2" and "5".
     */
    public void setParams(int education_phase,int subject_id) {
        clearParams();
        addParams("education_phase", String.valueOf(education_phase));
        addParams("subject_id", String.valueOf(subject_id));
    }

    private String getJsonString() {
        return null;
    }

}
