/*
 * Holds the request endpoints as string constants grouped by feature. Two forms are mixed. Most
 * constants already start with the host base url and can be passed straight to a request. Others,
 * such as USER_Login, TEXT_GETPAPERLIST or MESSAGE_MessageList, are relative paths that a caller
 * must prefix itself, as NetworkManager.bindingStaffId does with url. Every field is static final
 * and is fixed once the class is initialized.
 */
package com.lw.a59wrong_t.utils.http;

import com.lw.a59wrong_t.customHttp.base.API;

/**
 * Holds only static constants; there is no instance state.
 */
public class UrlCongfig {

    public static final String FILE_HOST = "";
    /**
     * Host base for the prefixed constants below. It must stay declared above them, because a
     * static initializer cannot refer by simple name to a field declared later.
     */
    public static final String url = API.host_lwSystem;

    /**
     * A second host taken from API. None of the paths in this class is prefixed with it, so any
     * use must join it at the call site.
     */
    public static final String url2 = API.host_actionserver;

    /*登录接口*/
    public static final String USER_Login = "login/userLogin.action";

    /*退出接口*/
    public static final String USER_UserLogout = "login/userLogout.action";
    public static final String USER_UPDATAUESRIMG = "user/updateUserImg.action";//修改教师资料
    /**
     * Holds the same relative path as USER_GetTeacherInfo below, so both names reach one endpoint.
     */
    public static final String USER_GetUserInfo = "user/getUserInfo.action"; // 获取用户信息

    public static final String USER_Register = "user/userRegist.action";//注册


    public static final String USER_UpdatePassword = "user/updatePassWord.action"; //修改密码 LW
    public static final String USER_Retrievepassword = "user/getBackPassword.action";//找回密码
    /*获取老师信息*/
    public static final String USER_GetTeacherInfo = "user/getUserInfo.action";
    /*更新用户信息LW*/
    public static final String USER_UpdataUserInfo = "user/updateUserInfo.action";

    /**
     * 获取老师信息
     */
    public static final String USER_GetTeacherInformation = "my/getMyInfoTea.action";
    /**
     * 老师绑定职工号
     */
    public static final String USER_BindingStaffID = "bind/uploadTeacherBinding.action";
    /**
     * 获取老师绑定职工号信息
     */
    public static final String USER_BindingStaffIDInfo = "bind/getOperationSystemTeacherInfo.action";
    /**
     * 获取老师教育背景
     */
    public static final String USER_GetUserEducationInfo = "my/getUserEducationInfo.action";

    /**
     * 修改老师个人信息
     */
    public static final String USER_AddUserEduInfo = "my/addUserEduInfo.action";

    /*老师获取验证码接口*/
    public static final String USER_GetMobileIdentifyingCode = "user/getMobileIdentifyingCode.action";

    /*************************************************************************************
     * 生成试卷_试卷列表_试卷详情
     **************************************************/
    /*生成试卷*/
    public static final String GENERATING_TEST_PAPER = url + "paperInfo/paperCreate.action";
    /*获取试卷列表*/
    public static final String TEXT_GETPAPERLIST = "paper/getPaperList.action";
    /*删除试卷*/
    public static final String TEXT_DeletePaper = url + "paperInfo/deletePaper.action";
    /*修改试卷名称*/
    public static final String USER_UpdatePaperName = "paperInfo/updatePaperName.action";
    /*获取试卷详情*/
    public static final String TEXT_GetPaperDetailAllInfo = "paper/getPaperDetailAllInfo.action";
    /*删除收藏信息*/
    public static final String TEXT_DelCollectionInfo = url + "collectionInfo/delCollectionInfo.action";
    /**********************************************************************************
     * 后台管理系统
     **************************************************/
    //首页接口
    public static final String QUERY_HOME_PAGE_INFO = url + "report/homePageTea.action";
    //老师查询名下对应学生的错题列表
    public static final String QUERY_CHECKED_ERRORS = url + "wrong/getCourseWrongList.action";

    /**********************************************************************************
     * 发送client信息
     **************************************************/
    /*移动客户端发送client*/
    public static final String PAIR_MAKEPAIR = "pair/makePair.action"; //发送client信息


    /******************************************************
     * 收藏_资料库_获取文件库
     *******************************************************/
    /*获取文件库资料信息*/
    public static final String MY_GetFileInfoList = "my/getFileInfoList.action";

    /*查看收藏文本文件详情*/
    public static final String MINE_QryCollectionInfo = "collectionInfo/qryCollectionInfo.action";

    /*查看试卷收藏文件详情*/
    public static final String MINE_CollectionCourse = "collectionInfo/collectionCourse.action";

    /**********************************************************************************
     * 消息_消息列表_删除消息
     **************************************************/
    public static final String MESSAGE_MessageList = "message/messageList.action";/*消息列表*/

    /**
     * A full URL with the host prefix, while MESSAGE_MessageList in this group is relative. The
     * message constants therefore need different handling at the call site.
     */
    public static final String MESSAGE_UpdateMessageStatus = url + "message/deleteMessage.action";/*删除消息*/

    public static final String MESSAGE_UpdateMessageRead = url + "message/updateMessageRead.action";/*更新消息阅读状态*/

    /**********************************************************************************
     * 意见反馈
     **************************************************/
    public static final String SubmitFeedback = " feedback/submitFeedback.action";/*意见反馈接口*/

    /******************************************************
     * 电子讲义_班级列表
     *******************************************************/

    public static final String STUDENTS_LIST = url + "class/getStuListBySearch.action";//条件搜索学生 [sql]

    /**
     * Used by NetworkManager.getSubjectList as a GET with no parameters. GRADES_LIST below is used
     * the same way by getGradeList.
     */
    public static final String SUBJECTS_LIST = url + "class/getSubjectList.action";//获取学科类别列表

    public static final String GRADES_LIST = url + "class/getGradeList.action";//获取年纪列表

    /**
     * Used by NetworkManager.getWrongList. It posts student_id and subject_id, the optional grade,
     * emphases_flg and capture filters, and pageIndex with a page size of 50.
     */
    public static final String WRONGS_LIST = url + "wrong/getWrongThemeList.action";//获取学生错题列表

    public static final String WRONGS_DETAIL = url + "wrong/getWrongThemeDetail.action";//获取错题详情

    /**
     * NetworkManager.upDateErrorIsPoint posts wrong_id and emphases_flg here.
     */
    public static final String UPDATE_ERROR_IS_POINT = url + "wrong/updateEmphasesFlg.action";//更新错题是否重点接口

    /**
     * Target of NetworkManager.loadClassNoteList. LOAD_NEWCLASSNOTE_LIST below points at a
     * separate coursewareNew path, not this courseware one.
     */
    public static final String LOAD_CLASSNOTE_LIST = url + "courseware/getCourseList.action";//查询课件列表

    public static final String LOAD_NEWCLASSNOTE_LIST = url + "coursewareNew/getAllCourseList.action";//查询课件列表

    /**
     * NetworkManager.deteleClassNote posts only course_id here, although the path is the course
     * status update action.
     */
    public static final String DELETE_CLASSNOTE = url + "courseware/updateCourseStatus.action";//删除课件

    /**
     * NetworkManager.updateClassNoteName posts course_id and course_name here.
     */
    public static final String UPDATE_CLASSNOTE_NAME = url + "courseware/updateCourseName.action";// 更新课程名称

    public static final String UPDATE_KNOWLEDGE = url + "ken/getKen.action";// 获取知识点

    public static final String CREATE_COURSEWARE = url + "courseware/courseCreate.action";//创建课件

    public static final String CREATE_ERROR_TYPES = url + "wrong/getQuestionType.action";//获取错题类型

    public static final String CREATE_UPDATE_ERROR_TYPES = url + "wrong/updateTitleType.action";//提交错题类型

    public static final String CREATE_UPDATE_ERROR_KNOWLEDGE = url + "wrong/updateWrongThemeKen.action";//提交错题知识点

    public static final String CREATE_UPDATE_COURSEWAREINFO = url + "courseware/courseRevise.action";//修改课件信息

    public static final String EDUCATION_LIST = url + "class/getEducation.action";//获取学生学历信息 [sql]

    public static final String DELETE_ERRORS = url + "wrong/deleteWrongThemeById.action";//删除错题

    //回访模块
    public static final String UPLOAD_CALLBACKINFO_WITH_PICS = url + "visit/uploadVisitPic.action";//上传回访内容_带图

    /**
     * This path and UPLOAD_CALLBACKINFO_WITH_PICS above are two separate endpoints. The study
     * guide group below repeats the same with-pictures and no-pictures pairing.
     */
    public static final String UPLOAD_CALLBACKINFO_NO_PICS = url + "visit/uploadVisit.action";//上传回访内容_不带图

    public static final String DOWNLOAD_CALLBACKINFO = url + "visit/selectReturnVisit.action";//查询回访内容

    public static final String DELETE_CALLBACKINFO = url + "visit/deleteVisit.action";//删除回访内容

    public static final String QUERY_CALLBACK_STUDENTS = url + "visit/getVisitStudentList.action";//查询回访的学生接口

    //判卷模块
    public static final String MARKED_EXAM_PAPERS = url + "paperInfo/paperJudge.action";//判卷模块

    //学习指导
    public static final String UPLOAD_STUDYGUIDE_WITH_PICS = url + "guide/uploadGuidePic.action";//上传学习指导内容_带图

    public static final String UPLOAD_STUDYGUIDE_NO_PICS = url + "guide/uploadGuide.action";//上传学习指导内容_不带图

    public static final String DOWNLOAD_STUDYGUIDE_INFOS = url + "guide/guideList.action";//查询学习指导列表

    public static final String DOWNLOAD_STUDYGUIDE_DETAIL_INFO = url + "guide/getGuideDetail.action";//查询学习指导详情内容

    public static final String DELETE_STUDYGUIDE_INFO = url + "guide/deleteGuide.action";//删除学习指导内容

    //课件模块
    public static final String STUDENT_LIST_TO_CLASSNOTE = url + "class/getStudentList.action";//老师查询名下学生列表接口


}
