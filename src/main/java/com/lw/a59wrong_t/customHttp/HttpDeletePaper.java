/*
 * Prepares a POST to the paper-deletion URL, typed to Info, that removes one saved handout by its
 * id.
 */
package com.lw.a59wrong_t.customHttp;

import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.Info;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

/**
 * 删除保存的讲义
 */
public class HttpDeletePaper extends BaseHttp<Info> {

    public HttpDeletePaper() {
        setUrl(UrlCongfig.TEXT_DeletePaper);
        setHttpMethod(HTTPMETHOD_POST);
    }

    /**
     * Resets parameters before adding paper_id, so repeated calls on one instance each send a
     * single id.
     */
    public void setParams(String paper_id) {
        clearParams();
        addParams("paper_id", paper_id);
    }

    private String getJsonString(){
        return null;
    }
}
