/*
 * Holds one page of study-guide history: the code and message required by IHttpResult2, and a
 * payload made of that page's rows plus a pages count. Each row pairs one guide's id, day and time
 * with the student's name, sex, picture path, school, grade and subject. All members are plain
 * getters and setters with no checks, so every field keeps its Java default (null, or 0 for ints)
 * until it is set.
 */
package com.lw.a59wrong_t.model.prepareErrors;

import com.lw.a59wrong_t.model.httpModel.IHttpResult2;

import java.util.List;

/**
 * One page of study-guide history.
 */
public class StudyGuideInfoList implements IHttpResult2 {
    private String code;
    private String msg;
    /**
     * Null until setData runs, so getData().getList() throws NullPointerException on an object
     * that was never filled.
     */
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

    public static class DataBean {
        private List<ListBean> list;
        /**
         * Total page count as carried in the result; nothing here compares it with the list size
         * or with any page number.
         */
        private int pages;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public int getPages() {
            return pages;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        /**
         * One study guide with its student. sex_stu 1 = boy, 2 = girl.
         */
        public static class ListBean {
            /**
             * Stays 0 until set, like every int field of the row; the class does not tell an unset
             * id from a real 0.
             */
            private int guide_id;
            /**
             * Day and time are kept as two separate strings; nothing here parses, checks or joins
             * them.
             */
            private String guide_day;
            private String guide_time;
            private String student_name;
            /**
             * Values other than 1 and 2, including the default 0, are stored as given; nothing
             * here rejects them.
             */
            private int sex_stu;
            private String pic_path_stu;
            private String school_name;
            private String grade_name;
            private String subject_name;

            public int getGuide_id() {
                return guide_id;
            }

            public void setGuide_id(int guide_id) {
                this.guide_id = guide_id;
            }

            public String getGuide_day() {
                return guide_day;
            }

            public void setGuide_day(String guide_day) {
                this.guide_day = guide_day;
            }

            public String getGuide_time() {
                return guide_time;
            }

            public void setGuide_time(String guide_time) {
                this.guide_time = guide_time;
            }

            public String getStudent_name() {
                return student_name;
            }

            public void setStudent_name(String student_name) {
                this.student_name = student_name;
            }

            public int getSex_stu() {
                return sex_stu;
            }

            public void setSex_stu(int sex_stu) {
                this.sex_stu = sex_stu;
            }

            public String getPic_path_stu() {
                return pic_path_stu;
            }

            public void setPic_path_stu(String pic_path_stu) {
                this.pic_path_stu = pic_path_stu;
            }

            public String getSchool_name() {
                return school_name;
            }

            public void setSchool_name(String school_name) {
                this.school_name = school_name;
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
        }
    }
}
