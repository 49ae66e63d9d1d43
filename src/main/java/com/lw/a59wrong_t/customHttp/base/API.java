/*
 * Builds the server endpoint addresses used by the HTTP layer as public static strings, each made
 * by joining a base path to an action path. Java runs the static initializers once, top to bottom,
 * when the class is first initialized. Every URL field therefore holds a fixed string built from
 * whatever the base values were at that moment.
 */
package com.lw.a59wrong_t.customHttp.base;

/**
 * Holds only static members, so callers read the addresses through the class without creating an
 * instance.
 */
public class API {
     
    
    /**
     * Root of every address below. It is not final, but assigning it later leaves host_lwSystem,
     * host_actionserver and every url_ field unchanged, because those strings were already joined
     * when the class was initialized.
     */
    public static String host = "http://www.lessonserver.example";
    /**
     * Must stay declared after host, because static fields are initialized in the order they are
     * written. It ends with a slash, so each action path appended to it starts without one.
     */
    public static String host_lwSystem = host + "/lwSystem/";
    public static String host_actionserver = host + "/actionserver/";
    /**
     * Returns its argument unchanged, so a caller gets back exactly the string it passed in, null
     * included.
     */
    public static String getServerPath(String url) {
    	return url;
    }
    
    public static String url_query_subjects = host_lwSystem+ "class/getSubjectList.action";
    //插入错题图片
    public static String url_insert_error_pic = host_lwSystem+"wrong/uploadWrongThemePic.action";
    
    /**
     * Differs from url_query_courseware_by_id only in the coursewareNew path segment; both end in
     * getCourseDetail.action, so the segment alone selects which server action answers.
     */
    public static String url_query_new_courseware_by_id = host_lwSystem+ "coursewareNew/getCourseDetail.action";
    
    public static String url_query_courseware_by_id = host_lwSystem+ "courseware/getCourseDetail.action";
    //单题修改接口
    public static String url_courseware_wrongReason_edit = host_lwSystem+ "coursewareEdit/wrongReasonEdit.action";
    //分题本更新错因、详情内容接口
    public static String url_courseware_jiangtou_wrongReason_edit = host_lwSystem+ "coursewareEdit/wrongAnswerContent.action";
    //分题本添加错因详情图片接口
    public static String url_courseware_jiangtou_wrongReason_addFile = host_lwSystem+ "coursewareEdit/addWrongAnswerPicOrAudio.action";
    //分题本添加考点图片或音频
    public static String url_courseware_jiangtou_Point_addFile = host_lwSystem+ "coursewareEdit/insertExaminationPointPicOrAudio.action";
    //分题本删除错因详情图片接口
    public static String url_courseware_jiangtou_wrongReason_deleteFile = host_lwSystem+ "coursewareEdit/delWrongAnswerPicOrAudio.action";
    //分题本考点内容接口
    public static String url_courseware_jiangtou_point_edit = host_lwSystem+ "coursewareEdit/insertExaminationPointContent.action";
    //删除”考点“图片
    public static String url_courseware_jiangtou_Point_deleteFile = host_lwSystem+ "coursewareEdit/deleteExaminationPointByWId.action";
    //单题添加类题图片接口
    public static String url_courseware_add_similar_by_imgs = host_lwSystem+ "theme/addThemePic.action";
    //单题添加类题云题库接口
    public static String url_courseware_add_similar_by_idAndType = host_lwSystem+ "theme/addTheme.action";
    //分题本添加或修改类题
    public static String url_courseware_jiangtou_similar_edit = host_lwSystem+ "coursewareEdit/insertExaminationSimilarContext.action";
    //分题本添加类题文件接口
    public static String url_courseware_jiangtou_similar_addFile = host_lwSystem+ "coursewareEdit/insertExaminationSimilarFile.action";
    //单题删除类题接口
    public static String url_courseware_delete_similar = host_lwSystem+ "theme/delTheme.action";
    //分题本删除类题文件接口
    public static String url_courseware_jiangtou_similar_deleteFile = host_lwSystem+ "coursewareEdit/deleteExaminationSimilar.action";

    //课件状态修改接口
    public static String url_courseware_change_status = host_lwSystem+ "courseware/changeCourseStatus.action";

    //添加学生答案修改图片或音频
    public static String url_courseware_student_answer_add_file = host_lwSystem+ "coursewareEdit/insertStuAnswerPicOrAudio.action";
    //删除学生答案修改图片或音频
    public static String url_courseware_student_answer_delete_file = host_lwSystem+ "coursewareEdit/deleteStuAnswer.action";

    //根据课程ID获取课件详情接口
    public static String url_schedule_detail = host_lwSystem+ "coursewareEdit/selectCourseAssessment.action";

    //获取日程列表接口
    public static String url_schedule_list = host_lwSystem+"class/timeTable.action";
    //给教师课程评分
    public static String url_schedule_rating = host_lwSystem+"class/assessClass.action";

    //结束课程接口
    public static String url_schedule_finish_class = host_lwSystem+"class/confirmClassNew.action";

    //接课绑定课件
    public static String url_schedule_bind_courseware = host_lwSystem + "class/bindingClass.action";
    //注册环信账号
    public static String url_register_hx = host_lwSystem+"login/registIMUser.action";

    /**
     * The fields from here down follow the same pattern as the commented ones above: a relative
     * action path joined to host_lwSystem at class initialization, written without a leading
     * slash.
     */
    public static String url_query_version_udpate = host_lwSystem+"upgrade/getUpgrade.action";
    public static String url_query_paper_types = host_lwSystem + "questions/getPaperType.action";
    public static String url_query_lw_errors = host_lwSystem + "questions/getQuestionList.action";
    public static String url_query_my_errors = host_lwSystem + "myQuestions/getMyQuestionList.action";
    public static String url_add_collect = host_lwSystem+"collectionInfo/insertCollectionInfo.action";
    public static String url_delete_collect = host_lwSystem+"collectionInfo/delCollectionInfo.action";
    //图片保存到服务器
    public static String url_save_rotate_pic = host_lwSystem+"coursewareEdit/uploadPicEdit.action";

    //错因
    public static String url_find_errors_reasons = host_lwSystem+"wrong/getWrongReasonType.action";

    //获取校区
    public static String url_find_teaching_school = host_lwSystem+"schoolPoint/getSchoolpointByCity.action";
}
