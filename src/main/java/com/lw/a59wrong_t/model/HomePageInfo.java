/*
 * Holds a response with a code, a message and a nested data tree of next-class details, a report
 * summary and a list of strings under home_pic. The object can travel two ways. Java serialization
 * writes the whole tree, since every nested bean is Serializable. The Parcelable path writes and
 * reads only code and msg, so an instance rebuilt from a Parcel has data left null. The Parcel
 * constructor and writeToParcel must keep the same order of strings: code first, then msg.
 */
package com.lw.a59wrong_t.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageInfo implements Serializable, Parcelable {

    /**
     * Not written to a Parcel; it survives only Java serialization or a direct setData call.
     */
    private DataBean data;
    private String code;
    private String msg;

    /**
     * Reads the strings in the order writeToParcel wrote them; swapping the two reads would put
     * msg into code and code into msg without raising any error.
     */
    protected HomePageInfo(Parcel in) {
        code = in.readString();
        msg = in.readString();
    }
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

    /**
     * Nested beans print through their own toString, so the output shows the full tree, with
     * "null" for any part that is not set.
     */
    @Override
    public String toString() {
        return "HomePageInfo{" +
                "data=" + data +
                ", code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
    /**
     * Serializable because HomePageInfo is; if any class in this tree were not Serializable,
     * writing a HomePageInfo with data set would throw NotSerializableException.
     */
    public static class DataBean implements Serializable {

        private NextClassInfoBean nextClassInfo;
        private ReportTeaBean reportTea;

        /**
         * The list is stored and returned by reference, so changes a caller makes to it show up
         * here.
         */
        private List<String> home_pic;

        public NextClassInfoBean getNextClassInfo() {
            return nextClassInfo;
        }

        public void setNextClassInfo(NextClassInfoBean nextClassInfo) {
            this.nextClassInfo = nextClassInfo;
        }

        public ReportTeaBean getReportTea() {
            return reportTea;
        }

        public void setReportTea(ReportTeaBean reportTea) {
            this.reportTea = reportTea;
        }

        public List<String> getHome_pic() {
            return home_pic;
        }

        public void setHome_pic(List<String> home_pic) {
            this.home_pic = home_pic;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "nextClassInfo=" + nextClassInfo +
                    ", reportTea=" + reportTea +
                    ", home_pic=" + home_pic +
                    '}';
        }

        /**
         * All six fields are strings, so start_time, end_time and school_time are kept as text,
         * and any parsing or comparison is left to the caller.
         */
        public static class NextClassInfoBean implements Serializable {

            private String name;
            private String school_time;
            private String start_time;
            private String end_time;
            private String grade_name;
            private String subject_name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSchool_time() {
                return school_time;
            }

            public void setSchool_time(String school_time) {
                this.school_time = school_time;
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

            @Override
            public String toString() {
                return "NextClassInfoBean{" +
                        "name='" + name + '\'' +
                        ", school_time='" + school_time + '\'' +
                        ", start_time='" + start_time + '\'' +
                        ", end_time='" + end_time + '\'' +
                        ", grade_name='" + grade_name + '\'' +
                        ", subject_name='" + subject_name + '\'' +
                        '}';
            }
        }

        /**
         * class_count is a float while the other counts are ints, so it can hold fractional values
         * such as 1.5, and toString prints it with a decimal point, e.g. 2.0.
         */
        public static class ReportTeaBean implements Serializable {

            private String timeShow;
            private float class_count;
            private int course_count;
            private int wrong_count;

            public String getTimeShow() {
                return timeShow;
            }

            public void setTimeShow(String timeShow) {
                this.timeShow = timeShow;
            }

            public float getClass_count() {
                return class_count;
            }

            public void setClass_count(float class_count) {
                this.class_count = class_count;
            }

            public int getCourse_count() {
                return course_count;
            }

            public void setCourse_count(int course_count) {
                this.course_count = course_count;
            }

            public int getWrong_count() {
                return wrong_count;
            }

            public void setWrong_count(int wrong_count) {
                this.wrong_count = wrong_count;
            }

            @Override
            public String toString() {
                return "ReportTeaBean{" +
                        "timeShow='" + timeShow + '\'' +
                        ", class_count=" + class_count +
                        ", course_count=" + course_count +
                        ", wrong_count=" + wrong_count +
                        '}';
            }
        }

    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used; only the two strings are written, in the order the Parcel constructor
     * reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(msg);
    }
    /**
     * Android looks up this public static CREATOR field to rebuild instances; createFromParcel
     * delegates to the protected Parcel constructor.
     */
    public static final Creator<HomePageInfo> CREATOR = new Creator<HomePageInfo>() {
        @Override
        public HomePageInfo createFromParcel(Parcel in) {
            return new HomePageInfo(in);
        }

        @Override
        public HomePageInfo[] newArray(int size) {
            return new HomePageInfo[size];
        }
    };

    static Map<String, Field> filedMap = new HashMap<>();

    /**
     * Fixed so that a stream written by one build still reads back in another while the fields
     * stay compatible; changing it makes older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 3963571027579133461L;

}
