/*
 * Builds a POST that attaches courseware to a scheduled class. It sends the slot id plus the
 * selected notes' course ids, joined into one comma-separated string.
 */
package com.lw.a59wrong_t.customHttp.schedule;

import com.lw.a59wrong_t.customHttp.base.API;
import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.model.ClassNoteInfo;

import java.util.List;

/**
 * 描述：本类用于为排课绑定讲义
 */
public class HttpScheduleBindCourseware extends BaseHttp<Status> {
    public HttpScheduleBindCourseware() {
        setUrl(API.url_schedule_bind_courseware);
        setHttpMethod(HTTPMETHOD_POST);
    }

    /**
     * @param slot_id     排课ID
     * @param classNoteInfos     课程讲义列表
     */
    public void setParams(String slot_id,  List<ClassNoteInfo> classNoteInfos) {
        clearParams();
        addParams("slot_id", slot_id);
        // A null or empty list sends no courseIds parameter at all, only slot_id.
        if (classNoteInfos != null && !classNoteInfos.isEmpty()) {
            StringBuilder strIds = new StringBuilder();
            for(ClassNoteInfo classNoteInfo : classNoteInfos){
                // A comma goes before each id except the first. For example, ids 7, 9 and 12 give
                // "7,9,12" with no trailing comma.
                if(strIds.length() > 0){
                    strIds.append(",");
                }
                strIds.append(classNoteInfo.getCourse_id());
            }
            addParams("courseIds", strIds.toString());
        }
    }
}
