/*
 * Holds the result of a paper-creation request: a message, a code, a top-level paper_id and a
 * DataBean describing the paper. It implements IHttpResult, but its getStatus and getErrorCode
 * both return null, so the outcome is readable only through getCode and getMsg. DataBean repeats
 * paper_id alongside the user, subject, grade, type, number, score, answer time and name.
 */
package com.lw.a59wrong_t.model;

import com.lw.a59wrong_t.customHttp.base.IHttpResult;

public class PaperCreateTeacher implements IHttpResult {

    private String msg;
    private String code;
    /**
     * Kept apart from data.paper_id; the two are independent fields, and nothing here keeps them
     * equal.
     */
    private int paper_id;
    private DataBean data;

    @Override
    public String toString() {
        return "PaperCreateTeacher{" +
                "msg='" + msg + '\'' +
                ", code='" + code + '\'' +
                ", paper_id=" + paper_id +
                ", data=" + data +
                '}';
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getPaper_id() {
        return paper_id;
    }

    public void setPaper_id(int paper_id) {
        this.paper_id = paper_id;
    }


    /**
     * Returns null whatever code holds, so code that reads status through IHttpResult sees null
     * for every instance of this class.
     */
    @Override
    public String getStatus() {
        return null;
    }

    /**
     * Also returns null; the value in code is not passed through here.
     */
    @Override
    public String getErrorCode() {
        return null;
    }

    /**
     * Not Serializable, unlike the beans in HomePageInfo; PaperCreateTeacher itself is not
     * Serializable either, so nothing here requires it.
     */
    public static class DataBean {

        private int paper_id;
        private int user_id;
        private int paper_score;
        private int subject_id;
        private int grade_number;
        /**
         * paper_type and paper_no are raw ints; their values are neither checked nor mapped here.
         */
        private int paper_type;
        private int paper_no;
        private int answer_time;
        private String paper_name;

        @Override
        public String toString() {
            return "DataBean{" +
                    "paper_id=" + paper_id +
                    ", user_id=" + user_id +
                    ", paper_score=" + paper_score +
                    ", subject_id=" + subject_id +
                    ", grade_number=" + grade_number +
                    ", paper_type=" + paper_type +
                    ", paper_no=" + paper_no +
                    ", answer_time=" + answer_time +
                    ", paper_name='" + paper_name + '\'' +
                    '}';
        }

        public int getPaper_id() {
            return paper_id;
        }

        public void setPaper_id(int paper_id) {
            this.paper_id = paper_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getPaper_score() {
            return paper_score;
        }

        public void setPaper_score(int paper_score) {
            this.paper_score = paper_score;
        }

        public int getSubject_id() {
            return subject_id;
        }

        public void setSubject_id(int subject_id) {
            this.subject_id = subject_id;
        }

        public int getGrade_number() {
            return grade_number;
        }

        public void setGrade_number(int grade_number) {
            this.grade_number = grade_number;
        }

        public int getPaper_type() {
            return paper_type;
        }

        public void setPaper_type(int paper_type) {
            this.paper_type = paper_type;
        }

        public int getPaper_no() {
            return paper_no;
        }

        public void setPaper_no(int paper_no) {
            this.paper_no = paper_no;
        }

        public int getAnswer_time() {
            return answer_time;
        }

        public void setAnswer_time(int answer_time) {
            this.answer_time = answer_time;
        }

        public String getPaper_name() {
            return paper_name;
        }

        public void setPaper_name(String paper_name) {
            this.paper_name = paper_name;
        }
    }


}
