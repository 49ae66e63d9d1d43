/*
 * Gathers the inputs for creating a paper: subject id, grade id, answer time, a remark and a list
 * of question entries of type PaperCreateTeacherInfo.test. It is a plain holder with no checks;
 * unset ints stay 0, and the list and remark stay null until set.
 */
package com.lw.a59wrong_t.model;

import java.util.ArrayList;

public class PaperCreateInfo{

    private int subject_id;
    private int grade_id_id;
    private int answer_time;
    private String remark;

    private ArrayList<PaperCreateTeacherInfo.test> examinationQuestionPO;

    @Override
    public String toString() {
        return "PaperCreateInfo{" +
                "subject_id=" + subject_id +
                ", grade_id_id=" + grade_id_id +
                ", answer_time=" + answer_time +
                ", remark='" + remark + '\'' +
                ", examinationQuestionPO=" + examinationQuestionPO +
                '}';
    }

    /**
     * Returns the stored list itself, so adding or removing entries through the result changes
     * this object.
     */
    public ArrayList<PaperCreateTeacherInfo.test> getExaminationQuestionPO() {
        return examinationQuestionPO;
    }

    public void setExaminationQuestionPO(ArrayList<PaperCreateTeacherInfo.test> examinationQuestionPO) {
        this.examinationQuestionPO = examinationQuestionPO;
    }

    public int getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(int subject_id) {
        this.subject_id = subject_id;
    }

    public int getGrade_id_id() {
        return grade_id_id;
    }

    public void setGrade_id_id(int grade_id_id) {
        this.grade_id_id = grade_id_id;
    }

    public int getAnswer_time() {
        return answer_time;
    }

    public void setAnswer_time(int answer_time) {
        this.answer_time = answer_time;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
