/*
 * Holds the result of creating a courseware: code and msg, plus a DataBean describing the created
 * course. Every field has a plain getter and setter, and each class has a toString that lists its
 * fields. Both classes implement Serializable, so writing a response also writes its nested
 * DataBean. DataBean declares no serialVersionUID, so Java computes its stream version from the
 * class structure, and editing its members changes that version.
 */
package com.lw.a59wrong_t.model;

import java.io.Serializable;

public class CreateCourseware implements Serializable {
    /**
     * Covers only the outer class; the same number appears in ClassNoteInfo and ErrorCheckedInfo.
     */
    private static final long serialVersionUID = 3963571027579133461L;

    /**
     * Null until setData is called; toString then prints data=null instead of a nested
     * DataBean{...}.
     */
    private DataBean data;
    /**
     * Kept as a String; this class does not interpret it.
     */
    private String code;
    private String msg;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        // Concatenating data calls DataBean.toString, so the output nests the full 33-field
        // DataBean text inside this one.
        return "CreateCourseware{" +
                "data=" + data +
                ", code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }

    /**
     * Must be Serializable because it is a field of a Serializable class; otherwise writing a
     * CreateCourseware whose data is non-null would throw NotSerializableException.
     */
    public static class DataBean implements Serializable {
        /**
         * An int here, while ClassNoteInfo keeps course_id as a long, so an id copied from there
         * needs a narrowing cast and only fits up to 2147483647.
         */
        private int course_id;
        private String name;
        private int period;
        private int user_id;
        private int subject_id;
        private int student_id;
        private int teacher_id;
        private int serial_num;
        private int education_phase;
        private int privacy;
        private int status;
        private int type;
        /**
         * These counters are plain ints that default to 0; no bounds or sign checks are applied.
         */
        private int view_times;
        private int collect_times;
        private int favourable_times;
        private int general_times;
        private int dislike_times;
        private int evaluate_status;
        /**
         * Both origin values are stored as given and are never checked against each other.
         */
        private int origin;
        private int origin_user_id;
        private int sell_num;
        /**
         * Text grade, kept apart from grade_number; the two are set independently.
         */
        private String grade;
        private int grade_number;
        private int auditing_status;
        /**
         * Its accessors are isIs_my_class and setIs_my_class, the boolean getter pattern applied
         * to the full field name. The field defaults to false.
         */
        private boolean is_my_class;
        private int complain_status;
        /**
         * Lives alongside course_status; the two are separate ints with no link between them in
         * this class.
         */
        private int course_status_new;
        private int wrong_count;
        private int theme_count;
        private int course_status;
        private int assessment_status;
        /**
         * An int id defaulting to 0, so an unset value cannot be told apart from a real id of 0.
         */
        private int course_assessment_id;
        private int school_id;

        public int getCourse_id() {
            return course_id;
        }

        public void setCourse_id(int course_id) {
            this.course_id = course_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPeriod() {
            return period;
        }

        public void setPeriod(int period) {
            this.period = period;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getSubject_id() {
            return subject_id;
        }

        public void setSubject_id(int subject_id) {
            this.subject_id = subject_id;
        }

        public int getStudent_id() {
            return student_id;
        }

        public void setStudent_id(int student_id) {
            this.student_id = student_id;
        }

        public int getTeacher_id() {
            return teacher_id;
        }

        public void setTeacher_id(int teacher_id) {
            this.teacher_id = teacher_id;
        }

        public int getSerial_num() {
            return serial_num;
        }

        public void setSerial_num(int serial_num) {
            this.serial_num = serial_num;
        }

        public int getEducation_phase() {
            return education_phase;
        }

        public void setEducation_phase(int education_phase) {
            this.education_phase = education_phase;
        }

        public int getPrivacy() {
            return privacy;
        }

        public void setPrivacy(int privacy) {
            this.privacy = privacy;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getView_times() {
            return view_times;
        }

        public void setView_times(int view_times) {
            this.view_times = view_times;
        }

        public int getCollect_times() {
            return collect_times;
        }

        public void setCollect_times(int collect_times) {
            this.collect_times = collect_times;
        }

        public int getFavourable_times() {
            return favourable_times;
        }

        public void setFavourable_times(int favourable_times) {
            this.favourable_times = favourable_times;
        }

        public int getGeneral_times() {
            return general_times;
        }

        public void setGeneral_times(int general_times) {
            this.general_times = general_times;
        }

        public int getDislike_times() {
            return dislike_times;
        }

        public void setDislike_times(int dislike_times) {
            this.dislike_times = dislike_times;
        }

        public int getEvaluate_status() {
            return evaluate_status;
        }

        public void setEvaluate_status(int evaluate_status) {
            this.evaluate_status = evaluate_status;
        }

        public int getOrigin() {
            return origin;
        }

        public void setOrigin(int origin) {
            this.origin = origin;
        }

        public int getOrigin_user_id() {
            return origin_user_id;
        }

        public void setOrigin_user_id(int origin_user_id) {
            this.origin_user_id = origin_user_id;
        }

        public int getSell_num() {
            return sell_num;
        }

        public void setSell_num(int sell_num) {
            this.sell_num = sell_num;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public int getGrade_number() {
            return grade_number;
        }

        public void setGrade_number(int grade_number) {
            this.grade_number = grade_number;
        }

        public int getAuditing_status() {
            return auditing_status;
        }

        public void setAuditing_status(int auditing_status) {
            this.auditing_status = auditing_status;
        }

        public boolean isIs_my_class() {
            return is_my_class;
        }

        public void setIs_my_class(boolean is_my_class) {
            this.is_my_class = is_my_class;
        }

        public int getComplain_status() {
            return complain_status;
        }

        public void setComplain_status(int complain_status) {
            this.complain_status = complain_status;
        }

        public int getCourse_status_new() {
            return course_status_new;
        }

        public void setCourse_status_new(int course_status_new) {
            this.course_status_new = course_status_new;
        }

        public int getWrong_count() {
            return wrong_count;
        }

        public void setWrong_count(int wrong_count) {
            this.wrong_count = wrong_count;
        }

        public int getTheme_count() {
            return theme_count;
        }

        public void setTheme_count(int theme_count) {
            this.theme_count = theme_count;
        }

        public int getCourse_status() {
            return course_status;
        }

        public void setCourse_status(int course_status) {
            this.course_status = course_status;
        }

        public int getAssessment_status() {
            return assessment_status;
        }

        public void setAssessment_status(int assessment_status) {
            this.assessment_status = assessment_status;
        }

        public int getCourse_assessment_id() {
            return course_assessment_id;
        }

        public void setCourse_assessment_id(int course_assessment_id) {
            this.course_assessment_id = course_assessment_id;
        }

        public int getSchool_id() {
            return school_id;
        }

        public void setSchool_id(int school_id) {
            this.school_id = school_id;
        }

        @Override
        public String toString() {
            // Prints all 33 fields. Only name and grade are wrapped in quotes, and a null string
            // prints as 'null'.
            return "DataBean{" +
                    "course_id=" + course_id +
                    ", name='" + name + '\'' +
                    ", period=" + period +
                    ", user_id=" + user_id +
                    ", subject_id=" + subject_id +
                    ", student_id=" + student_id +
                    ", teacher_id=" + teacher_id +
                    ", serial_num=" + serial_num +
                    ", education_phase=" + education_phase +
                    ", privacy=" + privacy +
                    ", status=" + status +
                    ", type=" + type +
                    ", view_times=" + view_times +
                    ", collect_times=" + collect_times +
                    ", favourable_times=" + favourable_times +
                    ", general_times=" + general_times +
                    ", dislike_times=" + dislike_times +
                    ", evaluate_status=" + evaluate_status +
                    ", origin=" + origin +
                    ", origin_user_id=" + origin_user_id +
                    ", sell_num=" + sell_num +
                    ", grade='" + grade + '\'' +
                    ", grade_number=" + grade_number +
                    ", auditing_status=" + auditing_status +
                    ", is_my_class=" + is_my_class +
                    ", complain_status=" + complain_status +
                    ", course_status_new=" + course_status_new +
                    ", wrong_count=" + wrong_count +
                    ", theme_count=" + theme_count +
                    ", course_status=" + course_status +
                    ", assessment_status=" + assessment_status +
                    ", course_assessment_id=" + course_assessment_id +
                    ", school_id=" + school_id +
                    '}';
        }
    }
}
