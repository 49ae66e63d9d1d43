/*
 * Models one paper-list response: code and msg through the IHttpResult2 accessors, and data, a
 * DataBean whose list holds the testinfo entries of the page. A reader goes getData(), then
 * getList(), then each entry's getters, and either of the first two steps can yield null when the
 * value was never set. Only testinfo implements Serializable, so a single entry can be passed on
 * that way while the page object and DataBean cannot be written by Java serialization.
 */
package com.lw.a59wrong_t.model;

import com.lw.a59wrong_t.model.httpModel.IHttpResult2;

import java.io.Serializable;
import java.util.List;

/**
 * One page of papers.
 */
public class GetPaperList implements IHttpResult2 {
    private String code;
    private String msg;
    /**
     * Stays null until setData is called, so callers must check it before calling getList().
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The list is stored exactly as given, with no copy made, so entries keep the order of the
         * list that was set.
         */
        private List<testinfo> list;

        public List<testinfo> getList() {
            return list;
        }

        public void setList(List<testinfo> list) {
            this.list = list;
        }
    }

    /**
     * One paper. The is_* flags are 0 for no and 1 for yes.
     */
    public static class testinfo implements Serializable {
        /**
         * Fixed at 1, so adding or removing fields does not reject older serialized entries;
         * fields missing from the stream just take their defaults.
         */
        private static final long serialVersionUID = 1L;

        private int paper_id;
        private String paper_name;
        private String teacher_name;
        private String student_name;
        /**
         * Kept as text; nothing here parses or validates the time.
         */
        private String create_time;
        private String subject_name;
        private String grade_name;
        /**
         * An int field starts at 0, so a flag that is never set reads as no.
         */
        private int is_panjuan;
        private int is_send;
        private int is_answer;
        /**
         * paper_score and score are separate ints and nothing here relates them; for example,
         * score is not checked against paper_score.
         */
        private int paper_score;
        private int score;

        public int getPaper_id() {
            return paper_id;
        }

        public void setPaper_id(int paper_id) {
            this.paper_id = paper_id;
        }

        public String getPaper_name() {
            return paper_name;
        }

        public void setPaper_name(String paper_name) {
            this.paper_name = paper_name;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        public String getStudent_name() {
            return student_name;
        }

        public void setStudent_name(String student_name) {
            this.student_name = student_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getSubject_name() {
            return subject_name;
        }

        public void setSubject_name(String subject_name) {
            this.subject_name = subject_name;
        }

        public String getGrade_name() {
            return grade_name;
        }

        public void setGrade_name(String grade_name) {
            this.grade_name = grade_name;
        }

        public int getIs_panjuan() {
            return is_panjuan;
        }

        public void setIs_panjuan(int is_panjuan) {
            this.is_panjuan = is_panjuan;
        }

        public int getIs_send() {
            return is_send;
        }

        public void setIs_send(int is_send) {
            this.is_send = is_send;
        }

        public int getIs_answer() {
            return is_answer;
        }

        public void setIs_answer(int is_answer) {
            this.is_answer = is_answer;
        }

        public int getPaper_score() {
            return paper_score;
        }

        public void setPaper_score(int paper_score) {
            this.paper_score = paper_score;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }
}
