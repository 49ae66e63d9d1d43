/*
 * Holds the teacher's collected bank problems. Under data is a list of entries, each with the
 * problem's bank id, its subject and a vos list holding the problem's content. VosBean supplies
 * the type, year, knowledge points, title, answer, explanation and five option slots a reader
 * needs to build a LwProblemModel.
 */
package com.lw.a59wrong_t.model;

import com.lw.a59wrong_t.model.httpModel.IHttpResult2;

import java.util.List;

/**
 * Collected problems of the problem bank (试题). Each entry carries its problem in vos.
 */
public class CollectionLWShiTiList implements IHttpResult2 {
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
     * Only wraps the list, so reading an entry goes through getData().getList(), and either step
     * is null when not filled.
     */
    public static class DataBean {
        private List<info> list;

        public List<info> getList() {
            return list;
        }

        public void setList(List<info> list) {
            this.list = list;
        }
    }

    public static class info {
        // id of the problem in the bank
        private long origin_id;
        /**
         * Subject id as an int; 0 when not filled.
         */
        private int subject_id;
        /**
         * A list even though an entry carries one problem. A reader takes an element from it and
         * must handle the list being null or empty before indexing.
         */
        private List<VosBean> vos;

        public long getOrigin_id() {
            return origin_id;
        }

        public void setOrigin_id(long origin_id) {
            this.origin_id = origin_id;
        }

        public int getSubject_id() {
            return subject_id;
        }

        public void setSubject_id(int subject_id) {
            this.subject_id = subject_id;
        }

        public List<VosBean> getVos() {
            return vos;
        }

        public void setVos(List<VosBean> vos) {
            this.vos = vos;
        }
    }

    /**
     * The problem content, copied field by field into a LwProblemModel.
     */
    public static class VosBean {
        private String qtype;
        private String year;
        /**
         * Knowledge points arrive as one String; this class does not split them.
         */
        private String knowledges;
        private String title;
        /**
         * The answer is read through getAnswer2; this class has no other answer field.
         */
        private String answer2;
        private String parse;
        /**
         * Five option slots, a to e. Any option not filled stays null, so a reader showing options
         * needs a null check for each one.
         */
        private String option_a;
        private String option_b;
        private String option_c;
        private String option_d;
        private String option_e;

        public String getQtype() {
            return qtype;
        }

        public void setQtype(String qtype) {
            this.qtype = qtype;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getKnowledges() {
            return knowledges;
        }

        public void setKnowledges(String knowledges) {
            this.knowledges = knowledges;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAnswer2() {
            return answer2;
        }

        public void setAnswer2(String answer2) {
            this.answer2 = answer2;
        }

        public String getParse() {
            return parse;
        }

        public void setParse(String parse) {
            this.parse = parse;
        }

        public String getOption_a() {
            return option_a;
        }

        public void setOption_a(String option_a) {
            this.option_a = option_a;
        }

        public String getOption_b() {
            return option_b;
        }

        public void setOption_b(String option_b) {
            this.option_b = option_b;
        }

        public String getOption_c() {
            return option_c;
        }

        public void setOption_c(String option_c) {
            this.option_c = option_c;
        }

        public String getOption_d() {
            return option_d;
        }

        public void setOption_d(String option_d) {
            this.option_d = option_d;
        }

        public String getOption_e() {
            return option_e;
        }

        public void setOption_e(String option_e) {
            this.option_e = option_e;
        }
    }
}
