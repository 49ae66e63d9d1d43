/*
 * Builds the POST request for one wrong question's detail record; setParams clears earlier
 * parameters and sends wrong_id as decimal text.
 */
package com.lw.a59wrong_t.customHttp.prepareErrors;

import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.prepareErrors.WrongDetailInfo;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

/**
 * 更新某一错题的详细信息
 */
public class HttpUpdateErrorDetail extends BaseHttp<WrongDetailInfo> {
    public HttpUpdateErrorDetail() {
        setUrl(UrlCongfig.WRONGS_DETAIL);
        setHttpMethod(HTTPMETHOD_POST);
    }


    public void setParams(long wrong_id) {
        clearParams();
        addParams("wrong_id", String.valueOf(wrong_id));
    }


}
