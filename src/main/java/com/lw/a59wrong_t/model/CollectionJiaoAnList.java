/*
 * Holds the lesson plans the teacher has collected, as returned by the server. code and msg
 * describe the request, and under data is a list of info entries. Each entry gives a course's id,
 * name, class time, subject, grade, counts of errors and topics, and whether it has been rated.
 */
package com.lw.a59wrong_t.model;

import com.lw.a59wrong_t.model.httpModel.IHttpResult2;

import java.util.List;

/**
 * Collected lesson plans (教案) of the teacher.
 */
public class CollectionJiaoAnList implements IHttpResult2 {
    private String code;
    private String msg;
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

    /**
     * Only wraps the list, so entries are read as getData().getList(), and either step can be null
     * when not filled.
     */
    public static class DataBean {
        private List<info> list;

        public List<info> getList() {
            return list;
        }

        public void setList(List<info> list) {
            this.list = list;
        }
    }

    /**
     * One collected lesson plan. The counts are strings because they go straight into TextViews.
     */
    public static class info {
        /**
         * A long, so ids beyond the int range are kept; 0 when not filled.
         */
        private long course_id;
        private String course_name;
        /**
         * Kept as sent, as a String; no date parsing happens here.
         */
        private String class_time;
        private String subject_name;
        private String grade_name;
        /**
         * The counts are text, not numbers. Summing or comparing them needs Integer.parseInt
         * first, which throws on null or non-numeric text.
         */
        private String wrong_count;
        private String theme_count;
        // assessment_status 1 = rated
        private int assessment_status;

        public long getCourse_id() {
            return course_id;
        }

        public void setCourse_id(long course_id) {
            this.course_id = course_id;
        }

        public String getCourse_name() {
            return course_name;
        }

        public void setCourse_name(String course_name) {
            this.course_name = course_name;
        }

        public String getClass_time() {
            return class_time;
        }

        public void setClass_time(String class_time) {
            this.class_time = class_time;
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

        public String getWrong_count() {
            return wrong_count;
        }

        public void setWrong_count(String wrong_count) {
            this.wrong_count = wrong_count;
        }

        public String getTheme_count() {
            return theme_count;
        }

        public void setTheme_count(String theme_count) {
            this.theme_count = theme_count;
        }

        /**
         * An unset value reads as 0, so an entry without the field does not hold 1, the rated
         * value.
         */
        public int getAssessment_status() {
            return assessment_status;
        }

        public void setAssessment_status(int assessment_status) {
            this.assessment_status = assessment_status;
        }
    }
}
