/*
 * Holds a teacher profile response: code and msg for the request outcome, and a RealData body with
 * the teacher's names, user code, pictures, school, city, subject, grade, account and a set of
 * counts. It satisfies IHttpResult2 through the getMsg, setMsg, getCode and setCode overrides,
 * which read and write the same public fields that callers may also touch directly. No values are
 * derived or checked; counts stay 0 and strings stay null until set.
 */
package com.lw.a59wrong_t.model;

import com.lw.a59wrong_t.model.httpModel.IHttpResult2;

public class TeacherInfo implements IHttpResult2 {

    /**
     * Private, unlike msg and code, so it is reachable only through getData and setData.
     */
    private RealData data;
    /**
     * Public as well as exposed through the overridden accessors; a direct write and a call to
     * setMsg reach the same field, so each sees the other's change.
     */
    public String msg;
    public String code;

    @Override
    public String toString() {
        return "TeacherInfo{" +
                "data=" + data +
                ", msg='" + msg + '\'' +
                ", code='" + code + '\'' +
                '}';
    }

    public RealData getData() {
        return data;
    }

    public void setData(RealData data) {
        this.data = data;
    }

    /**
     * Required by IHttpResult2; returns the field unchanged, or null if it was never set.
     */
    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * A static nested class, so it can be created without a TeacherInfo instance.
     */
    public static class RealData {

        private String teacher_name;
        private String real_name;
        private String user_code;
        private String pic_path;
        private int wrong_count;
        private int paper_count;
        private int course_count;
        /**
         * is_binding is an int, not a boolean; the numbers it takes are decided by whoever fills
         * it.
         */
        private int is_binding;
        /**
         * class_count is a float while the other counts are ints, so a value such as 12.5 is kept,
         * and toString prints it with a decimal point, e.g. 3.0.
         */
        private float class_count;
        private int collect_count;
        private String city_name;
        private String school_name;
        private String account_number;
        /**
         * Stored separately from pic_path; nothing here derives one from the other.
         */
        private String smallpic_path;
        private int message_count;
        private String subject_name;
        private String grade_name;


        /**
         * Prints fields in an order different from their declaration, starting with subject_name
         * and ending with message_count, so log lines do not follow the field list.
         */
        @Override
        public String toString() {
            return "RealData{" +
                    "subject_name='" + subject_name + '\'' +
                    ", school_name='" + school_name + '\'' +
                    ", account_number='" + account_number + '\'' +
                    ", smallpic_path='" + smallpic_path + '\'' +
                    ", grade_name='" + grade_name + '\'' +
                    ", teacher_name='" + teacher_name + '\'' +
                    ", real_name='" + real_name + '\'' +
                    ", user_code='" + user_code + '\'' +
                    ", pic_path='" + pic_path + '\'' +
                    ", wrong_count=" + wrong_count +
                    ", paper_count=" + paper_count +
                    ", course_count=" + course_count +
                    ", is_binding=" + is_binding +
                    ", class_count=" + class_count +
                    ", collect_count=" + collect_count +
                    ", city_name='" + city_name + '\'' +
                    ", message_count=" + message_count +
                    '}';
        }

        public int getMessage_count() {
            return message_count;
        }

        public void setMessage_count(int message_count) {
            this.message_count = message_count;
        }

        /**
         * Returns the float as stored; callers that need a whole number must round or truncate it
         * themselves.
         */
        public float getClass_count() {
            return class_count;
        }

        public void setClass_count(float class_count) {
            this.class_count = class_count;
        }

        public int getCollect_count() {
            return collect_count;
        }

        public void setCollect_count(int collect_count) {
            this.collect_count = collect_count;
        }

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public String getSubject_name() {
            return subject_name;
        }

        public void setSubject_name(String subject_name) {
            this.subject_name = subject_name;
        }

        public String getSchool_name() {
            return school_name;
        }

        public void setSchool_name(String school_name) {
            this.school_name = school_name;
        }

        public String getAccount_number() {
            return account_number;
        }

        public void setAccount_number(String account_number) {
            this.account_number = account_number;
        }

        public String getSmallpic_path() {
            return smallpic_path;
        }

        public void setSmallpic_path(String smallpic_path) {
            this.smallpic_path = smallpic_path;
        }

        public String getGrade_name() {
            return grade_name;
        }

        public void setGrade_name(String grade_name) {
            this.grade_name = grade_name;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getUser_code() {
            return user_code;
        }

        public void setUser_code(String user_code) {
            this.user_code = user_code;
        }

        public String getPic_path() {
            return pic_path;
        }

        public void setPic_path(String pic_path) {
            this.pic_path = pic_path;
        }

        public int getWrong_count() {
            return wrong_count;
        }

        public void setWrong_count(int wrong_count) {
            this.wrong_count = wrong_count;
        }

        public int getPaper_count() {
            return paper_count;
        }

        public void setPaper_count(int paper_count) {
            this.paper_count = paper_count;
        }

        public int getCourse_count() {
            return course_count;
        }

        public void setCourse_count(int course_count) {
            this.course_count = course_count;
        }

        public int getIs_binding() {
            return is_binding;
        }

        public void setIs_binding(int is_binding) {
            this.is_binding = is_binding;
        }
    }
}
