/*
 * Sets only a GET to the teaching-school URL, typed to an array result of TeachingSchool; this
 * class adds no parameters of its own.
 */
package com.lw.a59wrong_t.customHttp;

import com.lw.a59wrong_t.customHttp.base.API;
import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.httpModel.HttpWithArrayResult;
import com.lw.a59wrong_t.model.httpModel.TeachingSchool;

/**
 * 查询负责年级及学校
 */
public class HttpFindTeachingSchool extends BaseHttp<HttpWithArrayResult<TeachingSchool>> {

    public HttpFindTeachingSchool() {
        setUrl(API.url_find_teaching_school);
        setHttpMethod(HTTPMETHOD_GET);
    }
}
