/*
 * Builds the POST a teacher sends when finishing a class. It carries a fixed assess_type of "1",
 * the comment text, the schedule id, the comma-joined course ids of the notes used, and the
 * logged-in teacher's user id.
 */
package com.lw.a59wrong_t.customHttp.schedule;

import com.lw.a59wrong_t.customHttp.base.API;
import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.model.ClassNoteInfo;
import com.lw.a59wrong_t.model.httpModel.HttpScheduleItemModel;
import com.lw.a59wrong_t.model.httpModel.HttpWithObjectResult;

import java.util.List;

/**
 * 描述：本类用于课程结束，老师对于课程的结束提交
 */
public class HttpScheduleFinishClass extends BaseHttp<HttpWithObjectResult<HttpScheduleItemModel>> {
    public HttpScheduleFinishClass() {
        setUrl(API.url_schedule_finish_class);
        setHttpMethod(HTTPMETHOD_POST);
    }

    /**
     * @param paike_id     排课ID
     * @param assess_content     评论内容
     */
    public void setParams(String paike_id, String assess_content, List<ClassNoteInfo> classNoteInfos) {
        clearParams();
        addParams("assess_type", "1");
        addParams("assess_content", assess_content);
        addParams("paike_id", paike_id);
        // Ids are joined the same way as for binding courseware, for example "3,5". A null or
        // empty list leaves out courseIds entirely.
        if (classNoteInfos != null && !classNoteInfos.isEmpty()) {
            StringBuilder strIds = new StringBuilder();
            for(ClassNoteInfo classNoteInfo : classNoteInfos){
                if(strIds.length() > 0){
                    strIds.append(",");
                }
                strIds.append(classNoteInfo.getCourse_id());
            }
            addParams("courseIds", strIds.toString());
        }
        // The user id comes from the record that has login set, so a teacher must be logged in
        // when this is called.
        addParams("user_id", "" + UserDao.getCurrentUser().getUser_id());
    }
}
