/*
 * Uploads wrong-question pictures for a student in a POST typed to Status. setParams sends two
 * parts: a JSON description built by getJsonString, and the picture files themselves, whose names
 * in the JSON follow the same list order.
 */
package com.lw.a59wrong_t.customHttp;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lw.a59wrong_t.bean.Teacher;
import com.lw.a59wrong_t.customHttp.base.API;
import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.dao.UserDao;

import java.io.File;
import java.util.ArrayList;

public class HttpInsertErrorPic extends BaseHttp<Status> {

    public HttpInsertErrorPic() {
        setUrl(API.url_insert_error_pic);
        setHttpMethod(HTTPMETHOD_POST);
    }

    /**
     * Reads the current teacher from UserDao, which must be set; a null files list fails inside
     * getJsonString before wrongPic is added.
     */
    public void setParams(String studentID, String gradeID, String subjectId, String educationPhase, ArrayList<File> files) {
        clearParams();
        Teacher teacher = UserDao.getCurrentUser();
        addParams("wrongAddParamJsonValue", getJsonString(teacher.getUser_id() + "", studentID, gradeID, subjectId, educationPhase, files));
        addParams("wrongPic", files);
    }

    /**
     * Fixes origin_terminal to the number 3 and adds one entry per file holding only its name.
     * Files a.jpg and b.jpg give a wrongAddEachVOList of two objects in that order, and an empty
     * list gives an empty array.
     */
    private String getJsonString(String userID, String studentID, String grade_id, String subject_id, String education_phase, ArrayList<File> files) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("user_id", userID);
        jsonObject.addProperty("student_id", studentID);
        jsonObject.addProperty("grade_id", grade_id);
        jsonObject.addProperty("subject_id", subject_id);
        jsonObject.addProperty("education_phase", education_phase);
        jsonObject.addProperty("origin_terminal", 3);

        JsonArray eachVoList = new JsonArray();

        for (File file : files) {
            JsonObject object = new JsonObject();
            object.addProperty("wrongPicFileName", file.getName());
            eachVoList.add(object);
        }
        jsonObject.add("wrongAddEachVOList", eachVoList);
        return jsonObject.toString();
    }
}
