/*
 * Prepares a POST to the home-page query URL, typed to HomePageInfo, for one user.
 */
package com.lw.a59wrong_t.customHttp;

import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.HomePageInfo;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

/**
 * 查询首页信息
 */
public class HttpHomePageInfo extends BaseHttp<HomePageInfo>{

    public HttpHomePageInfo() {
        setUrl(UrlCongfig.QUERY_HOME_PAGE_INFO);
        setHttpMethod(HTTPMETHOD_POST);
    }

    /**
     * The long id is sent as decimal text, so 1024 goes out as "1024".
     */
    public void setParams(long user_id) {
        clearParams();
        addParams("user_id", String.valueOf(user_id));
    }
}
