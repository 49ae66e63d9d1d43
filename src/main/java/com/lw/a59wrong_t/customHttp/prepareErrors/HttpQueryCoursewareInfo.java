/*
 * Builds the paged POST request for courseware (class note) lists. The constructor fixes URL and
 * method, then one of two setters fills the parameters, each starting from clearParams().
 * setParams is the filtered listing with a fixed page size of 10. setBindClassNoteListParams is a
 * narrower query with a fixed course_status of 3 and a page size the caller chooses.
 */
package com.lw.a59wrong_t.customHttp.prepareErrors;

import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.ClassNoteList;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

/**
 * 课件信息
 */
public class HttpQueryCoursewareInfo extends BaseHttp<ClassNoteList> {


    /**
     * 带有分页加载功能
     */
    public HttpQueryCoursewareInfo() {
        setUrl(UrlCongfig.LOAD_NEWCLASSNOTE_LIST);
        setHttpMethod(HTTPMETHOD_POST);
    }


    public void setParams(long teacher_id, long student_id, int subject_id, int grade, int pageIndex, String start_time, String end_time, String course_status, int assessment_status) {
        clearParams();
        addParams("teacher_id", String.valueOf(teacher_id));
        addParams("student_id", String.valueOf(student_id));
        addParams("subject_id", String.valueOf(subject_id));
        addParams("grade", String.valueOf(grade));
        addParams("pageIndex", String.valueOf(pageIndex));
        addParams("pageSize", String.valueOf(10));
        // Dates go only as a pair: if either is null, neither is sent.
        if (start_time != null && end_time != null) {

            addParams("start_time", start_time);
            addParams("end_time", end_time);
        }
        if (course_status != null) {
            addParams("course_status",course_status);
        }
        // Only 0 and 1 are sent; any other value, such as -1, leaves assessment_status out of the
        // request.
        if (assessment_status == 0 || assessment_status == 1) {
            addParams("assessment_status", String.valueOf(assessment_status));
        }

    }

    public void setBindClassNoteListParams(String slot_id,long teacher_id, long student_id, int subject_id,int pageIndex, int pageSize) {
        clearParams();
        addParams("teacher_id", String.valueOf(teacher_id));
        addParams("student_id", String.valueOf(student_id));
        addParams("subject_id", String.valueOf(subject_id));
        addParams("course_status","3");
        addParams("slot_id", slot_id);
        // pageIndex + "" yields the same decimal text as String.valueOf, so 2 becomes "2".
        addParams("pageIndex", pageIndex + "");
        addParams("pageSize", pageSize + "");

    }


    private String getJsonString() {
        return null;
    }
}
