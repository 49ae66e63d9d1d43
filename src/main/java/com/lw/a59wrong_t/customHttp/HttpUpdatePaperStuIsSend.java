/*
 * Posts one paper_id to paperInfo/updatePaperStuIsSend.action and reads an Info reply, with
 * setParams as the only place the id is set.
 */
package com.lw.a59wrong_t.customHttp;

import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.Info;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

public class HttpUpdatePaperStuIsSend extends BaseHttp<Info> {

    public HttpUpdatePaperStuIsSend() {
        setUrl(UrlCongfig.url+"paperInfo/updatePaperStuIsSend.action");
        setHttpMethod(HTTPMETHOD_POST);
    }

    public void setParams(String paper_id) {
        clearParams();
        addParams("paper_id", paper_id);
    }

}
