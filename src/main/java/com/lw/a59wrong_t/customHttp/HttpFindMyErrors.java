/*
 * Prepares a paged GET for the teacher's own wrong questions, typed to an object result wrapping
 * MyErrorsResult.
 */
package com.lw.a59wrong_t.customHttp;

import com.lw.a59wrong_t.customHttp.base.API;
import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.model.httpModel.HttpWithObjectResult;
import com.lw.a59wrong_t.model.httpModel.MyErrorsResult;

/**
 * 查询我的错题
 */
public class HttpFindMyErrors extends BaseHttp<HttpWithObjectResult<MyErrorsResult>> {

    public HttpFindMyErrors() {
        setUrl(API.url_query_my_errors);
        setHttpMethod(HTTPMETHOD_GET);
    }

    /**
     * Has the same shape as the LwErrors query, but the keys differ: titletype and difficulty
     * instead of qtype and diff, with no paper type or keyword. user_id comes from the current
     * user in UserDao, which must be set.
     */
    public void setParams(int pageIndex, int pageSize, String subject_id, String grade_id, String titletype, String difficulty, String year, String knowledges) {
        clearParams();
        addParams("pageIndex", String.valueOf(pageIndex));
        addParams("pageSize", String.valueOf(pageSize));
        addParams("subject_id", subject_id);
        addParams("grade_id", grade_id);
        addParams("titletype", titletype);
        addParams("difficulty", difficulty);
        addParams("year", year);
        addParams("user_id", UserDao.getCurrentUser().getUser_id()+"");
        addParams("knowledges", knowledges);
    }
}
