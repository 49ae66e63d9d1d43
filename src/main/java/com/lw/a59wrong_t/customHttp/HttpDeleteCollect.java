/*
 * Prepares a POST to the collection-removal URL, typed to Info, that cancels one collected item
 * for a user.
 */
package com.lw.a59wrong_t.customHttp;

import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.Info;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

/**
 * 取消收藏
 */
public class HttpDeleteCollect extends BaseHttp<Info> {

    public HttpDeleteCollect() {
        setUrl(UrlCongfig.TEXT_DelCollectionInfo);
        setHttpMethod(HTTPMETHOD_POST);
    }

    /**
     * All four values are strings passed through unchanged; origin is already text here, while
     * HttpCollect takes it as an int.
     */
    public void setParams(String user_id, String origin_id, String subject_id, String origin) {
        clearParams();
        addParams("user_id", user_id);
        addParams("origin_id", origin_id);
        addParams("subject_id", subject_id);
        addParams("origin", origin);
    }

    private String getJsonString(){
        return null;
    }
}
