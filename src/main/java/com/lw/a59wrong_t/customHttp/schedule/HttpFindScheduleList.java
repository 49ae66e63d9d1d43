/*
 * Builds the GET request for a schedule list. The query holds a student, a teacher, an optional
 * time range and an optional slot type. The short setParams overload reads the teacher from the
 * logged-in user in the local database and passes type -1. The full overload clears earlier
 * parameters first, so one instance can be reused.
 */
package com.lw.a59wrong_t.customHttp.schedule;

import android.text.TextUtils;

import com.lw.a59wrong_t.bean.Teacher;
import com.lw.a59wrong_t.customHttp.base.API;
import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.model.httpModel.HttpScheduleModel;
import com.lw.a59wrong_t.model.httpModel.HttpWithArrayResult;

/**
 * classType: -1 默认
 * 1: 空闲时间
 * 3：有课的时间
 * 描述：本类用于处理获取课程列表请求
 */
public class HttpFindScheduleList extends BaseHttp<HttpWithArrayResult<HttpScheduleModel>> {
    public HttpFindScheduleList() {
        setUrl(API.url_schedule_list);
        setHttpMethod(HTTPMETHOD_GET);
    }

    public void setParams(String student_id, final String dayTime,final String endTime){
        // A teacher must be logged in. The user id and staff number come from the record that has
        // login set.
        Teacher teacher = UserDao.getCurrentUser();
        setParams(student_id,teacher.getUser_id()+"",teacher.getIdentification_id(),dayTime,endTime,-1);
    }
    /**
     * @param student_id 学生 ID
     * @param teacher_id 老师 ID
     * @param idnumber 老师 员工号
     * @param start_time 起始时间，非必需
     * @param end_time 结束时间，非必需
     */
    public void setParams(String student_id, String teacher_id,String idnumber, String start_time, String end_time, int type) {
        clearParams();
        addParams("student_id",student_id);
        addParams("teacher_id",teacher_id);
        addParams("idnumber",idnumber);
        if(!TextUtils.isEmpty(start_time)){
            addParams("start_time",start_time);
        }
        if(!TextUtils.isEmpty(end_time)){
            addParams("end_time",end_time);
        }
        // Only 1 (free time) and 3 (time with classes) are sent. Type -1, or any other value,
        // leaves the type filter out of the query.
        if(type == 1 || type == 3){
            addParams("type",""+type);
        }
    }
}
