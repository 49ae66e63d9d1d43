/*
 * Prepares a POST to the courseware-creation URL from UrlCongfig, typed to CreateCourseware,
 * carrying the student, phase, subject, grade, chosen wrong-question ids and school.
 */
package com.lw.a59wrong_t.customHttp;

import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.CreateCourseware;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

/**
 * 生成电子讲义
 */
public class HttpCreateCourseware extends BaseHttp<CreateCourseware>{

    public HttpCreateCourseware() {
        setUrl(UrlCongfig.CREATE_COURSEWARE);
        setHttpMethod(HTTPMETHOD_POST);
    }

    /**
     * Each numeric argument is sent as its decimal text; wrongIds goes through String.valueOf, so
     * null is sent as the text "null" rather than being dropped.
     */
    public void setParams(long user_id, long student_id, int education_phase, int subject_id, int grade, String wrongIds, long school_id) {
        clearParams();
        addParams("user_id", String.valueOf(user_id));
        addParams("student_id", String.valueOf(student_id));
        addParams("education_phase", String.valueOf(education_phase));
        addParams("subject_id", String.valueOf(subject_id));
        addParams("grade", String.valueOf(grade));
        addParams("wrongIds", String.valueOf(wrongIds));
        addParams("school_id", String.valueOf(school_id));
    }

    private String getJsonString(){
        return null;
    }
}
