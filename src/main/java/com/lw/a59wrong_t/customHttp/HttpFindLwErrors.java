/*
 * Prepares a paged GET for a wrong-question search, typed to an object result wrapping
 * LwErrorsResult. It filters by grade, subject, question type, difficulty, year, paper type,
 * knowledge points and keyword.
 */
package com.lw.a59wrong_t.customHttp;

import com.lw.a59wrong_t.customHttp.base.API;
import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.model.httpModel.HttpWithObjectResult;
import com.lw.a59wrong_t.model.httpModel.LwErrorsResult;

/**
 * 查询错题
 */
public class HttpFindLwErrors extends BaseHttp<HttpWithObjectResult<LwErrorsResult>> {

    public HttpFindLwErrors() {
        setUrl(API.url_query_lw_errors);
        setHttpMethod(HTTPMETHOD_GET);
    }

    /**
     * Page index and size are sent as decimal text, and the filter strings pass through untouched.
     * user_id is read from UserDao when this runs, so a current user must exist first, and a later
     * user change needs another call.
     */
    public void setParams(int pageIndex, int pageSize, String grade_id, String subject_id, String qtype, String diff, String year, String paperType, String knowledges, String keyWord) {
        clearParams();
        addParams("pageIndex", String.valueOf(pageIndex));
        addParams("pageSize", String.valueOf(pageSize));
        addParams("grade_id", grade_id);
        addParams("subject_id", subject_id);
        addParams("qtype", qtype);
        addParams("diff", diff);
        addParams("year", year);
        addParams("paperType", paperType);
        addParams("knowledges", knowledges);
        addParams("keyWord", keyWord);
        addParams("user_id", UserDao.getCurrentUser().getUser_id()+"");
    }
}
