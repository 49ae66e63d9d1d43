/*
 * Builds the POST with which a teacher rates the notes after class. It sends assess_type fixed at
 * "1", the comment, the slot id and the logged-in teacher's user id. All of these are cleared and
 * refilled on every setParams call.
 */
package com.lw.a59wrong_t.customHttp.schedule;

import com.lw.a59wrong_t.customHttp.base.API;
import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.dao.UserDao;

/**
 * 描述：本类用于课程结束后，老师对于讲义的评价
 */
public class HttpScheduleRating extends BaseHttp<Status> {
    public HttpScheduleRating() {
        setUrl(API.url_schedule_rating);
        setHttpMethod(HTTPMETHOD_POST);
    }

    /**
     * @param slot_id         排课ID
     * @param assess_content 评论内容
     */
    public void setParams(String slot_id, String assess_content) {
        clearParams();
        addParams("assess_type", "1");
        addParams("assess_content", assess_content);
        addParams("slot_id", slot_id);
        addParams("user_id", "" + UserDao.getCurrentUser().getUser_id());
    }
}
