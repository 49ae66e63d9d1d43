/*
 * Describes one schedule entry for a lesson: the week and date; the student, subject, grade and
 * school; the teacher; slot and paike ids; ratings; lesson times; and class notes. It also carries
 * display flags such as learnTimePassedNow, showLeftDate, lineType and selectedCurrentDate. The
 * ten-argument constructor fills only the week, student and status fields, leaving the rest to
 * setters, and toString prints just those ten. All values are stored as given, with no checks or
 * derived fields.
 */
package com.lw.a59wrong_t.model;

import java.io.Serializable;
import java.util.List;

public class Schedule_Info implements Serializable {
    /**
     * The capitalized fields are assigned in setters without "this.", which works only because the
     * parameter names start lowercase.
     */
    private String Schedule_info_week;
    private String Student_name;
    private int Student_sex;
    private String Student_subject;
    private String Student_learn_time;
    private String Student_photo_url;
    private String Student_teach_school;
    private String Schedule_info_date;
    private String Student_grade;
    /**
     * isFinish, isteachingPlan and isdiscuss are ints rather than booleans, so they can hold any
     * value; the meaning of each number is decided where the object is filled.
     */
    private int isFinish;
    private int isteachingPlan;
    private int isdiscuss;

    /**
     * Ids are kept as strings, not ints, so "07" and "7" stay distinct, and any numeric comparison
     * needs the caller to parse them.
     */
    private String Student_subject_id;
    private String Student_grade_id;

    /**
     * slot_id and paike_id are set only through their setters; the ten-argument constructor leaves
     * them null.
     */
    private String slot_id;
    private String paike_id;

    private String teacher_id;
    private String teacher_name;
    private String teacher_pic;
    private int teacher_sex;
    private String student_id;

    /**
     * Both ratings are strings, so a numeric score must be parsed by the caller; null means the
     * rating was never set.
     */
    private String stuRating;
    private String tcRating;

    /**
     * The explicit false matches the default value a boolean field would get anyway.
     */
    private boolean learnTimePassedNow = false;

    /**
     * Held by reference: getClassNoteInfos returns this list itself, and it is null until set.
     */
    private List<ClassNoteInfo> classNoteInfos;

    private boolean showLeftDate;

    /**
     * An int whose values are chosen by the code that reads it; a new object holds 0.
     */
    private int lineType;

    /**
     * Separate from Student_learn_time; the two are set independently, and nothing here keeps them
     * consistent.
     */
    private String learnStartTime;
    private String learnEndTime;
    private String schoolTime;

    private boolean selectedCurrentDate;

    public String getLearnStartTime() {
        return learnStartTime;
    }

    public void setLearnStartTime(String learnStartTime) {
        this.learnStartTime = learnStartTime;
    }

    public String getLearnEndTime() {
        return learnEndTime;
    }

    public void setLearnEndTime(String learnEndTime) {
        this.learnEndTime = learnEndTime;
    }

    public String getSchoolTime() {
        return schoolTime;
    }

    public void setSchoolTime(String schoolTime) {
        this.schoolTime = schoolTime;
    }

    public String getStudent_subject_id() {
        return Student_subject_id;
    }

    public void setStudent_subject_id(String student_subject_id) {
        // Assigns the field, not the parameter: the two names differ only in the case of the first
        // letter.
        Student_subject_id = student_subject_id;
    }

    public String getStudent_grade_id() {
        return Student_grade_id;
    }

    public void setStudent_grade_id(String student_grade_id) {
        Student_grade_id = student_grade_id;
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

    public String getSlot_id() {
        return slot_id;
    }

    public void setSlot_id(String slot_id) {
        this.slot_id = slot_id;
    }

    public String getPaike_id() {
        return paike_id;
    }

    public void setPaike_id(String paike_id) {
        this.paike_id = paike_id;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getStuRating() {
        return stuRating;
    }

    public void setStuRating(String stuRating) {
        this.stuRating = stuRating;
    }

    public String getTcRating() {
        return tcRating;
    }

    public void setTcRating(String tcRating) {
        this.tcRating = tcRating;
    }

    /**
     * Reports only what was last set; it is not recomputed from learnStartTime, learnEndTime or
     * the current time.
     */
    public boolean isLearnTimePassedNow() {
        return learnTimePassedNow;
    }

    public void setLearnTimePassedNow(boolean learnTimePassedNow) {
        this.learnTimePassedNow = learnTimePassedNow;
    }

    public List<ClassNoteInfo> getClassNoteInfos() {
        return classNoteInfos;
    }

    public void setClassNoteInfos(List<ClassNoteInfo> classNoteInfos) {
        this.classNoteInfos = classNoteInfos;
    }

    public boolean isShowLeftDate() {
        return showLeftDate;
    }

    public void setShowLeftDate(boolean showLeftDate) {
        this.showLeftDate = showLeftDate;
    }

    public int getLineType() {
        return lineType;
    }

    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    public String getSchedule_info_date() {
        return Schedule_info_date;
    }

    public boolean isSelectedCurrentDate() {
        return selectedCurrentDate;
    }

    public void setSelectedCurrentDate(boolean selectedCurrentDate) {
        this.selectedCurrentDate = selectedCurrentDate;
    }

    public void setSchedule_info_date(String schedule_info_date) {
        Schedule_info_date = schedule_info_date;
    }

    public String getStudent_grade() {
        return Student_grade;
    }

    public void setStudent_grade(String student_grade) {
        Student_grade = student_grade;
    }

    public String getSchedule_info_week() {
        return Schedule_info_week;
    }

    public void setSchedule_info_week(String schedule_info_week) {
        Schedule_info_week = schedule_info_week;
    }

    public int getStudent_sex() {
        return Student_sex;
    }

    public void setStudent_sex(int student_sex) {
        Student_sex = student_sex;
    }

    public String getStudent_name() {
        return Student_name;
    }

    public void setStudent_name(String student_name) {
        Student_name = student_name;
    }

    public String getStudent_subject() {
        return Student_subject;
    }

    public void setStudent_subject(String student_subject) {
        Student_subject = student_subject;
    }

    public String getStudent_learn_time() {
        return Student_learn_time;
    }

    public void setStudent_learn_time(String student_learn_time) {
        Student_learn_time = student_learn_time;
    }

    public String getStudent_photo_url() {
        return Student_photo_url;
    }

    public void setStudent_photo_url(String student_photo_url) {
        Student_photo_url = student_photo_url;
    }

    public String getStudent_teach_school() {
        return Student_teach_school;
    }

    public void setStudent_teach_school(String student_teach_school) {
        Student_teach_school = student_teach_school;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public int getIsteachingPlan() {
        return isteachingPlan;
    }

    public void setIsteachingPlan(int isteachingPlan) {
        this.isteachingPlan = isteachingPlan;
    }

    public int getIsdiscuss() {
        return isdiscuss;
    }

    public void setIsdiscuss(int isdiscuss) {
        this.isdiscuss = isdiscuss;
    }

    /**
     * Leaves every field at its default: null for strings and the list, 0 for ints, and false for
     * booleans other than the explicit learnTimePassedNow.
     */
    public Schedule_Info() {
    }

    /**
     * Sets the ten fields named in the parameters; the date, ids, teacher, ratings, times, notes
     * and display flags stay at their defaults.
     */
    public Schedule_Info(String schedule_info_week, String student_name, int student_sex, String student_subject, String student_learn_time, String student_photo_url, String student_teach_school, int isFinish, int isteachingPlan, int isdiscuss) {
        Schedule_info_week = schedule_info_week;
        Student_name = student_name;
        Student_sex = student_sex;
        Student_subject = student_subject;
        Student_learn_time = student_learn_time;
        Student_photo_url = student_photo_url;
        Student_teach_school = student_teach_school;
        this.isFinish = isFinish;
        this.isteachingPlan = isteachingPlan;
        this.isdiscuss = isdiscuss;
    }


    /**
     * Covers only the ten constructor fields, so ids, teacher data, times and flags never appear
     * in log output.
     */
    @Override
    public String toString() {
        return "Schedule_Info{" +
                ", Schedule_info_week='" + Schedule_info_week + '\'' +
                ", Student_name='" + Student_name + '\'' +
                ", Student_sex=" + Student_sex +
                ", Student_subject='" + Student_subject + '\'' +
                ", Student_learn_time='" + Student_learn_time + '\'' +
                ", Student_photo_url='" + Student_photo_url + '\'' +
                ", Student_teach_school='" + Student_teach_school + '\'' +
                ", isFinish=" + isFinish +
                ", isteachingPlan=" + isteachingPlan +
                ", isdiscuss=" + isdiscuss +
                '}';
    }
}
