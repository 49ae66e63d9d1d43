/*
 * Fetches all paper filter types by GET from API.url_query_paper_types into an HttpWithArrayResult
 * of FilterLabelModel, adding no parameters of its own.
 */
package com.lw.a59wrong_t.customHttp;

import com.lw.a59wrong_t.customHttp.base.API;
import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.FilterLabelModel;
import com.lw.a59wrong_t.model.httpModel.HttpWithArrayResult;

/**
 * 获取所有试卷筛选类型
 */
public class HttpQueryPaperTypes extends BaseHttp<HttpWithArrayResult<FilterLabelModel>> {

    public HttpQueryPaperTypes() {
        setUrl(API.url_query_paper_types);
        setHttpMethod(HTTPMETHOD_GET);
    }

}
