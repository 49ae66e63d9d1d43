/*
 * Holds a server result made of a code, a message and a list of UserEducation entries. Each entry
 * pairs an education phase and its name with a subject id and name, plus an is_pair int. The outer
 * class implements Serializable and IHttpResult2, and its own toString reads the code and msg
 * fields directly.
 */
package com.lw.a59wrong_t.model;

import com.lw.a59wrong_t.model.httpModel.IHttpResult2;

import java.io.Serializable;
import java.util.List;

/**
 * 用户学段信息类
 *
 */
public class UserEducationInfo implements Serializable, IHttpResult2 {

    private String code;
    private String msg;
    private List<UserEducation> data;

    @Override
    public String toString() {
        return "UserEducationInfo{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * object. It is null until setData is called.
     */
    public List<UserEducation> getData() {
        return data;
    }

    public void setData(List<UserEducation> data) {
        this.data = data;
    }

    @Override
    public String getCode() {
        return null;
    }

    @Override
    public void setCode(String code) {

    }

    @Override
    public String getMsg() {
        return null;
    }

    @Override
    public void setMsg(String msg) {
    }

    /**
     * As a static nested class, UserEducation can be created without any UserEducationInfo
     * instance. Its int fields start at 0 and its Strings at null.
     */
    public static class UserEducation {

        private int education_phase;
        private String education_name;
        private int subject_id;
        private String subject_name;
        private int is_pair;

        @Override
        public String toString() {
            // Prints every UserEducation field, quoting the two names.
            return "UserEducation{" +
                    "education_phase=" + education_phase +
                    ", education_name='" + education_name + '\'' +
                    ", subject_id=" + subject_id +
                    ", subject_name='" + subject_name + '\'' +
                    ", is_pair=" + is_pair +
                    '}';
        }

        public int getIs_pair() {
            return is_pair;
        }

        public void setIs_pair(int is_pair) {
            this.is_pair = is_pair;
        }

        public String getSubject_name() {
            return subject_name;
        }

        public void setSubject_name(String subject_name) {
            this.subject_name = subject_name;
        }

        public int getEducation_phase() {
            return education_phase;
        }

        public void setEducation_phase(int education_phase) {
            this.education_phase = education_phase;
        }

        public String getEducation_name() {
            return education_name;
        }

        public void setEducation_name(String education_name) {
            this.education_name = education_name;
        }

        public int getSubject_id() {
            return subject_id;
        }

        public void setSubject_id(int subject_id) {
            this.subject_id = subject_id;
        }
    }
}
