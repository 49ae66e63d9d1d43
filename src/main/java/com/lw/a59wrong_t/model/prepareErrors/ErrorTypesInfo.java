/*
 * Response listing the question types of a subject: code and msg through IHttpResult2 and data as
 * a list of DataBean. Each DataBean pairs the server's type number and name with a checked flag
 * the client flips to mark its selection.
 */
package com.lw.a59wrong_t.model.prepareErrors;

import com.lw.a59wrong_t.model.httpModel.IHttpResult2;

import java.io.Serializable;
import java.util.List;

/**
 * Question types (题型) of a subject.
 */
public class ErrorTypesInfo implements IHttpResult2 {
    private String code;
    private String msg;
    /**
     * Null until set; the getter returns this same list, so setChecked on an element changes the
     * item held here.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One question type; checked is the selection state on the client.
     */
    public static class DataBean implements Serializable {
        /**
         * Fixed value, so the serialized form stays compatible while it is unchanged.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Numeric type id; question_name is its display text.
         */
        private int question_type;
        private String question_name;
        /**
         * Client-side selection state; false until setChecked(true) is called.
         */
        private boolean checked;

        public int getQuestion_type() {
            return question_type;
        }

        public void setQuestion_type(int question_type) {
            this.question_type = question_type;
        }

        public String getQuestion_name() {
            return question_name;
        }

        public void setQuestion_name(String question_name) {
            this.question_name = question_name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
