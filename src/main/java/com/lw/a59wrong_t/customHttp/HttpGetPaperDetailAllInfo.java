/*
 * Prepares a POST to paper/getPaperDetailAllInfo.action, typed to GetPaperDetailAllInfo, that
 * lists the questions of one handout.
 */
package com.lw.a59wrong_t.customHttp;

import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.GetPaperDetailAllInfo;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

/**
 * 查看讲义试题列表
 */
public class HttpGetPaperDetailAllInfo extends BaseHttp<GetPaperDetailAllInfo> {
    public HttpGetPaperDetailAllInfo(){
        setUrl(UrlCongfig.url + "paper/getPaperDetailAllInfo.action");
        setHttpMethod(HTTPMETHOD_POST);
    }

    /**
     * Takes the paper id as a string and sends it alone, replacing any earlier parameters.
     */
    public void setParams(String paper_id) {
        clearParams();
        addParams("paper_id", paper_id);
    }
}
