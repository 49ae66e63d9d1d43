/*
 * Holds a whole paper as three nested levels. data gives the paper's id, name, question count and
 * its sections. Each testList section gives its title, question type and its questions, and each
 * eachTest gives a question's id, picture, order, score and position plus its list of answer
 * parts. Only eachTest and answerEachTestList are Serializable, so a single question with its
 * answers can be written with Java serialization, while the paper and section objects cannot.
 */
package com.lw.a59wrong_t.model;

import com.lw.a59wrong_t.model.httpModel.IHttpResult2;

import java.io.Serializable;
import java.util.List;

/**
 * A whole paper: its sections (testList), each with its questions (eachTest), each with its
 * answers.
 */
public class GetPaperDetailAllInfo implements IHttpResult2 {
    private String code;
    private String msg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Paper level; paper_id and paper_name are repeated in every section below.
     */
    public static class DataBean {
        private int paper_id;
        private String paper_name;
        /**
         * question_count is a separate int. Nothing here ties it to the number of eachTest entries
         * across sections, so the two can differ.
         */
        private int question_count;
        private List<testList> paperTestListVO;

        public int getPaper_id() {
            return paper_id;
        }

        public void setPaper_id(int paper_id) {
            this.paper_id = paper_id;
        }

        public String getPaper_name() {
            return paper_name;
        }

        public void setPaper_name(String paper_name) {
            this.paper_name = paper_name;
        }

        public int getQuestion_count() {
            return question_count;
        }

        public void setQuestion_count(int question_count) {
            this.question_count = question_count;
        }

        public List<testList> getPaperTestListVO() {
            return paperTestListVO;
        }

        public void setPaperTestListVO(List<testList> paperTestListVO) {
            this.paperTestListVO = paperTestListVO;
        }
    }

    /**
     * One section of the paper (one question type).
     */
    public static class testList {
        /**
         * Copies of the paper's id and name, carried in every section.
         */
        private int paper_id;
        private String paper_name;
        private String title_name;
        /**
         * question_type and question_count_type belong to the section. Each question has fields of
         * the same names that a reader fills from here, so changing a section's values does not
         * update questions already filled.
         */
        private int question_type;
        private int question_count_type;
        /**
         * Questions of this section; null when not filled.
         */
        private List<eachTest> paperEachTestVO;

        public int getPaper_id() {
            return paper_id;
        }

        public void setPaper_id(int paper_id) {
            this.paper_id = paper_id;
        }

        public String getPaper_name() {
            return paper_name;
        }

        public void setPaper_name(String paper_name) {
            this.paper_name = paper_name;
        }

        public String getTitle_name() {
            return title_name;
        }

        public void setTitle_name(String title_name) {
            this.title_name = title_name;
        }

        public int getQuestion_type() {
            return question_type;
        }

        public void setQuestion_type(int question_type) {
            this.question_type = question_type;
        }

        public int getQuestion_count_type() {
            return question_count_type;
        }

        public void setQuestion_count_type(int question_count_type) {
            this.question_count_type = question_count_type;
        }

        public List<eachTest> getPaperEachTestVO() {
            return paperEachTestVO;
        }

        public void setPaperEachTestVO(List<eachTest> paperEachTestVO) {
            this.paperEachTestVO = paperEachTestVO;
        }
    }

    /**
     * One question. sort_num, question_count_type, question_type and title_name are copied from
     * its section on the client.
     */
    public static class eachTest implements Serializable {
        /**
         * A fixed version id for the question's serialized form, so objects written before a field
         * change can still be read.
         */
        private static final long serialVersionUID = 1L;

        private int test_id;
        private String pic_path;
        /**
         * sort_num, quiz_score and position are ints that stay 0 until set.
         */
        private int sort_num;
        private int quiz_score;
        private int question_count_type;
        private int question_type;
        private String title_name;
        /**
         * Held separately from sort_num; this class keeps no relation between the two.
         */
        private int position;
        /**
         * Serializing a question also writes this list. That works only if the list's actual class
         * is Serializable, as ArrayList is, along with each answerEachTestList in it.
         */
        private List<answerEachTestList> paperAnswerEachTestList;

        public int getTest_id() {
            return test_id;
        }

        public void setTest_id(int test_id) {
            this.test_id = test_id;
        }

        public String getPic_path() {
            return pic_path;
        }

        public void setPic_path(String pic_path) {
            this.pic_path = pic_path;
        }

        public int getSort_num() {
            return sort_num;
        }

        public void setSort_num(int sort_num) {
            this.sort_num = sort_num;
        }

        public int getQuiz_score() {
            return quiz_score;
        }

        public void setQuiz_score(int quiz_score) {
            this.quiz_score = quiz_score;
        }

        public int getQuestion_count_type() {
            return question_count_type;
        }

        public void setQuestion_count_type(int question_count_type) {
            this.question_count_type = question_count_type;
        }

        public int getQuestion_type() {
            return question_type;
        }

        public void setQuestion_type(int question_type) {
            this.question_type = question_type;
        }

        public String getTitle_name() {
            return title_name;
        }

        public void setTitle_name(String title_name) {
            this.title_name = title_name;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public List<answerEachTestList> getPaperAnswerEachTestList() {
            return paperAnswerEachTestList;
        }

        public void setPaperAnswerEachTestList(List<answerEachTestList> paperAnswerEachTestList) {
            this.paperAnswerEachTestList = paperAnswerEachTestList;
        }
    }

    /**
     * One part of a student answer: answer_type 1 is text (answer_content), 2 a picture
     * (answer_pic_path).
     */
    public static class answerEachTestList implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * An unset answer_type is 0, which matches neither the text case nor the picture case.
         */
        private int answer_type;
        private String answer_content;
        private String answer_pic_path;

        public int getAnswer_type() {
            return answer_type;
        }

        public void setAnswer_type(int answer_type) {
            this.answer_type = answer_type;
        }

        public String getAnswer_content() {
            return answer_content;
        }

        public void setAnswer_content(String answer_content) {
            this.answer_content = answer_content;
        }

        public String getAnswer_pic_path() {
            return answer_pic_path;
        }

        public void setAnswer_pic_path(String answer_pic_path) {
            this.answer_pic_path = answer_pic_path;
        }
    }
}
