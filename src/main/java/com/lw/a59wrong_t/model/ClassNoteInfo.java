/*
 * Holds one class-note record: course, student, grade, subject, teacher, count and status values,
 * with a plain getter and setter for each and a toString that lists all twenty fields. Instances
 * can move between Android components as a Parcel or be written with Java serialization. A Parcel
 * stores no field names, so writeToParcel and the Parcel constructor must handle the fields in the
 * same order and with the same types. CREATOR is the hook the framework calls to rebuild single
 * instances and arrays from a Parcel.
 */
package com.lw.a59wrong_t.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ClassNoteInfo implements Serializable, Parcelable {
    /**
     * Fixed stream version for Java serialization; changing it makes streams written under the old
     * value fail with InvalidClassException. ErrorCheckedInfo and CreateCourseware declare the
     * same number.
     */
    private static final long serialVersionUID = 3963571027579133461L;
    /**
     * Kept as long and sent with writeLong/readLong; changing its type means changing both the
     * write and the read call.
     */
    private long course_id;
    private String course_name;
    // 学生头像
    private String student_pic;
    private int student_id;
    private String student_name;
    /**
     * Numeric grade, set separately from grade_name; nothing in this class keeps the number and
     * the display text in step.
     */
    private int grade;
    // 所在年级
    private String grade_name;
    private int subject_id;
    private String subject_name;
    // 创建时间
    private String create_time;
    private long course_version_id;
    // 错题数量
    private int wrong_count;
    // 相似数量
    private int similar_count;
    // 老师头像地址
    private String teacher_pic;
    private int teacher_id;
    // 老师名称
    private String teacher_name;
    /**
     * These status ints and create_type are stored exactly as set; this class defines no allowed
     * values and checks none.
     */
    private int course_status;
    private int assessment_status;
    private int audit_status;
    private int create_type;

    /**
     * Leaves every field at its default until setters run, so a fresh instance has course_id 0 and
     * course_name null.
     */
    public ClassNoteInfo() {
    }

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

    public String getStudent_pic() {
        return student_pic;
    }

    public void setStudent_pic(String student_pic) {
        this.student_pic = student_pic;
    }

    public int getStudent_id() {
        return student_id;
    }

    public void setStudent_id(int student_id) {
        this.student_id = student_id;
    }

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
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

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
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

    public long getCourse_version_id() {
        return course_version_id;
    }

    public void setCourse_version_id(long course_version_id) {
        this.course_version_id = course_version_id;
    }

    public int getWrong_count() {
        return wrong_count;
    }

    public void setWrong_count(int wrong_count) {
        this.wrong_count = wrong_count;
    }

    public int getSimilar_count() {
        return similar_count;
    }

    public void setSimilar_count(int similar_count) {
        this.similar_count = similar_count;
    }

    public String getTeacher_pic() {
        return teacher_pic;
    }

    public void setTeacher_pic(String teacher_pic) {
        this.teacher_pic = teacher_pic;
    }

    public int getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(int teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public int getAudit_status() {
        return audit_status;
    }

    public void setAudit_status(int audit_status) {
        this.audit_status = audit_status;
    }

    public int getCreate_type() {
        return create_type;
    }

    public void setCreate_type(int create_type) {
        this.create_type = create_type;
    }

    @Override
    public String toString() {
        // A null string field prints inside the quotes as the text null, e.g. course_name='null',
        // because string concatenation turns null into "null".
        return "ClassNoteInfo{" +
                "course_id=" + course_id +
                ", course_name='" + course_name + '\'' +
                ", student_pic='" + student_pic + '\'' +
                ", student_id=" + student_id +
                ", student_name='" + student_name + '\'' +
                ", grade=" + grade +
                ", grade_name='" + grade_name + '\'' +
                ", subject_id=" + subject_id +
                ", subject_name='" + subject_name + '\'' +
                ", create_time='" + create_time + '\'' +
                ", course_version_id=" + course_version_id +
                ", wrong_count=" + wrong_count +
                ", similar_count=" + similar_count +
                ", teacher_pic='" + teacher_pic + '\'' +
                ", teacher_id=" + teacher_id +
                ", teacher_name='" + teacher_name + '\'' +
                ", course_status=" + course_status +
                ", assessment_status=" + assessment_status +
                ", audit_status=" + audit_status +
                ", create_type=" + create_type +
                '}';
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the written contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order fixes the parcel layout: long, string, string, int and so on. The Parcel
        // constructor must read the same sequence. Adding a field to only one side shifts every
        // later read; an extra writeInt before course_name, for example, would make readString
        // consume the wrong bytes.
        dest.writeLong(this.course_id);
        dest.writeString(this.course_name);
        dest.writeString(this.student_pic);
        dest.writeInt(this.student_id);
        dest.writeString(this.student_name);
        dest.writeInt(this.grade);
        dest.writeString(this.grade_name);
        dest.writeInt(this.subject_id);
        dest.writeString(this.subject_name);
        dest.writeString(this.create_time);
        dest.writeLong(this.course_version_id);
        dest.writeInt(this.wrong_count);
        dest.writeInt(this.similar_count);
        dest.writeString(this.teacher_pic);
        dest.writeInt(this.teacher_id);
        dest.writeString(this.teacher_name);
        dest.writeInt(this.course_status);
        dest.writeInt(this.assessment_status);
        dest.writeInt(this.audit_status);
        dest.writeInt(this.create_type);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. A string written as
     * null comes back as null. The constructor is protected, so outside the package and subclasses
     * instances come through CREATOR.
     */
    protected ClassNoteInfo(Parcel in) {
        this.course_id = in.readLong();
        this.course_name = in.readString();
        this.student_pic = in.readString();
        this.student_id = in.readInt();
        this.student_name = in.readString();
        this.grade = in.readInt();
        this.grade_name = in.readString();
        this.subject_id = in.readInt();
        this.subject_name = in.readString();
        this.create_time = in.readString();
        this.course_version_id = in.readLong();
        this.wrong_count = in.readInt();
        this.similar_count = in.readInt();
        this.teacher_pic = in.readString();
        this.teacher_id = in.readInt();
        this.teacher_name = in.readString();
        this.course_status = in.readInt();
        this.assessment_status = in.readInt();
        this.audit_status = in.readInt();
        this.create_type = in.readInt();
    }

    /**
     * createFromParcel hands the Parcel to the protected constructor. newArray returns an array of
     * the requested size with every slot null.
     */
    public static final Creator<ClassNoteInfo> CREATOR = new Creator<ClassNoteInfo>() {
        @Override
        public ClassNoteInfo createFromParcel(Parcel source) {
            return new ClassNoteInfo(source);
        }

        @Override
        public ClassNoteInfo[] newArray(int size) {
            return new ClassNoteInfo[size];
        }
    };
}
