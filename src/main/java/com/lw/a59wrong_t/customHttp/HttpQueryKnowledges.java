/*
 * Posts an education phase and a subject id to UrlCongfig.UPDATE_KNOWLEDGE and parses the reply
 * into KnowLedgeInfo.
 */
package com.lw.a59wrong_t.customHttp;

import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.prepareErrors.KnowLedgeInfo;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

/**
 * 描述: 获取知识点
 */

public class HttpQueryKnowledges extends BaseHttp<KnowLedgeInfo> {

    public HttpQueryKnowledges() {
        setUrl(UrlCongfig.UPDATE_KNOWLEDGE);
        setHttpMethod(HTTPMETHOD_POST);
    }

    /**
     * Each int is sent as its decimal text, for example subject 3 goes out as "3".
     */
    public void setParams(int education_phase, int subject_id) {
        clearParams();
        addParams("education_phase", String.valueOf(education_phase));
        addParams("subject_id", String.valueOf(subject_id));
    }

    private String getJsonString() {
        return null;
    }

}
