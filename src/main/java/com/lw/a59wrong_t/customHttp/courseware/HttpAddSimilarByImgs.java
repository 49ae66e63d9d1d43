/*
 * Builds a POST that uploads a list of image files to create similar questions for one wrong
 * question in a course.
 */
package com.lw.a59wrong_t.customHttp.courseware;

import com.lw.a59wrong_t.customHttp.base.API;
import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.httpModel.AddSimilarResult;
import com.lw.a59wrong_t.model.httpModel.HttpWithArrayResult;

import java.io.File;
import java.util.ArrayList;

/**
 * 单题上传图片添加相似题，每张图片一道相似题，返回的相似题与图片顺序一致
 */
public class HttpAddSimilarByImgs extends BaseHttp<HttpWithArrayResult<AddSimilarResult>> {

    public HttpAddSimilarByImgs() {
        setUrl(API.url_courseware_add_similar_by_imgs);
        setHttpMethod(HTTPMETHOD_POST);
    }

    public void setParams(ArrayList<File> files, String course_id, String wrong_id) {
        clearParams();
        addParams("course_id", course_id);
        addParams("wrong_id", wrong_id);
        // The whole list is added under the single key themePic, not one key per file.
        addParams("themePic", files);
    }
}
