/*
 * Builds a POST that deletes one uploaded image or recording by its id.
 */
package com.lw.a59wrong_t.customHttp.courseware;

import com.lw.a59wrong_t.customHttp.base.API;
import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.customHttp.base.Status;

/**
 * 讲透错题：删除错因详情（或考点录音）的图片或录音
 */
public class HttpJiangtouWrongDeleteImgOrRecord extends BaseHttp<Status> {

    public HttpJiangtouWrongDeleteImgOrRecord() {
        setUrl(API.url_courseware_jiangtou_wrongReason_deleteFile);
        setHttpMethod(HTTPMETHOD_POST);
    }

    /**
     * @param wrongAnswerId 图片或录音的id
     */
    public void setParams(String wrongAnswerId) {
        clearParams();
        // The key is camel-case wrongAnswerId, unlike the snake_case keys used by the add
        // requests.
        addParams("wrongAnswerId", wrongAnswerId);
    }
}
