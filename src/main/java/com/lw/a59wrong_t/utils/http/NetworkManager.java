/*
 * Builds the request parameters for the student, subject, grade, wrong-question and courseware
 * calls, and hands them to one shared OkHttpUtils helper. Every method follows one path: it picks
 * a URL from UrlCongfig, collects key/value Param entries in a list, then calls postRequest, or
 * getRequest when there are no parameters. The caller's Context and ResultCallback are passed
 * straight through. Results come back only through that callback, and no method returns data. Some
 * keys are filled from UserDao's current user rather than from arguments, so those calls read the
 * logged-in user at the moment they run.
 */
package com.lw.a59wrong_t.utils.http;

import android.content.Context;
import android.util.Log;

import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.utils.http.OkHttpUtils.Param;

import java.util.ArrayList;
import java.util.List;

/**
 * Meant to be used as one shared instance from getInstance. The protected constructor leaves only
 * this package and subclasses able to create others.
 */
public class NetworkManager {
    /**
     * Taken once from OkHttpUtils.getmInstance in the constructor and reused by every request
     * method.
     */
    private OkHttpUtils okHttpUtils;
    public static NetworkManager instance;
    public static final String REQUEST_STATUS_SUCCESS = "success";
    public static final String REQUEST_STATUS_FAIL = "fail";

    protected NetworkManager() {
        okHttpUtils = OkHttpUtils.getmInstance();
    }

    /**
     * Synchronized so that two threads calling at once on first use cannot both see null and each
     * build a manager. After the first call it keeps returning the same object.
     */
    public synchronized static NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    /**
     * A null student_name leaves the key out entirely, but an empty string is still sent. user_id
     * is the logged-in teacher's.
     */
    public void getStudentsList(long subject_id, int grade_id, String student_name, Context context, final OkHttpUtils.ResultCallback resultCallback) {
        String url = UrlCongfig.STUDENTS_LIST;
        List<Param> params = new ArrayList<>();
        Param param = new Param();
        param.key = "user_id";
        param.value = String.valueOf(UserDao.getCurrentUser().getUser_id());
        params.add(param);

        Param param1 = new Param();
        param1.key = "subject_id";
        param1.value = String.valueOf(subject_id);
        params.add(param1);

        Param param3 = new Param();
        param3.key = "grade_id";
        param3.value = String.valueOf(grade_id);
        params.add(param3);

        if (student_name != null) {
            Param param4 = new Param();
            param4.key = "student_name";
            param4.value = student_name;
            params.add(param4);
        }

        // Parameters go out in the order they were added: user_id, subject_id, grade_id, then
        // student_name when present.
        okHttpUtils.postRequest(url, params, context, resultCallback);
    }

    /**
     * The subject and grade lists take no parameters and go out as GET requests. The other calls
     * here use POST.
     */
    public void getSubjectList(Context context, final OkHttpUtils.ResultCallback resultCallback) {
        String url = UrlCongfig.SUBJECTS_LIST;
        okHttpUtils.getRequest(url, context, resultCallback);
    }

    public void getGradeList(Context context, final OkHttpUtils.ResultCallback resultCallback) {
        String url = UrlCongfig.GRADES_LIST;
        okHttpUtils.getRequest(url, context, resultCallback);
    }

    public void getWrongList(long student_id, int subject_id, String grade_id, int emphases_flg, int capture,
                             int pageIndex, Context context, final OkHttpUtils.ResultCallback resultCallback) {
        String url = UrlCongfig.WRONGS_LIST;
        List<Param> params = new ArrayList<>();
        Param param = new Param();
        param.key = "student_id";
        param.value = String.valueOf(student_id);
        params.add(param);

        Param param1 = new Param();
        param1.key = "subject_id";
        param1.value = String.valueOf(subject_id);
        params.add(param1);

        // Sent under the key grade, not grade_id as in getStudentsList. It is sent only when the
        // string has text, so null or an empty string drops the filter.
        if (grade_id != null && grade_id.length() != 0) {
            Param param3 = new Param();
            param3.key = "grade";
            param3.value = String.valueOf(grade_id);
            params.add(param3);
        }

        // Only 0 and 1 are sent; any other value leaves emphases_flg out of the request. Example:
        // emphases_flg -1 with capture 1 posts student_id, subject_id, capture, pageIndex and
        // pageSize, in that order.
        if (emphases_flg == 0 || emphases_flg == 1) {
            Param param3 = new Param();
            param3.key = "emphases_flg";
            param3.value = String.valueOf(emphases_flg);
            params.add(param3);
        }

        // Follows the same 0-or-1 rule as emphases_flg; any other value omits capture.
        if (capture == 0 || capture == 1) {
            Param param3 = new Param();
            param3.key = "capture";
            param3.value = String.valueOf(capture);
            params.add(param3);
        }

        Param param4 = new Param();
        param4.key = "pageIndex";
        param4.value = String.valueOf(pageIndex);
        params.add(param4);

        // The page size is fixed at 50. pageIndex above is passed through unchanged, with no range
        // check here.
        Param param5 = new Param();
        param5.key = "pageSize";
        param5.value = String.valueOf(50);
        params.add(param5);

        okHttpUtils.postRequest(url, params, context, resultCallback);
    }

    /**
     * Unlike getWrongList, emphases_flg is posted whatever its value, with no 0-or-1 check.
     */
    public void upDateErrorIsPoint(long wrong_id, int emphases_flg, Context context, final OkHttpUtils.ResultCallback resultCallback) {
        String url = UrlCongfig.UPDATE_ERROR_IS_POINT;
        List<Param> params = new ArrayList<>();
        Param param = new Param();
        param.key = "wrong_id";
        param.value = String.valueOf(wrong_id);
        params.add(param);
        Param param1 = new Param();
        param1.key = "emphases_flg";
        param1.value = String.valueOf(emphases_flg);
        params.add(param1);
        okHttpUtils.postRequest(url, params, context, resultCallback);
    }

    /**
     * teacher_id is the logged-in teacher's. The page size is 10, not the 50 used by
     * getWrongList.
     */
    public void loadClassNoteList(long student_id, int subject_id, int grade, int pageIndex, Context context, final OkHttpUtils.ResultCallback resultCallback) {
        String url = UrlCongfig.LOAD_CLASSNOTE_LIST;
        List<Param> params = new ArrayList<>();
        Param param = new Param();
        param.key = "teacher_id";
        param.value = String.valueOf(UserDao.getCurrentUser().getUser_id());
        params.add(param);

        Param param1 = new Param();
        param1.key = "student_id";
        param1.value = String.valueOf(student_id);
        params.add(param1);

        Param param3 = new Param();
        param3.key = "subject_id";
        param3.value = String.valueOf(subject_id);
        params.add(param3);

        Param param4 = new Param();
        param4.key = "grade";
        param4.value = String.valueOf(grade);
        params.add(param4);

        Param param5 = new Param();
        param5.key = "pageIndex";
        param5.value = String.valueOf(pageIndex);
        params.add(param5);

        Param param6 = new Param();
        param6.key = "pageSize";
        param6.value = String.valueOf(10);
        params.add(param6);
        // Logs the whole parameter list at error level under the tag http before sending. The same
        // log line is repeated in the three methods below.
        Log.e("http", "重点:" + params.toString());
        okHttpUtils.postRequest(url, params, context, resultCallback);
    }

    /**
     * Posts course_id alone to DELETE_CLASSNOTE, whose path is the course status update action.
     */
    public void deteleClassNote(long course_id, Context context, final OkHttpUtils.ResultCallback resultCallback) {
        String url = UrlCongfig.DELETE_CLASSNOTE;
        List<Param> params = new ArrayList<>();
        Param param = new Param();
        param.key = "course_id";
        param.value = String.valueOf(course_id);
        params.add(param);
        Log.e("http", "重点:" + params.toString());
        okHttpUtils.postRequest(url, params, context, resultCallback);
    }

    public void updateClassNoteName(long course_id, String course_name, Context context, final OkHttpUtils.ResultCallback resultCallback) {
        String url = UrlCongfig.UPDATE_CLASSNOTE_NAME;
        List<Param> params = new ArrayList<>();
        Param param = new Param();
        param.key = "course_id";
        param.value = String.valueOf(course_id);
        params.add(param);

        Param param1 = new Param();
        param1.key = "course_name";
        // course_name is added as given, with no null check, unlike student_name in
        // getStudentsList.
        param1.value = course_name;
        params.add(param1);

        Log.e("http", "重点:" + params.toString());
        okHttpUtils.postRequest(url, params, context, resultCallback);
    }
    /*老师绑定职工号*/
    public void bindingStaffId(long staffID, int user_id, Context context, final OkHttpUtils.ResultCallback resultCallback) {
        // USER_BindingStaffID holds only a relative path, so the host prefix url is joined here;
        // the other methods use constants that already include it. staffID goes out under the key
        // IDCard, and user_id comes from the argument rather than from UserDao.
        String url = UrlCongfig.url + UrlCongfig.USER_BindingStaffID;
        List<Param> params = new ArrayList<>();
        Param param = new Param();
        param.key = "IDCard";
        param.value = String.valueOf(staffID);
        params.add(param);

        Param param1 = new Param();
        param1.key = "user_id";
        param1.value = String.valueOf(user_id);
        params.add(param1);
        Log.e("http", "重点:" + params.toString());
        okHttpUtils.postRequest(url, params, context, resultCallback);
    }

}
