/*
 * Wraps a response made of code, msg and a nested RealData that holds class, course and
 * wrong-question counts. Code and msg are also reachable through IHttpResult2, so code that works
 * through that interface can read the status without knowing the payload type.
 */
package com.lw.a59wrong_t.model;

import com.lw.a59wrong_t.model.httpModel.IHttpResult2;

public class CourseWrongClassCount implements IHttpResult2 {

    private RealData data;
    /**
     * Public, and also read and written by the IHttpResult2 accessors below, so both paths see the
     * same value.
     */
    public String msg;
    public String code;

    @Override
    public String toString() {
        return "CourseWrongClassCount{" +
                "data=" + data +
                ", msg='" + msg + '\'' +
                ", code='" + code + '\'' +
                '}';
    }

    public RealData getData() {
        return data;
    }

    public void setData(RealData data) {
        this.data = data;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public void setCode(String code) {
        this.code = code;
    }

    public static class RealData {

        @Override
        public String toString() {
            return "RealData{" +
                    "class_count=" + class_count +
                    ", course_count=" + course_count +
                    ", wrong_count=" + wrong_count +
                    '}';
        }

        /**
         * A float, unlike the two int counts beside it, so a fractional value such as 2.5 is kept
         * and toString prints it as 2.5.
         */
        private float class_count;
        private int course_count;
        private int wrong_count;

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
    }
}
