/*
 * Prepares a POST to my/getFileInfoList.action, typed to Data_Info, that fetches one page of a
 * user's files.
 */
package com.lw.a59wrong_t.customHttp;

import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.Data_Info;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

public class HttpGetFileInfoList extends BaseHttp<Data_Info> {
    public HttpGetFileInfoList(){
        setUrl(UrlCongfig.url + "my/getFileInfoList.action");
        setHttpMethod(HTTPMETHOD_POST);
    }

    /**
     * Page index and size arrive already as strings, so callers format them; nothing here checks
     * that they are numeric.
     */
    public void setParams(String user_id, String pageIndex, String pageSize) {
        clearParams();
        addParams("user_id", user_id);
        addParams("pageIndex", pageIndex);
        addParams("pageSize", pageSize);
    }
}
