/*
 * Holds the result of a login request: the response status fields (msg, code, errorCode and a
 * string identifying_code) plus a nested RealData record with the user's profile. The msg and code
 * accessors carry @Override, so code written against IHttpResult2 can read the status without
 * knowing the concrete type. After a successful response, toTeacher copies the profile from
 * RealData into a new Teacher, the Realm model that stores the user. RealData must be set before
 * that call.
 */
package com.lw.a59wrong_t.bean;

import com.lw.a59wrong_t.model.httpModel.IHttpResult2;

/**
 * 登录返回的bean
 */
public class LoginBean implements IHttpResult2 {
    /**
     * Profile payload. It stays null until setData is called, and toTeacher dereferences it
     * without a null check.
     */
    private RealData data;
    public String msg;
    public String code;
    public String errorCode;
    /**
     * Code kept on the response itself as a String. It is separate from RealData's int
     * identifying_code and String identifyingCode, and each of the three has its own accessors.
     */
    public String identifying_code;

    @Override
    public String toString() {
        // The nested data is rendered through RealData.toString, or as the text null when data is
        // unset, because string concatenation turns a null reference into "null".
        return "LoginBean{" +
                "data=" + data +
                ", msg='" + msg + '\'' +
                ", code='" + code + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", identifying_code='" + identifying_code + '\'' +
                '}';
    }

    /**
     * Builds a fresh Teacher by copying 21 profile fields one by one from RealData. It throws
     * NullPointerException on the first getData() call if data is null. Neither identifying code
     * is copied. Teacher fields that RealData lacks, such as school_name, the counts, access,
     * password and the login flags, keep their Java defaults: null, 0 or false, with no_encryption
     * left null.
     */
    public Teacher toTeacher() {
        // A Teacher created with new is an unmanaged Realm object, so these setters only fill a
        // plain Java object. Nothing is written to a Realm until a caller copies it in.
        Teacher t = new Teacher();
        t.setEmail(getData().getEmail());
        t.setSex(getData().getSex());
        t.setMobile(getData().getMobile());
        t.setUser_code(getData().getUser_code());
        t.setReal_name(getData().getReal_name());
        t.setIdentification_id(getData().getIdentification_id());
        t.setPic_path(getData().getPic_path());
        // user_id becomes the Teacher's Realm primary key. A RealData whose user_id was never set
        // yields key 0.
        t.setUser_id(getData().getUser_id());
        t.setUser_type(getData().getUser_type());
        t.setStatus(getData().getStatus());
        t.setMobile_status(getData().getMobile_status());
        t.setEmail_status(getData().getEmail_status());
        t.setSchool_id(getData().getSchool_id());
        t.setTeach_subjectid(getData().getTeach_subjectid());
        t.setGrade(getData().getGrade());
        t.setEducation_phase(getData().getEducation_phase());
        t.setCooperation_id(getData().getCooperation_id());
        t.setCurrency_num(getData().getCurrency_num());
        t.setSubject_id(getData().getSubject_id());
        t.setIs_binding(getData().getIs_binding());
        // im_flg is the last field copied, so the result is ready to return with no further steps.
        t.setIm_flg(getData().getIm_flg());
        return t;
    }

    public RealData getData() {
        return data;
    }

    public void setData(RealData data) {
        this.data = data;
    }

    public String getIdentifying_code() {
        return identifying_code;
    }

    public void setIdentifying_code(String identifying_code) {
        this.identifying_code = identifying_code;
    }

    /**
     * Part of the IHttpResult2 contract. Returns the server message as it was set, and null if it
     * never was.
     */
    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Kept as a String, so an absent code reads as null, not 0.
     */
    @Override
    public String getCode() {
        return code;
    }

    @Override
    public void setCode(String code) {
        this.code = code;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Profile record nested in the response. Its fields are public and also have bean accessors,
     * and both reach the same values. Numeric ids and statuses default to 0 and text fields
     * default to null.
     */
    public static class RealData {
        public String email;
        public String sex;
        public String mobile;
        public String user_code;
        public int user_id;
        public String real_name;
        public String identification_id;
        public int user_type;
        public String status;
        public int mobile_status;
        public int email_status;
        public int school_id;
        public int teach_subjectid;
        public int grade;
        public String pic_path;
        public int education_phase;
        public int cooperation_id;
        public int currency_num;
        public int subject_id;
        public int is_binding;
        /**
         * Int form of the identifying code. A String form sits in identifyingCode, and another
         * String sits on the outer LoginBean.
         */
        public int identifying_code;
        public int im_flg;
        public String identifyingCode;

        @Override
        public String toString() {
            // Ints are printed bare and strings in single quotes, so an unset sex shows as
            // sex='null' while an unset user_id shows as user_id=0.
            return "RealData{" +
                    "email='" + email + '\'' +
                    ", sex='" + sex + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", user_code='" + user_code + '\'' +
                    ", user_id=" + user_id +
                    ", real_name='" + real_name + '\'' +
                    ", identification_id='" + identification_id + '\'' +
                    ", user_type=" + user_type +
                    ", status='" + status + '\'' +
                    ", mobile_status=" + mobile_status +
                    ", email_status=" + email_status +
                    ", school_id=" + school_id +
                    ", teach_subjectid=" + teach_subjectid +
                    ", grade=" + grade +
                    ", pic_path='" + pic_path + '\'' +
                    ", education_phase=" + education_phase +
                    ", cooperation_id=" + cooperation_id +
                    ", currency_num=" + currency_num +
                    ", subject_id=" + subject_id +
                    ", is_binding=" + is_binding +
                    ", identifying_code=" + identifying_code +
                    ", identifyingCode='" + identifyingCode + '\'' +
                    '}';
        }

        public int getIm_flg() {
            return im_flg;
        }

        public void setIm_flg(int im_flg) {
            this.im_flg = im_flg;
        }

        public String getIdentifyingCode() {
            return identifyingCode;
        }

        public void setIdentifyingCode(String identifyingCode) {
            this.identifyingCode = identifyingCode;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getUser_code() {
            return user_code;
        }

        public void setUser_code(String user_code) {
            this.user_code = user_code;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getIdentification_id() {
            return identification_id;
        }

        public void setIdentification_id(String identification_id) {
            this.identification_id = identification_id;
        }

        public int getUser_type() {
            return user_type;
        }

        public void setUser_type(int user_type) {
            this.user_type = user_type;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getMobile_status() {
            return mobile_status;
        }

        public void setMobile_status(int mobile_status) {
            this.mobile_status = mobile_status;
        }

        public int getEmail_status() {
            return email_status;
        }

        public void setEmail_status(int email_status) {
            this.email_status = email_status;
        }

        public int getSchool_id() {
            return school_id;
        }

        public void setSchool_id(int school_id) {
            this.school_id = school_id;
        }

        public int getTeach_subjectid() {
            return teach_subjectid;
        }

        public void setTeach_subjectid(int teach_subjectid) {
            this.teach_subjectid = teach_subjectid;
        }

        public int getGrade() {
            return grade;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }

        public String getPic_path() {
            return pic_path;
        }

        public void setPic_path(String pic_path) {
            this.pic_path = pic_path;
        }

        public int getEducation_phase() {
            return education_phase;
        }

        public void setEducation_phase(int education_phase) {
            this.education_phase = education_phase;
        }

        public int getCooperation_id() {
            return cooperation_id;
        }

        public void setCooperation_id(int cooperation_id) {
            this.cooperation_id = cooperation_id;
        }

        public int getCurrency_num() {
            return currency_num;
        }

        public void setCurrency_num(int currency_num) {
            this.currency_num = currency_num;
        }

        public int getSubject_id() {
            return subject_id;
        }

        public void setSubject_id(int subject_id) {
            this.subject_id = subject_id;
        }

        public int getIs_binding() {
            return is_binding;
        }

        public void setIs_binding(int is_binding) {
            this.is_binding = is_binding;
        }

        /**
         * Returns the int code, not the String returned by getIdentifyingCode.
         */
        public int getIdentifying_code() {
            return identifying_code;
        }

        public void setIdentifying_code(int identifying_code) {
            this.identifying_code = identifying_code;
        }
    }
}
