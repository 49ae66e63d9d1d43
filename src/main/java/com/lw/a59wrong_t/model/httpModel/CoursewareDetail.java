/*
 * Holds the detail of one courseware: status and assessment ints, student, phase, grade and
 * subject identifiers and names as Strings, a create_type, and an ArrayList of
 * CourseDetailOneErrorInfo entries. Like those entries, it is a plain bean with no constructor of
 * its own, no checks, and no Serializable or Parcelable support.
 */
package com.lw.a59wrong_t.model.httpModel;

import java.util.ArrayList;

/**
 * 课件详情
 */
public class CoursewareDetail{

    /**
     * These three ints are public constants. setCourse_status stores any value without checking it
     * against them, and a course_status that is never set stays 0, which equals none of them.
     */
    public static final int STATUS_NO_PREPARED = 1;//未备课
    public static final int STATUS_PREPARED = 2;//已备课
    public static final int STATUS_FINISHED = 3;//已完成


    private int course_status;
    /**
     * student_id, grade_id and subject_id are Strings here, while WrongsInfo and
     * UserEducationInfo.UserEducation hold subject_id as an int, so values moving between them
     * need parsing or formatting.
     */
    private String student_id;
    private String education_phase;
    private String grade_id;
    private String grade_name;
    private String subject_id;
    private String subject_name;
    private int assessment_status;
    private int assessment_level;
    private int create_type;
    /**
     * Declared as ArrayList rather than List, so setCourseDetailInfoList only takes an ArrayList.
     * The getter hands back the stored list itself, and it is null until set.
     */
    private ArrayList<CourseDetailOneErrorInfo> courseDetailInfoList;

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }
    public String getEducation_phase() {
        return education_phase;
    }

    public void setEducation_phase(String education_phase) {
        this.education_phase = education_phase;
    }

    public int getAssessment_level() {
        return assessment_level;
    }

    public void setAssessment_level(int assessment_level) {
        this.assessment_level = assessment_level;
    }


    public int getAssessment_status() {
        return assessment_status;
    }

    public void setAssessment_status(int assessment_status) {
        this.assessment_status = assessment_status;
    }

    public int getCourse_status() {
        return course_status;
    }

    public void setCourse_status(int course_status) {
        this.course_status = course_status;
    }

    public ArrayList<CourseDetailOneErrorInfo> getCourseDetailInfoList() {
        return courseDetailInfoList;
    }

    public void setCourseDetailInfoList(ArrayList<CourseDetailOneErrorInfo> courseDetailInfoList) {
        this.courseDetailInfoList = courseDetailInfoList;
    }


    public int getCreate_type() {
        return create_type;
    }

    public void setCreate_type(int create_type) {
        this.create_type = create_type;
    }

    @Override
    public String toString() {
        // Includes the whole entry list, with each element printed through
        // CourseDetailOneErrorInfo.toString, so the text can be long when there are many entries.
        return "CoursewareDetail{" +
                "course_status=" + course_status +
                ", student_id='" + student_id + '\'' +
                ", education_phase='" + education_phase + '\'' +
                ", grade_id='" + grade_id + '\'' +
                ", grade_name='" + grade_name + '\'' +
                ", subject_id='" + subject_id + '\'' +
                ", subject_name='" + subject_name + '\'' +
                ", assessment_status=" + assessment_status +
                ", assessment_level=" + assessment_level +
                ", create_type=" + create_type +
                ", courseDetailInfoList=" + courseDetailInfoList +
                '}';
    }
}
