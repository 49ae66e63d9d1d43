/*
 * Realm-persisted record of a teacher, keyed by user_id. It combines profile data that toTeacher
 * copies from the login response with fields that response does not carry, such as city and school
 * names, counts, auto-login settings, access and password strings, and login flags. Extending
 * RealmObject lets instances be stored and queried through Realm, and Serializable lets an
 * instance be written as a Java object stream.
 */
package com.lw.a59wrong_t.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

/**
 * 使用realm自动创建setter和getter
 */
public class Teacher extends RealmObject implements Serializable {
    /**
     * Realm primary key, so a Realm holds at most one Teacher per user_id. The int default 0 is
     * itself a valid key value, so an instance whose id was never set still takes key 0.
     */
    @PrimaryKey
    private int user_id;
    private String real_name;
    private String identification_id;
    private String status;      //用户状态
    private int mobile_status; //手机是否验证状态
    private int email_status;//邮箱是否验证
    private int school_id;
    private int teach_subjectid;
    private int grade; //学段
    private int user_type;
    private int education_phase;
    private int cooperation_id;
    private int currency_num; //我的货币
    private int subject_id;
    /**
     * Public, unlike most fields here. It is also reachable through getIm_flg and setIm_flg, and
     * toTeacher uses the setter.
     */
    public int im_flg;
    private String pic_path;
    /**
     * Returns a boxed Boolean that is null until set, so unboxing it straight into a boolean
     * throws NullPointerException.
     */
    public Boolean getNo_encryption() {
        return no_encryption;
    }

    public void setNo_encryption(Boolean no_encryption) {
        this.no_encryption = no_encryption;
    }

    /**
     * Nullable Boolean, so it has three states: true, false and unset (null). toTeacher never sets
     * it.
     */
    private Boolean no_encryption;

    public int getIm_flg() {
        return im_flg;
    }

    public void setIm_flg(int im_flg) {
        this.im_flg = im_flg;
    }

    private String city_name;
    /**
     * Declared as float, while the other counts in this class are int.
     */
    private float class_count;
    private int collect_count;
    private String school_name;

    /**
     * Realm requires a public no-argument constructor to create instances. toTeacher also builds
     * its result with it.
     */
    public Teacher() {
    }

    @Override
    public String toString() {
        // Concatenates the fields into one line. Strings are quoted and numbers and booleans are
        // printed bare, so a fresh instance prints real_name='null' and login=false.
        return "Teacher{" +
                "real_name='" + real_name + '\'' +
                ", user_id=" + user_id +
                ", identification_id='" + identification_id + '\'' +
                ", status='" + status + '\'' +
                ", mobile_status=" + mobile_status +
                ", email_status=" + email_status +
                ", school_id=" + school_id +
                ", teach_subjectid=" + teach_subjectid +
                ", grade=" + grade +
                ", user_type=" + user_type +
                ", education_phase=" + education_phase +
                ", cooperation_id=" + cooperation_id +
                ", currency_num=" + currency_num +
                ", subject_id=" + subject_id +
                ", email='" + email + '\'' +
                ", sex='" + sex + '\'' +
                ", mobile='" + mobile + '\'' +
                ", user_code='" + user_code + '\'' +
                ", account_number='" + account_number + '\'' +
                ", grade_name='" + grade_name + '\'' +
                ", teacher_name='" + teacher_name + '\'' +
                ", pic_path='" + pic_path + '\'' +
                ", wrong_count=" + wrong_count +
                ", paper_count=" + paper_count +
                ", course_count=" + course_count +
                ", is_binding=" + is_binding +
                ", smallpic_path='" + smallpic_path + '\'' +
                ", school_name='" + school_name + '\'' +
                ", class_count=" + class_count +
                ", collect_count=" + collect_count +
                ", city_name='" + city_name + '\'' +
                ", access='" + access + '\'' +
                ", password='" + password + '\'' +
                ", userAutoLoginFlag='" + userAutoLoginFlag + '\'' +
                ", needAutoLogin=" + needAutoLogin +
                ", login=" + login +
                ", newlogin=" + newlogin +
                '}';
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public float getClass_count() {
        return class_count;
    }

    public void setClass_count(float class_count) {
        this.class_count = class_count;
    }

    public int getCollect_count() {
        return collect_count;
    }

    public void setCollect_count(int collect_count) {
        this.collect_count = collect_count;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getAccount_number() {
        return account_number;
    }

    public void setAccount_number(String account_number) {
        this.account_number = account_number;
    }

    public String getSmallpic_path() {
        return smallpic_path;
    }

    public void setSmallpic_path(String smallpic_path) {
        this.smallpic_path = smallpic_path;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    /**
     * Display fields with no counterpart in RealData, so toTeacher leaves them null.
     */
    private String account_number;
    private String smallpic_path;
    private String grade_name;
    private String teacher_name;

    public int getWrong_count() {
        return wrong_count;
    }

    public void setWrong_count(int wrong_count) {
        this.wrong_count = wrong_count;
    }

    public int getPaper_count() {
        return paper_count;
    }

    public void setPaper_count(int paper_count) {
        this.paper_count = paper_count;
    }

    public int getCourse_count() {
        return course_count;
    }

    public void setCourse_count(int course_count) {
        this.course_count = course_count;
    }

    /**
     * Counts absent from RealData, so they stay 0 on a Teacher built by toTeacher.
     */
    private int wrong_count;
    private int paper_count;
    private int course_count;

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

    /**
     * Public fields that toTeacher fills from the matching RealData fields through their setters.
     */
    public String email;
    public String sex;
    public String mobile;
    public String user_code;

    //是否自动登陆
    private String userAutoLoginFlag;
    //是否需要自动登陆
    private boolean needAutoLogin;

    /**
     * String flag kept apart from the boolean needAutoLogin. The two are set independently, and
     * toTeacher sets neither.
     */
    public String getUserAutoLoginFlag() {
        return userAutoLoginFlag;
    }

    public void setUserAutoLoginFlag(String userAutoLoginFlag) {
        this.userAutoLoginFlag = userAutoLoginFlag;
    }

    /**
     * Defaults to false, including on every Teacher built by toTeacher.
     */
    public boolean isNeedAutoLogin() {
        return needAutoLogin;
    }

    public void setNeedAutoLogin(boolean needAutoLogin) {
        this.needAutoLogin = needAutoLogin;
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


    /**
     * Independent of login: both are plain booleans that start false and change only through their
     * setters.
     */
    public boolean isNewlogin() {
        return newlogin;
    }

    public void setNewlogin(boolean newlogin) {
        this.newlogin = newlogin;
    }

    private boolean newlogin;

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    private boolean login;


    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    /**
     * Primary key value. toTeacher fills it from RealData.user_id.
     */
    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public String getIdentification_id() {
        return identification_id;
    }

    public void setIdentification_id(String identification_id) {
        this.identification_id = identification_id;
    }

    public String getPic_path() {
        return pic_path;
    }

    public void setPic_path(String pic_path) {
        this.pic_path = pic_path;
    }

    /**
     * Stored as an int rather than a boolean and copied unchanged from RealData.is_binding.
     */
    public int getIs_binding() {
        return is_binding;
    }

    public void setIs_binding(int is_binding) {
        this.is_binding = is_binding;
    }

    private int is_binding;

    /**
     * access and password have no counterpart in RealData, so a Teacher from toTeacher holds null
     * for both until a caller sets them.
     */
    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    private String access;
    private String password;
}
