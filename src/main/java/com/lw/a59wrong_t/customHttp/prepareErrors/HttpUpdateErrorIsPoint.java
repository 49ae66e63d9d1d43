/*
 * Serves nine POST actions that share one result type. The constructor's type, 1 to 9, picks the
 * URL, and a setter fills that action's parameters. Nothing ties a setter to a type, so the caller
 * must pair them. Each setter begins with clearParams() and adds only its own keys.
 */
package com.lw.a59wrong_t.customHttp.prepareErrors;

import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.httpModel.CommonHttpResult;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

/**
 * 更新某一错题是否为重点，删除回访信息
 */
public class HttpUpdateErrorIsPoint extends BaseHttp<CommonHttpResult> {

    public HttpUpdateErrorIsPoint(int type) {
        // Types outside 1 to 9 set no URL, yet the method below is still set to POST.
        switch (type) {
            case 1:
                setUrl(UrlCongfig.UPDATE_ERROR_IS_POINT);
                break;
            case 2:
                setUrl(UrlCongfig.UPDATE_CLASSNOTE_NAME);
                break;
            case 3:
                setUrl(UrlCongfig.DELETE_CLASSNOTE);
                break;
            case 4:
                setUrl(UrlCongfig.CREATE_UPDATE_ERROR_KNOWLEDGE);
                break;
            case 5:
                setUrl(UrlCongfig.CREATE_UPDATE_COURSEWAREINFO);
                break;
            case 6:
                setUrl(UrlCongfig.DELETE_ERRORS);
                break;
            case 7:
                setUrl(UrlCongfig.DELETE_CALLBACKINFO);
                break;
            case 8:
                setUrl(UrlCongfig.MARKED_EXAM_PAPERS);
                break;
            case 9:
                setUrl(UrlCongfig.DELETE_STUDYGUIDE_INFO);
                break;
        }

        // This runs after the switch, so every type shares POST.
        setHttpMethod(HTTPMETHOD_POST);
    }


    public void setParams(long wrong_id, int emphases_flg) {
        clearParams();
        addParams("wrong_id", String.valueOf(wrong_id));
        addParams("emphases_flg", String.valueOf(emphases_flg));

    }
    /**
     * A call such as setParams(7L, 3) picks the (long, int) overload above, not this one;
     * course_name must be a String to land here.
     */
    public void setParams(long course_id, String course_name) {
        clearParams();
        addParams("course_id", String.valueOf(course_id));
        addParams("course_name",  course_name);

    }

    public void setParams(long wrong_id, long user_id,int subject_id, String kenIds,String kenNames) {
        clearParams();
        addParams("wrong_id", String.valueOf(wrong_id));
        addParams("user_id", String.valueOf(user_id));
        addParams("subject_id", String.valueOf(subject_id));
        // kenIds and kenNames pass through String.valueOf, so a null becomes the text null, while
        // addWrongIds and similar keys are passed as given.
        addParams("kenIds", String.valueOf(kenIds));
        addParams("kenNames", String.valueOf(kenNames));
    }

    public void setParams(long course_id) {
        clearParams();
        addParams("course_id", String.valueOf(course_id));
    }
    /**
     * These three single-long setters carry their own names because setParams(long) already exists
     * with the course_id key; each sends a different key.
     */
    public void setParamsForDeleteErrors(long wrong_id) {
        clearParams();
        addParams("wrong_id", String.valueOf(wrong_id));
    }
    public void setParamsForDeleteCallBackHistory(long visit_id) {
        clearParams();
        addParams("visit_id", String.valueOf(visit_id));
    }
    public void setParamsForDeleteStudyGuideHistory(long guide_id) {
        clearParams();
        addParams("guide_id", String.valueOf(guide_id));
    }

    public void setParams(long course_id, String addWrongIds, String delWrongIds) {
        clearParams();
        addParams("course_id", String.valueOf(course_id));
        addParams("addWrongIds", addWrongIds);
        addParams("delWrongIds", delWrongIds);
    }

    public void setParams(long user_id, long paper_id, String testIds, String quizScores) {
        clearParams();
        addParams("user_id", String.valueOf(user_id));
        addParams("paper_id", String.valueOf(paper_id));
        addParams("testIds", testIds);
        addParams("quizScores", quizScores);
    }


    private String getJsonString() {
        return null;
    }
}
