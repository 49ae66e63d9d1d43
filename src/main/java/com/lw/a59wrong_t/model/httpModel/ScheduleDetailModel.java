/*
 * Detail of one lesson as plain fields: the list of coursewares plus the rating texts written by
 * the student and by the teacher.
 */
package com.lw.a59wrong_t.model.httpModel;

import com.lw.a59wrong_t.model.ClassNoteInfo;

import java.util.List;

/**
 * Detail of one lesson: its coursewares and the ratings of student and teacher.
 */
public class ScheduleDetailModel {
    /**
     * List of ClassNoteInfo; null until set, and the getter returns the same list, not a copy.
     */
    private List<ClassNoteInfo> course_info;
    /**
     * Student's rating as free text.
     */
    private String stu_assess_content;
    /**
     * Teacher's rating as free text, kept apart from the student's.
     */
    private String tea_assess_content;

    public List<ClassNoteInfo> getCourse_info() {
        return course_info;
    }

    public void setCourse_info(List<ClassNoteInfo> course_info) {
        this.course_info = course_info;
    }

    public String getStu_assess_content() {
        return stu_assess_content;
    }

    public void setStu_assess_content(String stu_assess_content) {
        this.stu_assess_content = stu_assess_content;
    }

    public String getTea_assess_content() {
        return tea_assess_content;
    }

    public void setTea_assess_content(String tea_assess_content) {
        this.tea_assess_content = tea_assess_content;
    }
}
