/*
 * Builds a GET request for the details of one scheduled class, with its slot id as the only
 * parameter.
 */
package com.lw.a59wrong_t.customHttp.schedule;

import com.lw.a59wrong_t.customHttp.base.API;
import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.httpModel.HttpWithArrayResult;
import com.lw.a59wrong_t.model.httpModel.ScheduleDetailModel;

/**
 * 描述：本类用于获取排课的详细信息
 */
public class HttpFindSchedureDetail extends BaseHttp<HttpWithArrayResult<ScheduleDetailModel>> {
    public HttpFindSchedureDetail() {
        setUrl(API.url_schedule_detail);
        setHttpMethod(HTTPMETHOD_GET);
    }

    /**
     * @param slot_id 排课 ID
     */
    public void setParams(String slot_id){
        // Clearing first drops parameters left from an earlier call, so a reused instance sends
        // only the current slot id.
        clearParams();
        addParams("slot_id",slot_id);
    }
}
