/*
 * Builds three POST requests chosen by the constructor's type: a return-visit upload with pictures
 * (1), one without pictures (2), and a paged visit list (3). For uploads, a private getJsonString
 * overload packs the fields into a single JSON text under visitJsonValue. The picture variant also
 * attaches the files under visitPic and lists their names inside the JSON.
 */
package com.lw.a59wrong_t.customHttp.prepareErrors;

import com.google.gson.JsonObject;
import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.prepareErrors.CallBackInfoList;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

import java.io.File;
import java.util.ArrayList;

/**
 * 回访图片上传服务
 * 回访信息列表接口
 */
public class HttpUploadCallBackPic extends BaseHttp<CallBackInfoList> {


    /**
     * Any type other than 1 to 3 sets neither URL nor method.
     */
    public HttpUploadCallBackPic(int type) {
        switch (type) {
            case 1:
                setUrl(UrlCongfig.UPLOAD_CALLBACKINFO_WITH_PICS);
                setHttpMethod(HTTPMETHOD_POST);
                break;
            case 2:
                setUrl(UrlCongfig.UPLOAD_CALLBACKINFO_NO_PICS);
                setHttpMethod(HTTPMETHOD_POST);
                break;
            case 3:
                setUrl(UrlCongfig.DOWNLOAD_CALLBACKINFO);
                setHttpMethod(HTTPMETHOD_POST);
                break;
        }
    }

    /**
     * visitJsonValue is built from the same files list that is attached, so the names inside the
     * JSON match the attached files in order.
     */
    public void setParams(long teacher_id, long student_id, long card_id, long slot_id, int subject_id, int grade, String visit_content, ArrayList<File> files) {
        clearParams();
        addParams("visitJsonValue", getJsonString(teacher_id, student_id, card_id, slot_id, subject_id, grade, visit_content, files));
        addParams("visitPic", files);

    }

    /**
     * files must not be null, since its size is read in the loop.
     */
    private String getJsonString(long teacher_id, long student_id, long card_id, long slot_id, int subject_id, int grade, String visit_content, ArrayList<File> files) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("teacher_id", teacher_id);
        jsonObject.addProperty("student_id", student_id);
        jsonObject.addProperty("card_id", card_id);
        jsonObject.addProperty("slot_id", slot_id);
        jsonObject.addProperty("subject_id", subject_id);
        jsonObject.addProperty("grade", grade);
        jsonObject.addProperty("visit_content", visit_content);
        // type is always 1 in this JSON, whatever type the constructor received.
        jsonObject.addProperty("type", 1);
        StringBuffer str = new StringBuffer();
        // Names are joined with commas and no spaces: a.jpg and b.jpg give "a.jpg,b.jpg", and an
        // empty list gives an empty string.
        for (int i = 0; i < files.size(); i++) {
            if (i != 0) {
                str.append(",");
            }

            str.append(files.get(i).getName());
        }
        jsonObject.addProperty("file_names", str.toString());
        return jsonObject.toString();
    }

    public void setParams(long teacher_id, long student_id, long card_id, long slot_id, int subject_id, int grade, String visit_content) {
        clearParams();
        addParams("visitJsonValue", getJsonString(teacher_id, student_id, card_id, slot_id, subject_id, grade, visit_content));

    }


    /**
     * Produces the same JSON as the picture variant, minus file_names.
     */
    private String getJsonString(long teacher_id, long student_id, long card_id, long slot_id, int subject_id, int grade, String visit_content) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("teacher_id", teacher_id);
        jsonObject.addProperty("student_id", student_id);
        jsonObject.addProperty("card_id", card_id);
        jsonObject.addProperty("slot_id", slot_id);
        jsonObject.addProperty("subject_id", subject_id);
        jsonObject.addProperty("grade", grade);
        jsonObject.addProperty("visit_content", visit_content);
        jsonObject.addProperty("type", 1);

        return jsonObject.toString();
    }

    public void setParams(long teacher_id, long student_id, int pageIndex) {
        clearParams();
        // The teacher id is sent under the key user_id, and the page size is fixed at 15.
        addParams("user_id", String.valueOf(teacher_id));
        addParams("student_id", String.valueOf(student_id));
        addParams("pageIndex", String.valueOf(pageIndex));
        addParams("pageSize", String.valueOf(15));
    }


}
