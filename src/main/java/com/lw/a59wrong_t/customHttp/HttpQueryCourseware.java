/*
 * Fetches one courseware record by GET from API.url_query_new_courseware_by_id, with the reply
 * wrapped as HttpWithObjectResult of CoursewareDetail; setParams sets the course_id to look up.
 */
package com.lw.a59wrong_t.customHttp;

import com.lw.a59wrong_t.customHttp.base.API;
import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.httpModel.CoursewareDetail;
import com.lw.a59wrong_t.model.httpModel.HttpWithObjectResult;

public class HttpQueryCourseware extends BaseHttp<HttpWithObjectResult<CoursewareDetail>> {

    public HttpQueryCourseware(int create_type) {
        setUrl(API.url_query_new_courseware_by_id);
        setHttpMethod(HTTPMETHOD_GET);
    }

    public void setParams(String course_id) {
        clearParams();
       addParams("course_id", course_id);
    }
}
