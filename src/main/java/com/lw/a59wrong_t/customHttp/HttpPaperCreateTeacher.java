/*
 * Posts a student's paper question set to UrlCongfig.GENERATING_TEST_PAPER and reads a
 * PaperCreateTeacher reply; setParams turns both ids into text and the questions into JSON text.
 */
package com.lw.a59wrong_t.customHttp;

import com.google.gson.JsonObject;
import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.PaperCreateTeacher;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

public class HttpPaperCreateTeacher extends BaseHttp<PaperCreateTeacher> {


    public HttpPaperCreateTeacher() {
        setUrl(UrlCongfig.GENERATING_TEST_PAPER);
        setHttpMethod(HTTPMETHOD_POST);
    }

    public void setParams(long user_id, long student_id, JsonObject paperQuestionsJson) {
        clearParams();
        addParams("user_id", String.valueOf(user_id));
        addParams("student_id", String.valueOf(student_id));
        // Concatenating with an empty string calls JsonObject.toString, which gives its JSON text;
        // a null object would go out as the text null.
        addParams("paperQuestionsJsonValue",""+paperQuestionsJson);
    }

    private String getJsonString() {
        return null;
    }

}
