/*
 * Holds shared constants: a server status code, page sizes, messages shown to the user, a log tag,
 * an HTML prefix and intent-type values.
 */
package com.lw.a59wrong_t.utils;

/**
 *  全部的常量获取
 */
public class MyConfigs {

    //服务器数据请求正常
    public static final String CODE_SUCESS="+1000";

    public static final int PAGRSIZE_FOR_LOAD_DATA = 50;
    public static final int PAGRSIZE_FOR_LOAD_DATA_TEN = 10;
    public static final int PAGRSIZE_FOR_LOAD_DATA_TWENTY = 20;
    public static final int PAGRSIZE_FOR_LOAD_DATA_FIFTEEN = 15;
    public static final String FAILURE_INFO = "数据查询失败~";
    public static final String NO_DATA_WITH_CONDITIONS = "暂无符合该条件的数据...";
    public static final String NO_DATA_WITH_CALLBACK = "您还没有回访数据哦~";
    public static final String PAGEINFOS = "pageInfos";
    public static final String NO_SELETED_ERRORS = "您还没有选择错题哦~";
    /**
     * This ends with an opening body tag, so any content joined after it lands inside the body.
     */
    public static final String coursehtml="<style>" +
            "body { font-size: 30px; }" +
            " img { max-width: 200% };" +
            "</style><body>";

    public static final String KET_LOG_PARAMS = "params";

    /********* 意图参数 *************/
    public static final int STUDENT_TO_CLASSNOTE = 0;
    /**
     * The four STUDENT_TO values, 0 to 3, are distinct, so each can be told apart when passed as
     * an intent type.
     */
    public static final int STUDENT_TO_PHOTO = 1;
    public static final int STUDENT_TO_PARPARE = 2;
    public static final int STUDENT_TO_UN_CLASSNOTE = 3;
    public static final String TITLE = "温馨小提示";

}
