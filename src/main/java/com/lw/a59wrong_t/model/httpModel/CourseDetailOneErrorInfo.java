/*
 * Holds one entry of CoursewareDetail's list: a wrong_id and three field groups named
 * wrong_answer_*, wrong_ken_* and stu_answer_*, each mixing int ids with String values, together
 * with audio durations, question text fields and a nested list of CourseDetailSimilarInfoBean. It
 * has no constructor of its own and no checks, so a new instance has every int at 0 and every
 * reference at null until setters fill it. Unlike WrongsInfo, it implements neither Serializable
 * nor Parcelable, so neither it nor CoursewareDetail, which keeps a list of these, can be passed
 * through those mechanisms.
 */
package com.lw.a59wrong_t.model.httpModel;

import java.util.List;

public class CourseDetailOneErrorInfo {
    /**
     * These accessors come before the field declarations. That is legal because a method body may
     * use any field of its class, no matter where the field is declared.
     */
    public int getEducation_phase_wrong() {
        return education_phase_wrong;
    }

    public void setEducation_phase_wrong(int education_phase_wrong) {
        this.education_phase_wrong = education_phase_wrong;
    }

    public int getGrade_wrong() {
        return grade_wrong;
    }

    public void setGrade_wrong(int grade_wrong) {
        this.grade_wrong = grade_wrong;
    }


    public String getKen_name() {
        return ken_name;
    }

    public void setKen_name(String ken_name) {
        this.ken_name = ken_name;
    }

    public String getKen_id() {
        return ken_id;
    }

    public void setKen_id(String ken_id) {
        this.ken_id = ken_id;
    }

    /**
     * wrong_id is an int, while WrongsInfo keeps id as a long. Copying a WrongsInfo id above
     * 2147483647 into this field needs a cast that wraps it; for example, 2147483648 becomes
     * -2147483648.
     */
    private int wrong_id;
    private String wrong_pic_path;
    private String titletype_name;  //错题主题类型
    private String titletype;  //错题主题类型
    /**
     * ken_id is a String and keeps whatever text the source supplies, while the various *_id
     * fields below are ints.
     */
    private String ken_id;
    private String ken_name;
    /**
     * wrong_reason_id and the String wrong_reason are stored independently; setting one does not
     * change the other.
     */
    private int wrong_reason_id;
    /**
     * education_phase_wrong and grade_wrong are ints, while CoursewareDetail keeps education_phase
     * and grade_id as Strings, so moving a value between them needs parsing or formatting.
     */
    private int education_phase_wrong;
    private int grade_wrong;
    /**
     * Each wrong_answer_* medium has an int id and a String value, and the audio one also has
     * wrong_answer_audio_duration. The wrong_ken_* group follows the same id-and-value pattern.
     * Nothing keeps an id and its value consistent, so setting one leaves the other unchanged.
     */
    private int wrong_answer_content_id;
    private int wrong_answer_pic_id;
    private int wrong_answer_audio_id;
    private int wrong_ken_content_id;
    private String wrong_ken_content;
    private int wrong_ken_pic_id;
    private String wrong_ken_pic;
    private int wrong_ken_audio_id;
    private String wrong_ken_audio;
    private int wrong_ken_audio_duration;
    /**
     * The stu_answer_* group has ids for content, picture and audio, but a String value only for
     * the picture, stu_answer_pic.
     */
    private int stu_answer_content_id;
    private int stu_answer_pic_id;
    private String stu_answer_pic;
    private int stu_answer_audio_id;
    private String wrong_reason;
    private String wrong_answer_pic;
    private String wrong_answer_content;
    private String wrong_answer_audio;
    private int wrong_answer_audio_duration;
    private int wrongtheme_type;
    private String questions_stem;
    private String questions_answer;
    private int questions_answer_type;
    /**
     * The getter and setter pass this list reference as it is, so the caller and this object share
     * one list. It is null when never set.
     */
    private List<CourseDetailSimilarInfoBean> courseDetailSimilarInfo;

    public String getWrong_ken_content() {
        return wrong_ken_content;
    }

    public String getStu_answer_pic() {
        return stu_answer_pic;
    }

    public void setStu_answer_pic(String stu_answer_pic) {
        this.stu_answer_pic = stu_answer_pic;
    }

    /**
     * Durations are plain ints with no unit or range check here, so a negative value is stored as
     * given.
     */
    public int getWrong_answer_audio_duration() {
        return wrong_answer_audio_duration;
    }

    public void setWrong_answer_audio_duration(int wrong_answer_audio_duration) {
        this.wrong_answer_audio_duration = wrong_answer_audio_duration;
    }

    public int getWrong_ken_audio_duration() {
        return wrong_ken_audio_duration;
    }

    public void setWrong_ken_audio_duration(int wrong_ken_audio_duration) {
        this.wrong_ken_audio_duration = wrong_ken_audio_duration;
    }

    public void setWrong_ken_content(String wrong_ken_content) {
        this.wrong_ken_content = wrong_ken_content;
    }

    public String getWrong_ken_audio() {
        return wrong_ken_audio;
    }

    public void setWrong_ken_audio(String wrong_ken_audio) {
        this.wrong_ken_audio = wrong_ken_audio;
    }

    public int getWrong_id() {
        return wrong_id;
    }

    /**
     * setWrong_id accepts any int, including 0. Because 0 is also the value of a wrong_id that was
     * never set, 0 cannot mark a missing id.
     */
    public void setWrong_id(int wrong_id) {
        this.wrong_id = wrong_id;
    }

    public String getWrong_answer_content() {
        return wrong_answer_content;
    }

    public String getWrong_ken_pic() {
        return wrong_ken_pic;
    }

    public void setWrong_ken_pic(String wrong_ken_pic) {
        this.wrong_ken_pic = wrong_ken_pic;
    }

    public String getWrong_answer_audio() {
        return wrong_answer_audio;
    }

    public void setWrong_answer_audio(String wrong_answer_audio) {
        this.wrong_answer_audio = wrong_answer_audio;
    }

    public void setWrong_answer_content(String wrong_answer_content) {
        this.wrong_answer_content = wrong_answer_content;
    }

    public String getWrong_pic_path() {
        return wrong_pic_path;
    }

    public String getWrong_reason() {
        return wrong_reason;
    }

    public String getWrong_answer_pic() {
        return wrong_answer_pic;
    }

    public void setWrong_answer_pic(String wrong_answer_pic) {
        this.wrong_answer_pic = wrong_answer_pic;
    }

    public void setWrong_reason(String wrong_reason) {
        this.wrong_reason = wrong_reason;
    }

    public String getTitletype_name() {
        return titletype_name;
    }

    public void setTitletype_name(String titletype_name) {
        this.titletype_name = titletype_name;
    }

    public String getTitletype() {
        return titletype;
    }

    public void setTitletype(String titletype) {
        this.titletype = titletype;
    }

    public void setWrong_pic_path(String wrong_pic_path) {
        this.wrong_pic_path = wrong_pic_path;
    }

    public int getWrong_reason_id() {
        return wrong_reason_id;
    }

    public void setWrong_reason_id(int wrong_reason_id) {
        this.wrong_reason_id = wrong_reason_id;
    }

    public int getWrong_answer_content_id() {
        return wrong_answer_content_id;
    }

    public void setWrong_answer_content_id(int wrong_answer_content_id) {
        this.wrong_answer_content_id = wrong_answer_content_id;
    }

    public int getWrong_answer_pic_id() {
        return wrong_answer_pic_id;
    }

    public void setWrong_answer_pic_id(int wrong_answer_pic_id) {
        this.wrong_answer_pic_id = wrong_answer_pic_id;
    }

    public int getWrong_answer_audio_id() {
        return wrong_answer_audio_id;
    }

    public void setWrong_answer_audio_id(int wrong_answer_audio_id) {
        this.wrong_answer_audio_id = wrong_answer_audio_id;
    }

    public int getWrong_ken_content_id() {
        return wrong_ken_content_id;
    }

    public void setWrong_ken_content_id(int wrong_ken_content_id) {
        this.wrong_ken_content_id = wrong_ken_content_id;
    }

    public int getWrong_ken_pic_id() {
        return wrong_ken_pic_id;
    }

    public void setWrong_ken_pic_id(int wrong_ken_pic_id) {
        this.wrong_ken_pic_id = wrong_ken_pic_id;
    }

    public int getWrong_ken_audio_id() {
        return wrong_ken_audio_id;
    }

    public void setWrong_ken_audio_id(int wrong_ken_audio_id) {
        this.wrong_ken_audio_id = wrong_ken_audio_id;
    }

    public int getStu_answer_content_id() {
        return stu_answer_content_id;
    }

    public void setStu_answer_content_id(int stu_answer_content_id) {
        this.stu_answer_content_id = stu_answer_content_id;
    }

    public int getStu_answer_pic_id() {
        return stu_answer_pic_id;
    }

    public void setStu_answer_pic_id(int stu_answer_pic_id) {
        this.stu_answer_pic_id = stu_answer_pic_id;
    }

    public int getStu_answer_audio_id() {
        return stu_answer_audio_id;
    }

    public void setStu_answer_audio_id(int stu_answer_audio_id) {
        this.stu_answer_audio_id = stu_answer_audio_id;
    }

    public List<CourseDetailSimilarInfoBean> getCourseDetailSimilarInfo() {
        return courseDetailSimilarInfo;
    }

    public void setCourseDetailSimilarInfo(List<CourseDetailSimilarInfoBean> courseDetailSimilarInfo) {
        this.courseDetailSimilarInfo = courseDetailSimilarInfo;
    }

    /**
     * wrongtheme_type is an int, while titletype, next to titletype_name, is a String. They are
     * separate fields, and no method here links them.
     */
    public int getWrongtheme_type() {
        return wrongtheme_type;
    }

    public void setWrongtheme_type(int wrongtheme_type) {
        this.wrongtheme_type = wrongtheme_type;
    }

    public String getQuestions_stem() {
        return questions_stem;
    }

    public void setQuestions_stem(String questions_stem) {
        this.questions_stem = questions_stem;
    }

    public String getQuestions_answer() {
        return questions_answer;
    }

    public void setQuestions_answer(String questions_answer) {
        this.questions_answer = questions_answer;
    }

    /**
     * questions_answer_type is an int kept apart from questions_answer; nothing here reads it to
     * decide how questions_answer is treated.
     */
    public int getQuestions_answer_type() {
        return questions_answer_type;
    }

    public void setQuestions_answer_type(int questions_answer_type) {
        this.questions_answer_type = questions_answer_type;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order. The similar-info list prints through the list's
        // own toString, which calls each element's toString, so the output grows with that list
        // and reads null when the list is unset.
        return "CourseDetailOneErrorInfo{" +
                "wrong_id=" + wrong_id +
                ", wrong_pic_path='" + wrong_pic_path + '\'' +
                ", titletype_name='" + titletype_name + '\'' +
                ", titletype='" + titletype + '\'' +
                ", ken_id='" + ken_id + '\'' +
                ", ken_name='" + ken_name + '\'' +
                ", wrong_reason_id=" + wrong_reason_id +
                ", education_phase_wrong=" + education_phase_wrong +
                ", grade_wrong=" + grade_wrong +
                ", wrong_answer_content_id=" + wrong_answer_content_id +
                ", wrong_answer_pic_id=" + wrong_answer_pic_id +
                ", wrong_answer_audio_id=" + wrong_answer_audio_id +
                ", wrong_ken_content_id=" + wrong_ken_content_id +
                ", wrong_ken_content='" + wrong_ken_content + '\'' +
                ", wrong_ken_pic_id=" + wrong_ken_pic_id +
                ", wrong_ken_pic='" + wrong_ken_pic + '\'' +
                ", wrong_ken_audio_id=" + wrong_ken_audio_id +
                ", wrong_ken_audio='" + wrong_ken_audio + '\'' +
                ", wrong_ken_audio_duration=" + wrong_ken_audio_duration +
                ", stu_answer_content_id=" + stu_answer_content_id +
                ", stu_answer_pic_id=" + stu_answer_pic_id +
                ", stu_answer_pic='" + stu_answer_pic + '\'' +
                ", stu_answer_audio_id=" + stu_answer_audio_id +
                ", wrong_reason='" + wrong_reason + '\'' +
                ", wrong_answer_pic='" + wrong_answer_pic + '\'' +
                ", wrong_answer_content='" + wrong_answer_content + '\'' +
                ", wrong_answer_audio='" + wrong_answer_audio + '\'' +
                ", wrong_answer_audio_duration=" + wrong_answer_audio_duration +
                ", wrongtheme_type=" + wrongtheme_type +
                ", questions_stem='" + questions_stem + '\'' +
                ", questions_answer='" + questions_answer + '\'' +
                ", questions_answer_type=" + questions_answer_type +
                ", courseDetailSimilarInfo=" + courseDetailSimilarInfo +
                '}';
    }
}
