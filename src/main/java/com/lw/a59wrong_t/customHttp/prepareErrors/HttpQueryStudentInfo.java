/*
 * Builds one of five list requests, chosen by loadType in the constructor, which sets both URL and
 * method: types 1 and 5 use POST, types 2 to 4 use GET. Two setParams overloads then fill the
 * parameters for whichever request the caller built.
 */
package com.lw.a59wrong_t.customHttp.prepareErrors;

import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.StudentList;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

/**
 * 学生名单信息
 */
public class HttpQueryStudentInfo extends BaseHttp<StudentList> {

    /**
     * 不带有分页加载功能
     */
    public HttpQueryStudentInfo(int loadType) {
        // A loadType outside 1 to 5 matches no case, so the constructor sets neither URL nor
        // method.
        switch (loadType) {
            case 1:
                setUrl(UrlCongfig.STUDENTS_LIST);
                setHttpMethod(HTTPMETHOD_POST);
                break;
            case 2:
                setUrl(UrlCongfig.SUBJECTS_LIST);
                setHttpMethod(HTTPMETHOD_GET);
                break;
            case 3:
                setUrl(UrlCongfig.GRADES_LIST);
                setHttpMethod(HTTPMETHOD_GET);
                break;
            case 4:
                setUrl(UrlCongfig.EDUCATION_LIST);
                setHttpMethod(HTTPMETHOD_GET);
                break;
            case 5:
                setUrl(UrlCongfig.STUDENT_LIST_TO_CLASSNOTE);
                setHttpMethod(HTTPMETHOD_POST);
                break;
        }
    }


    public void setParams(long user_id, int subject_id, int grade, String student_name) {
        clearParams();
        addParams("user_id", String.valueOf(user_id));
        addParams("subject_id", String.valueOf(subject_id));
        // The grade argument travels under the key grade_id.
        addParams("grade_id", String.valueOf(grade));
        // A null student_name leaves the key out; otherwise String.valueOf returns the name
        // itself.
        if (student_name != null) {
            addParams("student_name", String.valueOf(student_name));
        }
    }

    public void setParams(long user_id, int status) {
        clearParams();
        addParams("user_id", String.valueOf(user_id));
        addParams("status", String.valueOf(status));
    }

    private String getJsonString() {
        return null;
    }
}
