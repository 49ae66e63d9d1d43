/*
 * Carries one student record, or a subject, grade or education-phase record, through sixteen
 * fields with getters and setters. Java serialization copies every field; the Parcelable path
 * copies them through writeToParcel and the protected Parcel constructor, which CREATOR calls.
 * Anyone adding a field must extend both parcel methods at the same position, or later values are
 * read into the wrong fields.
 */
package com.lw.a59wrong_t.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A student, also used for the subject, grade and education-phase lists that share its shape.
 * Travels between screens either as Serializable or as Parcelable; writeToParcel and the Parcel
 * constructor handle the fields in the same order.
 */
public class StudentInfo implements Serializable, Parcelable {
    /**
     * Fixed at 1, so a changed field set can still read older serialized objects, leaving fields
     * absent from the stream at 0 or null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Student and school ids are long, while subject, grade and education ids are int. The parcel
     * methods pair readLong with writeLong and readInt with writeInt to match, and mixing them
     * shifts every later read.
     */
    private long student_id;
    private String student_name;
    private String pic_path;
    // sex 1 = boy, 2 = girl
    private int sex;
    private long school_id;
    private String school_name;
    private int subject_id;
    private String subject_name;
    private int grade_id;
    private String grade_name;
    private int grade_number;
    private int education_phase;
    private int education_id;
    private String education_name;
    // time and day of a study guide, set on the client for the study guide screens
    private String guideTime;
    private String guideDay;

    /**
     * Leaves every number at 0 and every string null, for a record that is then built through its
     * setters.
     */
    public StudentInfo() {
    }

    /**
     * Reads back in the exact sequence that writeToParcel wrote. For example, if writeToParcel
     * wrote a new int after sex but this constructor did not read it, school_id would take that
     * int's slot and every field after it would be shifted.
     */
    protected StudentInfo(Parcel in) {
        student_id = in.readLong();
        // readString returns null for a null written by writeString, so null names survive the
        // round trip.
        student_name = in.readString();
        pic_path = in.readString();
        sex = in.readInt();
        school_id = in.readLong();
        school_name = in.readString();
        subject_id = in.readInt();
        subject_name = in.readString();
        grade_id = in.readInt();
        grade_name = in.readString();
        grade_number = in.readInt();
        education_phase = in.readInt();
        education_id = in.readInt();
        education_name = in.readString();
        guideTime = in.readString();
        guideDay = in.readString();
    }

    public long getStudent_id() {
        return student_id;
    }

    public void setStudent_id(long student_id) {
        this.student_id = student_id;
    }

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public String getPic_path() {
        return pic_path;
    }

    public void setPic_path(String pic_path) {
        this.pic_path = pic_path;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public long getSchool_id() {
        return school_id;
    }

    public void setSchool_id(long school_id) {
        this.school_id = school_id;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public int getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(int subject_id) {
        this.subject_id = subject_id;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public int getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(int grade_id) {
        this.grade_id = grade_id;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public int getGrade_number() {
        return grade_number;
    }

    public void setGrade_number(int grade_number) {
        this.grade_number = grade_number;
    }

    public int getEducation_phase() {
        return education_phase;
    }

    public void setEducation_phase(int education_phase) {
        this.education_phase = education_phase;
    }

    public int getEducation_id() {
        return education_id;
    }

    public void setEducation_id(int education_id) {
        this.education_id = education_id;
    }

    public String getEducation_name() {
        return education_name;
    }

    public void setEducation_name(String education_name) {
        this.education_name = education_name;
    }

    public String getGuideTime() {
        return guideTime;
    }

    public void setGuideTime(String guideTime) {
        this.guideTime = guideTime;
    }

    public String getGuideDay() {
        return guideDay;
    }

    public void setGuideDay(String guideDay) {
        this.guideDay = guideDay;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used. Every field is written, null strings included, with no conditional step,
     * so every object has the same byte layout.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(student_id);
        dest.writeString(student_name);
        dest.writeString(pic_path);
        dest.writeInt(sex);
        dest.writeLong(school_id);
        dest.writeString(school_name);
        dest.writeInt(subject_id);
        dest.writeString(subject_name);
        dest.writeInt(grade_id);
        dest.writeString(grade_name);
        dest.writeInt(grade_number);
        dest.writeInt(education_phase);
        dest.writeInt(education_id);
        dest.writeString(education_name);
        dest.writeString(guideTime);
        dest.writeString(guideDay);
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild objects, so it must keep
     * that name and type.
     */
    public static final Creator<StudentInfo> CREATOR = new Creator<StudentInfo>() {
        @Override
        public StudentInfo createFromParcel(Parcel source) {
            return new StudentInfo(source);
        }

        @Override
        public StudentInfo[] newArray(int size) {
            // Returns an array of nulls of the given size, as the Parcelable contract asks.
            return new StudentInfo[size];
        }
    };
}
