/*
 * Builds the POST request that fetches the wrong questions already selected; setParams sends the
 * caller's wrong_ids string as a single parameter.
 */
package com.lw.a59wrong_t.customHttp.prepareErrors;

import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.prepareErrors.CheckedWrongsInfo;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

//查询已选中的错题
public class HttpQueryCheckedErrorsInfo extends BaseHttp<CheckedWrongsInfo> {
    public HttpQueryCheckedErrorsInfo() {
        setUrl(UrlCongfig.QUERY_CHECKED_ERRORS);
        setHttpMethod(HTTPMETHOD_POST);
    }

    public void setParams(String wrong_ids) {
        clearParams();
        // A null wrong_ids is sent as the four-letter text null, because String.valueOf(Object)
        // maps null that way.
        addParams("wrong_ids", String.valueOf(wrong_ids));

    }

    private String getJsonString() {
        return null;
    }
}
