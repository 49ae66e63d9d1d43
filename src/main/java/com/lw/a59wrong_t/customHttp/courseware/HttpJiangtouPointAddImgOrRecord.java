/*
 * Builds a POST that uploads an image or a recording for the key point of a wrong question. The
 * three-argument setParams fixes type to "1" for an image. The five-argument one takes the type
 * from the caller and also sends the duration.
 */
package com.lw.a59wrong_t.customHttp.courseware;

import com.lw.a59wrong_t.customHttp.base.API;
import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.httpModel.CourseDetailOneErrorInfo;
import com.lw.a59wrong_t.model.httpModel.HttpWithObjectResult;

import java.io.File;

/**
 * 讲透错题：添加考点的图片或录音，返回的 wrong_ken_pic_id / wrong_ken_audio_id 为新文件的id
 */
public class HttpJiangtouPointAddImgOrRecord extends BaseHttp<HttpWithObjectResult<CourseDetailOneErrorInfo>> {

    public HttpJiangtouPointAddImgOrRecord() {
        setUrl(API.url_courseware_jiangtou_Point_addFile);
        setHttpMethod(HTTPMETHOD_POST);
    }

    /**
     * 添加图片（type 为 1）
     */
    public void setParams(String course_id, String wrong_id, String imgPath) {
        clearParams();
        addParams("course_id", course_id);
        addParams("wrong_id", wrong_id);
        addParams("type", "1");
        addParams("file", new File(imgPath));
    }

    /**
     * 添加录音
     *
     * @param type     文件类型，2 为音频
     * @param duration 录音时长（秒）
     */
    public void setParams(String course_id, String wrong_id, String recordPath, String type, int duration) {
        clearParams();
        addParams("course_id", course_id);
        addParams("wrong_id", wrong_id);
        // Passed through unchecked; only the javadoc ties "2" to audio.
        addParams("type", type);
        // Sent as decimal text, e.g. a 15 second recording becomes "15".
        addParams("duration", String.valueOf(duration));
        addParams("file", new File(recordPath));
    }
}
