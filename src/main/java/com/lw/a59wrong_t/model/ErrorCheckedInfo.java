/*
 * Carries selection state for one wrong-question entry: id, list position, checked flag, an
 * embedded WrongsInfo, clickable and deleted flags, a score and an answer. It is both Parcelable
 * and Serializable. The Parcel form writes the fields in a fixed order and the Parcel constructor
 * reads them back in that same order, with the boolean sent as one byte and WrongsInfo nested
 * through its own Parcelable methods.
 */
package com.lw.a59wrong_t.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ErrorCheckedInfo implements Serializable, Parcelable {
    /**
     * The same number as in ClassNoteInfo and CreateCourseware.
     */
    private static final long serialVersionUID = 3963571027579133461L;
    private long error_id;
    private int position;
    private boolean isChecked;
    /**
     * May be null in the Parcel path: writeParcelable records a null and readParcelable returns
     * null for it.
     */
    private WrongsInfo wrongsInfo;
    /**
     * Flags stored as ints; nothing here limits them to 0 or 1.
     */
    private int isClickable;
    private int isDeleted;
    private int score;
    static Map<String, Field> filedMap = new HashMap<>();
    private String answer;

    public ErrorCheckedInfo() {
    }

    @Override
    public String toString() {
        return "ErrorCheckedInfo{" +
                "error_id=" + error_id +
                ", position=" + position +
                ", isChecked=" + isChecked +
                ", wrongsInfo=" + wrongsInfo +
                ", isClickable=" + isClickable +
                ", isDeleted=" + isDeleted +
                ", score=" + score +
                ", answer='" + answer + '\'' +
                '}';
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    protected ErrorCheckedInfo(Parcel in) {
        this.error_id = in.readLong();
        this.position = in.readInt();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        this.isChecked = in.readByte() != 0;
        // WrongsInfo's class loader is passed so the nested object's class can be resolved while
        // reading.
        this.wrongsInfo = in.readParcelable(WrongsInfo.class.getClassLoader());
        this.isClickable = in.readInt();
        this.isDeleted = in.readInt();
        this.score = in.readInt();
        this.answer = in.readString();
    }

    public long getError_id() {
        return error_id;
    }

    public void setError_id(long error_id) {
        this.error_id = error_id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public WrongsInfo getWrongsInfo() {
        return wrongsInfo;
    }

    public void setWrongsInfo(WrongsInfo wrongsInfo) {
        this.wrongsInfo = wrongsInfo;
    }

    public int getIsClickable() {
        return isClickable;
    }

    public void setIsClickable(int isClickable) {
        this.isClickable = isClickable;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor: long, int, byte, parcelable, int, int,
        // int, string. Reordering either side misreads every later field.
        dest.writeLong(this.error_id);
        dest.writeInt(this.position);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        // Passes the caller's flags on to the nested write unchanged.
        dest.writeParcelable(this.wrongsInfo, flags);
        dest.writeInt(this.isClickable);
        dest.writeInt(this.isDeleted);
        dest.writeInt(this.score);
        dest.writeString(this.answer);
    }

    public static final Creator<ErrorCheckedInfo> CREATOR = new Creator<ErrorCheckedInfo>() {
        @Override
        public ErrorCheckedInfo createFromParcel(Parcel source) {
            return new ErrorCheckedInfo(source);
        }

        @Override
        public ErrorCheckedInfo[] newArray(int size) {
            return new ErrorCheckedInfo[size];
        }
    };
}
