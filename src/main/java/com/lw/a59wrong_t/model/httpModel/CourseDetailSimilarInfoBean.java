package com.lw.a59wrong_t.model.httpModel;

/**
 * One similar problem of an error in a courseware. theme_system tells where it comes from: "1" the
 * problem bank (lwtk_id), "3" my problems (mytk_id), otherwise a student error (similar_wrong_id).
 * Bank problems come with lwProblemModel and are shown as HTML; the others are a picture whose
 * path is title. The theme_answer_* fields are the explanation of the problem.
 */
public class CourseDetailSimilarInfoBean {
    private int theme_id;
    private String theme_system;
    private String title;
    private String lwtk_id;
    private String mytk_id;
    private long similar_wrong_id;
    private LwProblemModel lwProblemModel;
    private String theme_answer_content;
    private int theme_answer_pic_id;
    private String theme_answer_pic;
    private int theme_answer_audio_id;
    private String theme_answer_audio;
    private int theme_answer_audio_duration;

    public int getTheme_id() {
        return theme_id;
    }

    public void setTheme_id(int theme_id) {
        this.theme_id = theme_id;
    }

    public String getTheme_system() {
        return theme_system;
    }

    public void setTheme_system(String theme_system) {
        this.theme_system = theme_system;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLwtk_id() {
        return lwtk_id;
    }

    public void setLwtk_id(String lwtk_id) {
        this.lwtk_id = lwtk_id;
    }

    public String getMytk_id() {
        return mytk_id;
    }

    public void setMytk_id(String mytk_id) {
        this.mytk_id = mytk_id;
    }

    public long getSimilar_wrong_id() {
        return similar_wrong_id;
    }

    public void setSimilar_wrong_id(long similar_wrong_id) {
        this.similar_wrong_id = similar_wrong_id;
    }

    public LwProblemModel getLwProblemModel() {
        return lwProblemModel;
    }

    public void setLwProblemModel(LwProblemModel lwProblemModel) {
        this.lwProblemModel = lwProblemModel;
    }

    public String getTheme_answer_content() {
        return theme_answer_content;
    }

    public void setTheme_answer_content(String theme_answer_content) {
        this.theme_answer_content = theme_answer_content;
    }

    public int getTheme_answer_pic_id() {
        return theme_answer_pic_id;
    }

    public void setTheme_answer_pic_id(int theme_answer_pic_id) {
        this.theme_answer_pic_id = theme_answer_pic_id;
    }

    public String getTheme_answer_pic() {
        return theme_answer_pic;
    }

    public void setTheme_answer_pic(String theme_answer_pic) {
        this.theme_answer_pic = theme_answer_pic;
    }

    public int getTheme_answer_audio_id() {
        return theme_answer_audio_id;
    }

    public void setTheme_answer_audio_id(int theme_answer_audio_id) {
        this.theme_answer_audio_id = theme_answer_audio_id;
    }

    public String getTheme_answer_audio() {
        return theme_answer_audio;
    }

    public void setTheme_answer_audio(String theme_answer_audio) {
        this.theme_answer_audio = theme_answer_audio;
    }

    public int getTheme_answer_audio_duration() {
        return theme_answer_audio_duration;
    }

    public void setTheme_answer_audio_duration(int theme_answer_audio_duration) {
        this.theme_answer_audio_duration = theme_answer_audio_duration;
    }

    /**
     * A similar problem that carries its problem model is shown as HTML, the others as a picture.
     */
    public boolean isHtml() {
        return lwProblemModel != null;
    }
}
