/*
 * Only serves as the namespace of test, the per-question model; the outer class holds no state of
 * its own.
 */
package com.lw.a59wrong_t.model;

/**
 * Questions of a paper being created.
 */
public class PaperCreateTeacherInfo {
    /**
     * One question of the paper, as sent in examinationQuestionPO.
     */
    public static class test {
        /**
         * question_id, type and score default to 0 and answer to null when never set, so a
         * question built without setters carries id 0.
         */
        private long question_id;
        private int type;
        private int score;
        private String answer;

        public long getQuestion_id() {
            return question_id;
        }

        public void setQuestion_id(long question_id) {
            this.question_id = question_id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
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
    }
}
