/*
 * Renames a paper by posting paper_id and paper_name to paperInfo/updatePaperName.action, with the
 * reply parsed as LoginBean.
 */
package com.lw.a59wrong_t.customHttp;

import com.lw.a59wrong_t.bean.LoginBean;
import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

public class HttpUpdatePaperName extends BaseHttp<LoginBean> {

    public HttpUpdatePaperName() {
        setUrl(UrlCongfig.url+"paperInfo/updatePaperName.action");
        setHttpMethod(HTTPMETHOD_POST);
    }

    /**
     * Both values are strings and are sent unchanged.
     */
    public void setParams(String paper_id, String  paper_name) {
        clearParams();
        addParams("paper_id", paper_id);
        addParams("paper_name", paper_name);
    }
}
