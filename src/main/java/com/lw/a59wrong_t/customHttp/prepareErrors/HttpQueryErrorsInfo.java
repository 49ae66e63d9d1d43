/*
 * Builds the POST request for a student's wrong-question list, 50 per page. setParams always sends
 * student_id, subject_id, pageIndex and pageSize, and adds each optional filter only when it holds
 * a usable value.
 */
package com.lw.a59wrong_t.customHttp.prepareErrors;

import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.WrongList;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

/**
 * 错题信息
 */
public class HttpQueryErrorsInfo extends BaseHttp<WrongList> {
    public HttpQueryErrorsInfo() {
        setUrl(UrlCongfig.WRONGS_LIST);
        setHttpMethod(HTTPMETHOD_POST);
    }


    public void setParams(long student_id, int subject_id, String education_phase, int emphases_flg, int capture, int pageIndex, String reason, String ken_id, String start_time, String end_time) {
        clearParams();
        addParams("student_id", String.valueOf(student_id));
        addParams("subject_id", String.valueOf(subject_id));
        // Null and empty strings both drop the key; the same rule applies to reason and ken_id.
        if (education_phase != null && education_phase.length() != 0) {
            addParams("education_phase", education_phase);
        }
        // emphases_flg and capture are sent only when 0 or 1, so a value of 2 omits that filter.
        if (emphases_flg == 0 || emphases_flg == 1) {
            addParams("emphases_flg", String.valueOf(emphases_flg));
        }
        if (capture == 0 || capture == 1) {
            addParams("capture", String.valueOf(capture));
        }
        addParams("pageIndex", String.valueOf(pageIndex));
        addParams("pageSize", String.valueOf(50));
        if (reason != null && reason.length() != 0) {
            addParams("reason", reason);
        }

        if (ken_id != null && ken_id.length() != 0) {
            addParams("ken_id", ken_id);
        }
        // Unlike the other text filters, the dates are checked only for null, so a pair of empty
        // strings is still sent.
        if (start_time != null && end_time != null) {

            addParams("start_time", start_time);
            addParams("end_time", end_time);
        }

    }

    private String getJsonString() {
        return null;
    }
}
