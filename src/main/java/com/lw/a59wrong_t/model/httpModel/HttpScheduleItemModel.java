/*
 * Models one lesson slot as plain fields with getters and setters: times, the student, the
 * teacher, grade, subject and school, plus three int flags. It implements no interface, so unlike
 * StudentInfo it can't be passed as Serializable or Parcelable. Every field starts null or 0 until
 * its setter runs.
 */
package com.lw.a59wrong_t.model.httpModel;

/**
 * One lesson of the schedule. The is_* flags are 0 for no and 1 for yes.
 */
public class HttpScheduleItemModel {
    /**
     * paike_id and slot_id are kept as strings, so compare them with equals, not ==.
     */
    private String paike_id;
    private String slot_id;
    /**
     * start_time and end_time are raw strings; nothing here parses them or checks that end_time
     * comes after start_time.
     */
    private String start_time;
    private String end_time;
    /**
     * student_id is a String here, while StudentInfo holds it as a long. Moving a student between
     * the two needs a conversion such as Long.parseLong, which throws NumberFormatException on
     * null or non-numeric text.
     */
    private String student_id;
    private String student_name;
    private String student_pic;
    /**
     * grade_id and subject_id are Strings as well, whereas StudentInfo stores them as int; for
     * example, "7" must become 7.
     */
    private String grade_id;
    private String grade_name;
    private String subject_id;
    private String subject_name;
    private String school_name;
    private String teacher_id;
    private String teacher_name;
    private String teacher_pic;
    /**
     * teacher_sex is an int that reads as 0 when it is never set.
     */
    private int teacher_sex;
    /**
     * is_assess, is_course and is_finishClass read 0 when never set, so an absent flag counts as
     * no.
     */
    private int is_assess;
    private int is_course;
    private int is_finishClass;

    public String getPaike_id() {
        return paike_id;
    }

    public void setPaike_id(String paike_id) {
        this.paike_id = paike_id;
    }

    public String getSlot_id() {
        return slot_id;
    }

    public void setSlot_id(String slot_id) {
        this.slot_id = slot_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public String getStudent_pic() {
        return student_pic;
    }

    public void setStudent_pic(String student_pic) {
        this.student_pic = student_pic;
    }

    public String getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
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

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getTeacher_pic() {
        return teacher_pic;
    }

    public void setTeacher_pic(String teacher_pic) {
        this.teacher_pic = teacher_pic;
    }

    public int getTeacher_sex() {
        return teacher_sex;
    }

    public void setTeacher_sex(int teacher_sex) {
        this.teacher_sex = teacher_sex;
    }

    public int getIs_assess() {
        return is_assess;
    }

    public void setIs_assess(int is_assess) {
        this.is_assess = is_assess;
    }

    public int getIs_course() {
        return is_course;
    }

    public void setIs_course(int is_course) {
        this.is_course = is_course;
    }

    public int getIs_finishClass() {
        return is_finishClass;
    }

    public void setIs_finishClass(int is_finishClass) {
        this.is_finishClass = is_finishClass;
    }
}
