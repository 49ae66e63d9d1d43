/*
 * Posts a titletype for the record named by wrong_id to UrlCongfig.CREATE_UPDATE_ERROR_TYPES and
 * reads a CommonHttpResult.
 */
package com.lw.a59wrong_t.customHttp;

import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.httpModel.CommonHttpResult;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

public class HttpUpdateErrorType extends BaseHttp<CommonHttpResult> {

    public HttpUpdateErrorType() {
        setUrl(UrlCongfig.CREATE_UPDATE_ERROR_TYPES);
        setHttpMethod(HTTPMETHOD_POST);
    }

    /**
     * The long id and the int type become decimal text, so wrong_id 1024 goes out as "1024".
     */
    public void setParams(long wrong_id , int titletype) {
        clearParams();
        addParams("wrong_id", String.valueOf(wrong_id));
        addParams("titletype", String.valueOf(titletype));
    }

    private String getJsonString() {
        return null;
    }
}
