/*
 * Builds three POST requests picked by the constructor's type: a study-guide upload with pictures
 * (1), one without pictures (2), and a paged study-guide list (3). Unlike the return-visit
 * uploads, the fields go as separate plain parameters rather than one JSON text. The picture
 * setter adds the files under guidePic.
 */
package com.lw.a59wrong_t.customHttp.prepareErrors;

import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.prepareErrors.StudyGuideInfoList;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

import java.io.File;
import java.util.ArrayList;

//上传学案，学案列表
public class HttpUploadStudyGuidePic extends BaseHttp<StudyGuideInfoList> {

    public HttpUploadStudyGuidePic(int type){
        // A type outside 1 to 3 sets neither URL nor method.
        switch (type) {
            case  1:
                setUrl(UrlCongfig.UPLOAD_STUDYGUIDE_WITH_PICS);
                setHttpMethod(HTTPMETHOD_POST);
                break;
            case 2:
                setUrl(UrlCongfig.UPLOAD_STUDYGUIDE_NO_PICS);
                setHttpMethod(HTTPMETHOD_POST);
                break;
            case 3:
                setUrl(UrlCongfig.DOWNLOAD_STUDYGUIDE_INFOS);
                setHttpMethod(HTTPMETHOD_POST);
                break;
        }
    }

    public void setParams(long teacher_id, long student_id,int subject_id, int grade , String content, ArrayList<File> files){
        clearParams();
        addParams("teacher_id",String.valueOf(teacher_id));
        addParams("student_id",String.valueOf(student_id));
        addParams("subject_id",String.valueOf(subject_id));
        addParams("grade",String.valueOf(grade));
        addParams("content",content);
        addParams("guidePic",files);
    }

    /**
     * Identical to the picture setter except that no guidePic key is added.
     */
    public void setParams(long teacher_id, long student_id,int subject_id, int grade , String content){
        clearParams();
        addParams("teacher_id",String.valueOf(teacher_id));
        addParams("student_id",String.valueOf(student_id));
        addParams("subject_id",String.valueOf(subject_id));
        addParams("grade",String.valueOf(grade));
        addParams("content",content);
    }

    public void setParams(long teacher_id, long student_id, int pageIndex) {
        clearParams();
        // Here the teacher id keeps the key teacher_id, and pages hold 15 entries.
        addParams("teacher_id",String.valueOf(teacher_id));
        addParams("student_id",String.valueOf(student_id));
        addParams("pageIndex", String.valueOf(pageIndex));
        addParams("pageSize", String.valueOf(15));

    }





}
