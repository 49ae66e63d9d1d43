/*
 * Builds a POST that uploads one image as a student answer for a wrong question in a course, with
 * the file type fixed to image.
 */
package com.lw.a59wrong_t.customHttp.courseware;

import com.lw.a59wrong_t.customHttp.base.API;
import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.httpModel.CourseDetailOneErrorInfo;
import com.lw.a59wrong_t.model.httpModel.HttpWithObjectResult;

import java.io.File;

/**
 * 添加学生解答图片，返回的 stu_answer_pic_id 为新图片的id
 */
public class HttpCoursewareStudentAnswerAddFile extends BaseHttp<HttpWithObjectResult<CourseDetailOneErrorInfo>> {

    public HttpCoursewareStudentAnswerAddFile() {
        setUrl(API.url_courseware_student_answer_add_file);
        setHttpMethod(HTTPMETHOD_POST);
    }

    public void setParams(String course_id, String wrong_id, String imgPath) {
        clearParams();
        addParams("course_id", course_id);
        addParams("wrong_id", wrong_id);
        // 1 图片，2 音频
        addParams("type", "1");
        // The File is made from the path without checking here that the file exists.
        addParams("file", new File(imgPath));
    }
}
