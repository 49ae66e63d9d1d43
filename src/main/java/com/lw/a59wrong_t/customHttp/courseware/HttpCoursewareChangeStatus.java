/*
 * Builds a POST that changes a course's status. setParams takes any status together with a list of
 * wrong ids, while setCompleteParams sets "2" with no list.
 */
package com.lw.a59wrong_t.customHttp.courseware;

import com.lw.a59wrong_t.customHttp.base.API;
import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.customHttp.base.Status;

/**
 * 课件状态修改：1 备课中，2 完成备课，3 完课
 */
public class HttpCoursewareChangeStatus extends BaseHttp<Status> {

    public HttpCoursewareChangeStatus() {
        setUrl(API.url_courseware_change_status);
        setHttpMethod(HTTPMETHOD_POST);
    }

    /**
     * @param noAnsweredWrongIds 没有上传学生解答的错题id，逗号分隔，可以为空串
     */
    public void setParams(String course_id, String course_status, String noAnsweredWrongIds) {
        clearParams();
        addParams("course_id", course_id);
        addParams("course_status", course_status);
        // Passed to addParams as given, including an empty string.
        addParams("wrong_ids", noAnsweredWrongIds);
    }

    /**
     * 完成备课（状态改为 2）
     */
    public void setCompleteParams(String course_id) {
        // Unlike setParams, no wrong_ids field is added here.
        clearParams();
        addParams("course_id", course_id);
        addParams("course_status", "2");
    }
}
