/*
 * Prepares a POST to report/getTeaCourseWrongClassCount.action, typed to CourseWrongClassCount,
 * for a teacher's counts over a time range.
 */
package com.lw.a59wrong_t.customHttp;

import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.CourseWrongClassCount;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

/**
 * 老师接口
 */
public class HttpGetTeaCourseWrongClassCount extends BaseHttp<CourseWrongClassCount> {

    public HttpGetTeaCourseWrongClassCount() {
        setUrl(UrlCongfig.url + "report/getTeaCourseWrongClassCount.action");
        setHttpMethod(HTTPMETHOD_POST);
    }

    /**
     * The time bounds pass through as strings; seach_type is sent under the key search_type as
     * decimal text, so 1 becomes "1".
     */
    public void setParams(String user_id, String start_time, String end_time, int seach_type) {
        clearParams();
        addParams("user_id", user_id);
        addParams("start_time", start_time);
        addParams("end_time", end_time);
        addParams("search_type", "" + seach_type);
    }
}
