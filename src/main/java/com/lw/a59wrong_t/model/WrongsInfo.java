/*
 * Holds one record of seventeen instance fields that can travel both as Java Serializable and as
 * an Android Parcelable. Instances come from the Parcel constructor, through CREATOR, or from Java
 * deserialization, and the setters then change fields one at a time. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order and with the same types, because a
 * Parcel carries no field names.
 */
package com.lw.a59wrong_t.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class WrongsInfo implements Serializable, Parcelable {

    /**
     * A fixed serialVersionUID keeps the Java serialized form readable after compatible edits to
     * the class, such as adding a field.
     */
    private static final long serialVersionUID = 3963571027579133461L;

    static Map<String, Field> filedMap = new HashMap<>();

    /**
     * id is a long, so it is written with writeLong and read with readLong. Changing it to int
     * means changing both methods together.
     */
    private long id;
    private String create_time;
    private String pic_path;
    private int titletype;
    private String titlename;
    private int is_remark_ken;
    private String smallpic_path;
    private int emphases_flg;
    private int capture;
    private String ken_name;
    private int grade;
    private String grade_name;
    private int subject_id;
    private String subject_name;
    private int education_phase;
    private String ken_ids;
    private String reason;

    /**
     * Reads values back strictly in the order writeToParcel wrote them: long, string, string, int,
     * and so on. If one read is moved or uses the wrong type, for example readInt where a string
     * was written for titlename, every later field is taken from the wrong bytes. Because this is
     * the only constructor and it is protected, code outside the package and outside subclasses
     * can get instances only through CREATOR or deserialization.
     */
    protected WrongsInfo(Parcel in) {
        id = in.readLong();
        create_time = in.readString();
        pic_path = in.readString();
        titletype = in.readInt();
        titlename = in.readString();
        is_remark_ken = in.readInt();
        smallpic_path = in.readString();
        emphases_flg = in.readInt();
        capture = in.readInt();
        ken_name = in.readString();
        grade = in.readInt();
        grade_name = in.readString();
        subject_id = in.readInt();
        subject_name = in.readString();
        education_phase = in.readInt();
        ken_ids = in.readString();
        reason = in.readString();
    }

    /**
     * Android looks up this CREATOR field by name when it rebuilds a WrongsInfo from a Parcel, so
     * it must keep this name and stay public and static.
     */
    public static final Creator<WrongsInfo> CREATOR = new Creator<WrongsInfo>() {
        @Override
        public WrongsInfo createFromParcel(Parcel in) {
            return new WrongsInfo(in);
        }

        @Override
        public WrongsInfo[] newArray(int size) {
            // Returns an array of the given size filled with nulls; it is used when a Parcel holds
            // an array of these objects.
            return new WrongsInfo[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getPic_path() {
        return pic_path;
    }

    public void setPic_path(String pic_path) {
        this.pic_path = pic_path;
    }

    public int getTitletype() {
        return titletype;
    }

    public void setTitletype(int titletype) {
        this.titletype = titletype;
    }

    public String getTitlename() {
        return titlename;
    }

    public void setTitlename(String titlename) {
        this.titlename = titlename;
    }

    public int getIs_remark_ken() {
        return is_remark_ken;
    }

    public void setIs_remark_ken(int is_remark_ken) {
        this.is_remark_ken = is_remark_ken;
    }

    public String getSmallpic_path() {
        return smallpic_path;
    }

    public void setSmallpic_path(String smallpic_path) {
        this.smallpic_path = smallpic_path;
    }

    public int getEmphases_flg() {
        return emphases_flg;
    }

    public void setEmphases_flg(int emphases_flg) {
        this.emphases_flg = emphases_flg;
    }

    public int getCapture() {
        return capture;
    }

    public void setCapture(int capture) {
        this.capture = capture;
    }

    public String getKen_name() {
        return ken_name;
    }

    public void setKen_name(String ken_name) {
        this.ken_name = ken_name;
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

    public int getEducation_phase() {
        return education_phase;
    }

    public void setEducation_phase(int education_phase) {
        this.education_phase = education_phase;
    }

    public String getKen_ids() {
        return ken_ids;
    }

    public void setKen_ids(String ken_ids) {
        this.ken_ids = ken_ids;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        // Lists all seventeen instance fields in declaration order, quoting the Strings.
        return "WrongsInfo{" +
                "id=" + id +
                ", create_time='" + create_time + '\'' +
                ", pic_path='" + pic_path + '\'' +
                ", titletype=" + titletype +
                ", titlename='" + titlename + '\'' +
                ", is_remark_ken=" + is_remark_ken +
                ", smallpic_path='" + smallpic_path + '\'' +
                ", emphases_flg=" + emphases_flg +
                ", capture=" + capture +
                ", ken_name='" + ken_name + '\'' +
                ", grade=" + grade +
                ", grade_name='" + grade_name + '\'' +
                ", subject_id=" + subject_id +
                ", subject_name='" + subject_name + '\'' +
                ", education_phase=" + education_phase +
                ", ken_ids='" + ken_ids + '\'' +
                ", reason='" + reason + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(create_time);
        dest.writeString(pic_path);
        dest.writeInt(titletype);
        dest.writeString(titlename);
        dest.writeInt(is_remark_ken);
        dest.writeString(smallpic_path);
        dest.writeInt(emphases_flg);
        dest.writeInt(capture);
        dest.writeString(ken_name);
        dest.writeInt(grade);
        dest.writeString(grade_name);
        dest.writeInt(subject_id);
        dest.writeString(subject_name);
        dest.writeInt(education_phase);
        dest.writeString(ken_ids);
        dest.writeString(reason);
    }
}
