/*
 * Holds one study-guide content response: the code and message required by IHttpResult2, plus an
 * ordered list of content pieces, each an int type paired with a string. Nothing here checks the
 * type values or the list, and all members are plain getters and setters.
 */
package com.lw.a59wrong_t.model.prepareErrors;

import com.lw.a59wrong_t.model.httpModel.IHttpResult2;

import java.util.List;

/**
 * Contents of one study guide (学习指导).
 */
public class StudyGuideDetailInfo implements IHttpResult2 {
    private String code;
    private String msg;
    /**
     * Null until setData is called; getData returns the stored list itself, so changes made
     * through it are seen here.
     */
    private List<DataBean> data;

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One piece of content: type 1 is a picture (content = its path), type 3 a text.
     */
    public static class DataBean {
        private int type;
        private String content;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
