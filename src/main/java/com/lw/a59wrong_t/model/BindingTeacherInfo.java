/*
 * Holds the result of looking up a staff id: the request's code and msg plus, in data, the
 * matching person's name, card number, mobile number and sex. A reader checks data for null first,
 * then DataBean.errorCode, before using the other fields.
 */
package com.lw.a59wrong_t.model;

import com.lw.a59wrong_t.model.httpModel.IHttpResult2;

/**
 * Response of the staff-id lookup. data is null when the server returns no record.
 */
public class BindingTeacherInfo implements IHttpResult2 {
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

    /**
     * Returns the stored object itself, not a copy.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The staff record. errorCode "-1000" means no matching user; sex is "1" (male) or "2"
     * (female).
     */
    public static class DataBean {
        private String name;
        private String cardNo;
        private String mobileTelephone;
        private String sex;
        /**
         * Kept as a String, so it has to be compared with equals rather than ==.
         */
        private String errorCode;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getMobileTelephone() {
            return mobileTelephone;
        }

        public void setMobileTelephone(String mobileTelephone) {
            this.mobileTelephone = mobileTelephone;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }
    }
}
