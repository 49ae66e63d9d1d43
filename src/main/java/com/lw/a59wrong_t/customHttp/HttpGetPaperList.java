/*
 * Prepares a paged POST to paper/getPaperList.action, typed to GetPaperList, that filters saved
 * handouts by teacher, subject, grade, status and name.
 */
package com.lw.a59wrong_t.customHttp;

import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.GetPaperList;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

/**
 * 保存后的讲义列表
 */
public class HttpGetPaperList extends BaseHttp<GetPaperList> {
    public HttpGetPaperList(){
        setUrl(UrlCongfig.url + "paper/getPaperList.action");
        setHttpMethod(HTTPMETHOD_POST);
    }

    /**
     * Integer arguments become decimal text through string concatenation, so pageIndex 2 is sent
     * as "2"; concatenating grade_number leaves it unchanged, except that null becomes the text
     * "null".
     */
    public void setParams(String teacher_id, String student_id, String subject_id, String grade_number, int paper_status_tea, String paper_name, int pageIndex, int pageSize) {
        clearParams();
        addParams("teacher_id", teacher_id);
        addParams("subject_id", subject_id);
        addParams("grade_number", grade_number+"");
        addParams("paper_status_tea", paper_status_tea+"");
        addParams("paper_name", paper_name);
        addParams("pageIndex", pageIndex+"");
        addParams("pageSize", pageSize+"");
    }
}
