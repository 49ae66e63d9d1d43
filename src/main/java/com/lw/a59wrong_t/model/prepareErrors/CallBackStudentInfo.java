/*
 * Response listing students to call back: code and msg through IHttpResult2 and data as a list of
 * DataBean. DataBean implements Parcelable by writing its twelve fields in a fixed order and
 * reading them back in the same order, so one student can be passed to another screen inside an
 * Intent or Bundle. The outer class itself is not Parcelable.
 */
package com.lw.a59wrong_t.model.prepareErrors;

import android.os.Parcel;
import android.os.Parcelable;

import com.lw.a59wrong_t.model.httpModel.IHttpResult2;

import java.util.List;

/**
 * Students to call back (回访).
 */
public class CallBackStudentInfo implements IHttpResult2 {
    private String code;
    private String msg;
    /**
     * List of students; null until set.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One student with the lesson slot to call back about. sex is "1" (boy) or "2" (girl). Passed
     * to the detail screen as Parcelable.
     */
    public static class DataBean implements Parcelable {
        /**
         * long, written and read with writeLong and readLong.
         */
        private long student_id;
        private String student_name;
        private String pic_path;
        private String sex;
        private String school_name;
        /**
         * Numeric grade next to its display name grade_name; both travel through the Parcel.
         */
        private int grade;
        private String grade_name;
        private int subject_id;
        private String subject_name;
        /**
         * long, parcelled with writeLong and readLong like student_id and primary_card.
         */
        private long slot_id;
        private long primary_card;
        private String visit_describe;

        /**
         * Empty constructor; all fields start at 0 or null.
         */
        public DataBean() {
        }

        /**
         * Reads in exactly the order writeToParcel writes: long, string, string, string, string,
         * int, string, int, string, long, long, string. Adding, removing or reordering a field in
         * only one of the two methods shifts every later read.
         */
        protected DataBean(Parcel in) {
            // First value written, so it must be the first read.
            student_id = in.readLong();
            student_name = in.readString();
            pic_path = in.readString();
            sex = in.readString();
            school_name = in.readString();
            // int read, matching writeInt in writeToParcel.
            grade = in.readInt();
            grade_name = in.readString();
            subject_id = in.readInt();
            subject_name = in.readString();
            slot_id = in.readLong();
            primary_card = in.readLong();
            // Last value written, so it must be the last read.
            visit_describe = in.readString();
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

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getSchool_name() {
            return school_name;
        }

        public void setSchool_name(String school_name) {
            this.school_name = school_name;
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

        public long getSlot_id() {
            return slot_id;
        }

        public void setSlot_id(long slot_id) {
            this.slot_id = slot_id;
        }

        public long getPrimary_card() {
            return primary_card;
        }

        public void setPrimary_card(long primary_card) {
            this.primary_card = primary_card;
        }

        public String getVisit_describe() {
            return visit_describe;
        }

        public void setVisit_describe(String visit_describe) {
            this.visit_describe = visit_describe;
        }

        @Override
        public int describeContents() {
            // 0 means the parcel carries no file descriptors.
            return 0;
        }

        /**
         * Write order fixes the read order in the Parcel constructor; flags are not used. Null
         * strings are allowed, since Parcel writes a marker that readString turns back into null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(student_id);
            dest.writeString(student_name);
            dest.writeString(pic_path);
            dest.writeString(sex);
            dest.writeString(school_name);
            dest.writeInt(grade);
            dest.writeString(grade_name);
            dest.writeInt(subject_id);
            dest.writeString(subject_name);
            dest.writeLong(slot_id);
            dest.writeLong(primary_card);
            dest.writeString(visit_describe);
        }

        /**
         * Parcelable needs a public static field named CREATOR; Android finds it by that name to
         * rebuild DataBean objects.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                // Delegates to the Parcel constructor, which reads the fields back in write order.
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                // Typed array for the platform; its slots are left null.
                return new DataBean[size];
            }
        };
    }
}
