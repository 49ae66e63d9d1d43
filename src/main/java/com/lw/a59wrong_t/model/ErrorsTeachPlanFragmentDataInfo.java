/*
 * Holds what one courseware page needs, as a plain mutable bean with no logic. It records which
 * kind of page it is and where it sits, a few display switches, and the error's own data: id,
 * picture, stem, answer, error type, phase, grade, knowledge points and reason. It also holds the
 * student's answer picture and the similar problem, with its source and its content as a picture
 * or as a LwProblemModel. Three parallel groups of explanation material hang off it, each an image
 * id and url, a text, and a recording id, recording and length. Fields not set keep Java defaults:
 * null for strings and objects, 0 for numbers, false for flags.
 */
package com.lw.a59wrong_t.model;

import com.lw.a59wrong_t.model.httpModel.LwProblemModel;

/**
 * State of one page of the courseware pager: an error (fragmentType 0), one of its similar
 * problems (fragmentType 1) or the page that adds a similar problem. problemIndex is the error the
 * page belongs to, pagerIndex its position in the pager and similarIndex its position among the
 * similar problems. The jiangtou* fields hold the explanation (讲透) picture, text and recording of
 * the error, of its knowledge point and of the similar problem.
 */
public class ErrorsTeachPlanFragmentDataInfo {
    /**
     * Only 0 and 1 are tied to a page kind here. Because the add page is a third kind, testing
     * fragmentType != 0 does not single out similar pages.
     */
    private int fragmentType;
    /**
     * There are three separate positions: pagerIndex counts pages in the pager, problemIndex
     * counts errors, and similarIndex counts similar problems within one error. Each one is set on
     * its own.
     */
    private int problemIndex;
    private int pagerIndex;
    private int similarIndex;
    /**
     * All three switches start false on a new object.
     */
    private boolean editable;
    private boolean displayStudentAnswer;
    private boolean showSimilarHtmlAnswer;
    /**
     * The error's id is a String, while similarID is an int and similar_wrong_id a long, so
     * comparing ids across these fields needs a conversion.
     */
    private String wrongID;
    private String originalImgUrl;
    private int wrongtheme_type;
    private String questions_stem;
    private String questions_answer;
    private int questions_answer_type;
    /**
     * Name and id of the error type are stored separately. Changing the type means setting both,
     * or the page holds one type's name with another type's id.
     */
    private String errorTypeName;
    private String errorTypeID;
    /**
     * Both are 0 until set.
     */
    private int education_phase_wrong;
    private int grade_wrong;
    // comma separated knowledge ids and names
    private String ken_id;
    /**
     * Names are held apart from ken_id, so an edit to the knowledge points has to update both
     * strings.
     */
    private String ken_name;
    private String problemReason;
    /**
     * Explanation group for the error: image id and url, text, and recording id, recording and
     * length. They are kept as separate fields, so changing the image or the recording means
     * setting both its id and its url or recording.
     */
    private String jiangtouImgID;
    private String jiangtouImgUrl;
    private String jiangtouTxt;
    private String jiangtouRecordID;
    private String jiangtouRecord;
    /**
     * Recording length as an int, 0 until set.
     */
    private int jiangtouRecordTime;
    /**
     * Same structure for the knowledge point's explanation. Its names differ from the group above
     * only by Point, so the two sets of setters are easy to mix up.
     */
    private String jiangtouPointImgID;
    private String jiangtouPointImgUrl;
    private String jiangtouPointTxt;
    private String jiangtouPointRecordID;
    private String jiangtouPointRecord;
    private int jiangtouPointRecordTime;
    /**
     * The student's answer picture and its id form a pair to set together. They are held apart
     * from the displayStudentAnswer flag, which this class never derives from them.
     */
    private String studentAnswerImg;
    private String studentAnswerImgID;
    /**
     * similarID is an int and similar_wrong_id a long. They are distinct fields, and neither is
     * derived from the other here.
     */
    private int similarID;
    private long similar_wrong_id;
    // source of the similar problem, e.g. "1" problem bank, "3" my problems, "5" student errors
    private String similarType;
    /**
     * A similar problem can come as a picture (similarImg) or as structured content (similarHtml).
     * Both are plain fields, and this class keeps no rule that only one is set.
     */
    private String similarImg;
    private LwProblemModel similarHtml;
    /**
     * Explanation group for the similar problem, parallel to the two groups above.
     */
    private String jiangtouSimilarImgID;
    private String jiangtouSimilarImgUrl;
    private String jiangtouSimilarTxt;
    private String jiangtouSimilarRecordID;
    private String jiangtouSimilarRecord;
    private int jiangtouSimilarRecordTime;

    public int getFragmentType() {
        return fragmentType;
    }

    /**
     * No check is made on the value; any int is stored.
     */
    public void setFragmentType(int fragmentType) {
        this.fragmentType = fragmentType;
    }

    public int getProblemIndex() {
        return problemIndex;
    }

    public void setProblemIndex(int problemIndex) {
        this.problemIndex = problemIndex;
    }

    public int getPagerIndex() {
        return pagerIndex;
    }

    public void setPagerIndex(int pagerIndex) {
        this.pagerIndex = pagerIndex;
    }

    public int getSimilarIndex() {
        return similarIndex;
    }

    public void setSimilarIndex(int similarIndex) {
        this.similarIndex = similarIndex;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isDisplayStudentAnswer() {
        return displayStudentAnswer;
    }

    public void setDisplayStudentAnswer(boolean displayStudentAnswer) {
        this.displayStudentAnswer = displayStudentAnswer;
    }

    public boolean isShowSimilarHtmlAnswer() {
        return showSimilarHtmlAnswer;
    }

    public void setShowSimilarHtmlAnswer(boolean showSimilarHtmlAnswer) {
        this.showSimilarHtmlAnswer = showSimilarHtmlAnswer;
    }

    public String getWrongID() {
        return wrongID;
    }

    public void setWrongID(String wrongID) {
        this.wrongID = wrongID;
    }

    public String getOriginalImgUrl() {
        return originalImgUrl;
    }

    public void setOriginalImgUrl(String originalImgUrl) {
        this.originalImgUrl = originalImgUrl;
    }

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

    public int getQuestions_answer_type() {
        return questions_answer_type;
    }

    public void setQuestions_answer_type(int questions_answer_type) {
        this.questions_answer_type = questions_answer_type;
    }

    public String getErrorTypeName() {
        return errorTypeName;
    }

    public void setErrorTypeName(String errorTypeName) {
        this.errorTypeName = errorTypeName;
    }

    public String getErrorTypeID() {
        return errorTypeID;
    }

    public void setErrorTypeID(String errorTypeID) {
        this.errorTypeID = errorTypeID;
    }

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

    public String getKen_id() {
        return ken_id;
    }

    public void setKen_id(String ken_id) {
        this.ken_id = ken_id;
    }

    public String getKen_name() {
        return ken_name;
    }

    public void setKen_name(String ken_name) {
        this.ken_name = ken_name;
    }

    public String getProblemReason() {
        return problemReason;
    }

    public void setProblemReason(String problemReason) {
        this.problemReason = problemReason;
    }

    public String getJiangtouImgID() {
        return jiangtouImgID;
    }

    public void setJiangtouImgID(String jiangtouImgID) {
        this.jiangtouImgID = jiangtouImgID;
    }

    public String getJiangtouImgUrl() {
        return jiangtouImgUrl;
    }

    public void setJiangtouImgUrl(String jiangtouImgUrl) {
        this.jiangtouImgUrl = jiangtouImgUrl;
    }

    public String getJiangtouTxt() {
        return jiangtouTxt;
    }

    public void setJiangtouTxt(String jiangtouTxt) {
        this.jiangtouTxt = jiangtouTxt;
    }

    public String getJiangtouRecordID() {
        return jiangtouRecordID;
    }

    public void setJiangtouRecordID(String jiangtouRecordID) {
        this.jiangtouRecordID = jiangtouRecordID;
    }

    public String getJiangtouRecord() {
        return jiangtouRecord;
    }

    public void setJiangtouRecord(String jiangtouRecord) {
        this.jiangtouRecord = jiangtouRecord;
    }

    public int getJiangtouRecordTime() {
        return jiangtouRecordTime;
    }

    public void setJiangtouRecordTime(int jiangtouRecordTime) {
        this.jiangtouRecordTime = jiangtouRecordTime;
    }

    public String getJiangtouPointImgID() {
        return jiangtouPointImgID;
    }

    public void setJiangtouPointImgID(String jiangtouPointImgID) {
        this.jiangtouPointImgID = jiangtouPointImgID;
    }

    public String getJiangtouPointImgUrl() {
        return jiangtouPointImgUrl;
    }

    public void setJiangtouPointImgUrl(String jiangtouPointImgUrl) {
        this.jiangtouPointImgUrl = jiangtouPointImgUrl;
    }

    public String getJiangtouPointTxt() {
        return jiangtouPointTxt;
    }

    public void setJiangtouPointTxt(String jiangtouPointTxt) {
        this.jiangtouPointTxt = jiangtouPointTxt;
    }

    public String getJiangtouPointRecordID() {
        return jiangtouPointRecordID;
    }

    public void setJiangtouPointRecordID(String jiangtouPointRecordID) {
        this.jiangtouPointRecordID = jiangtouPointRecordID;
    }

    public String getJiangtouPointRecord() {
        return jiangtouPointRecord;
    }

    public void setJiangtouPointRecord(String jiangtouPointRecord) {
        this.jiangtouPointRecord = jiangtouPointRecord;
    }

    public int getJiangtouPointRecordTime() {
        return jiangtouPointRecordTime;
    }

    public void setJiangtouPointRecordTime(int jiangtouPointRecordTime) {
        this.jiangtouPointRecordTime = jiangtouPointRecordTime;
    }

    public String getStudentAnswerImg() {
        return studentAnswerImg;
    }

    public void setStudentAnswerImg(String studentAnswerImg) {
        this.studentAnswerImg = studentAnswerImg;
    }

    public String getStudentAnswerImgID() {
        return studentAnswerImgID;
    }

    public void setStudentAnswerImgID(String studentAnswerImgID) {
        this.studentAnswerImgID = studentAnswerImgID;
    }

    public int getSimilarID() {
        return similarID;
    }

    public void setSimilarID(int similarID) {
        this.similarID = similarID;
    }

    public long getSimilar_wrong_id() {
        return similar_wrong_id;
    }

    public void setSimilar_wrong_id(long similar_wrong_id) {
        this.similar_wrong_id = similar_wrong_id;
    }

    public String getSimilarType() {
        return similarType;
    }

    public void setSimilarType(String similarType) {
        this.similarType = similarType;
    }

    public String getSimilarImg() {
        return similarImg;
    }

    public void setSimilarImg(String similarImg) {
        this.similarImg = similarImg;
    }

    /**
     * Returns the stored model itself, not a copy, so changes made through it change this page's
     * state.
     */
    public LwProblemModel getSimilarHtml() {
        return similarHtml;
    }

    /**
     * Stores the reference given, so later changes to that object show up here.
     */
    public void setSimilarHtml(LwProblemModel similarHtml) {
        this.similarHtml = similarHtml;
    }

    public String getJiangtouSimilarImgID() {
        return jiangtouSimilarImgID;
    }

    public void setJiangtouSimilarImgID(String jiangtouSimilarImgID) {
        this.jiangtouSimilarImgID = jiangtouSimilarImgID;
    }

    public String getJiangtouSimilarImgUrl() {
        return jiangtouSimilarImgUrl;
    }

    public void setJiangtouSimilarImgUrl(String jiangtouSimilarImgUrl) {
        this.jiangtouSimilarImgUrl = jiangtouSimilarImgUrl;
    }

    public String getJiangtouSimilarTxt() {
        return jiangtouSimilarTxt;
    }

    public void setJiangtouSimilarTxt(String jiangtouSimilarTxt) {
        this.jiangtouSimilarTxt = jiangtouSimilarTxt;
    }

    public String getJiangtouSimilarRecordID() {
        return jiangtouSimilarRecordID;
    }

    public void setJiangtouSimilarRecordID(String jiangtouSimilarRecordID) {
        this.jiangtouSimilarRecordID = jiangtouSimilarRecordID;
    }

    public String getJiangtouSimilarRecord() {
        return jiangtouSimilarRecord;
    }

    public void setJiangtouSimilarRecord(String jiangtouSimilarRecord) {
        this.jiangtouSimilarRecord = jiangtouSimilarRecord;
    }

    public int getJiangtouSimilarRecordTime() {
        return jiangtouSimilarRecordTime;
    }

    public void setJiangtouSimilarRecordTime(int jiangtouSimilarRecordTime) {
        this.jiangtouSimilarRecordTime = jiangtouSimilarRecordTime;
    }
}
