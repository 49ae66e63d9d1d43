/*
 * Declares a getter and a setter for each teacher field, named realmGet$ or realmSet$ followed by
 * the field name, with each setter taking the same type its getter returns. Most fields are int or
 * String, the login-related flags use boolean, class_count is a float and no_encryption is a boxed
 * Boolean.
 */
package io.realm;

public interface TeacherRealmProxyInterface {
    /**
     * The user, subject, cooperation and school ids are primitive ints, so they can never be null.
     */
    public int realmGet$user_id();
    public void realmSet$user_id(int value);
    public int realmGet$teach_subjectid();
    public void realmSet$teach_subjectid(int value);
    public int realmGet$cooperation_id();
    public void realmSet$cooperation_id(int value);
    public int realmGet$school_id();
    public void realmSet$school_id(int value);
    public String realmGet$access();
    public void realmSet$access(String value);
    public String realmGet$pic_path();
    public void realmSet$pic_path(String value);
    public String realmGet$sex();
    public void realmSet$sex(String value);
    public String realmGet$real_name();
    public void realmSet$real_name(String value);
    public String realmGet$mobile();
    public void realmSet$mobile(String value);
    public String realmGet$email();
    public void realmSet$email(String value);
    public String realmGet$teacher_name();
    public void realmSet$teacher_name(String value);
    public String realmGet$city_name();
    public void realmSet$city_name(String value);
    /**
     * Counts such as currency_num, collect_count and wrong_count are ints, as are user_type and
     * im_flg.
     */
    public int realmGet$currency_num();
    public void realmSet$currency_num(int value);
    public int realmGet$user_type();
    public void realmSet$user_type(int value);
    public String realmGet$password();
    public void realmSet$password(String value);
    public String realmGet$status();
    public void realmSet$status(String value);
    public int realmGet$collect_count();
    public void realmSet$collect_count(int value);
    public int realmGet$wrong_count();
    public void realmSet$wrong_count(int value);
    /**
     * login and newlogin are primitive booleans, so each is either true or false, never null.
     */
    public boolean realmGet$login();
    public void realmSet$login(boolean value);
    public boolean realmGet$newlogin();
    public void realmSet$newlogin(boolean value);
    public int realmGet$education_phase();
    public void realmSet$education_phase(int value);
    public int realmGet$grade();
    public void realmSet$grade(int value);
    public String realmGet$grade_name();
    public void realmSet$grade_name(String value);
    public String realmGet$school_name();
    public void realmSet$school_name(String value);
    public int realmGet$im_flg();
    public void realmSet$im_flg(int value);
    public String realmGet$smallpic_path();
    public void realmSet$smallpic_path(String value);
    /**
     * is_binding, email_status and mobile_status are ints, not booleans, so they may hold values
     * other than 0 and 1.
     */
    public int realmGet$is_binding();
    public void realmSet$is_binding(int value);
    /**
     * class_count is the only float field, unlike paper_count and course_count just below, which
     * are ints.
     */
    public float realmGet$class_count();
    public void realmSet$class_count(float value);
    public int realmGet$paper_count();
    public void realmSet$paper_count(int value);
    public int realmGet$course_count();
    public void realmSet$course_count(int value);
    public String realmGet$identification_id();
    public void realmSet$identification_id(String value);
    public String realmGet$user_code();
    public void realmSet$user_code(String value);
    public int realmGet$subject_id();
    public void realmSet$subject_id(int value);
    public String realmGet$account_number();
    public void realmSet$account_number(String value);
    public int realmGet$email_status();
    public void realmSet$email_status(int value);
    public int realmGet$mobile_status();
    public void realmSet$mobile_status(int value);
    /**
     * no_encryption is the only boxed Boolean, so unlike the primitive flags its getter may return
     * null and its setter accepts null.
     */
    public Boolean realmGet$no_encryption();
    public void realmSet$no_encryption(Boolean value);
    public String realmGet$userAutoLoginFlag();
    public void realmSet$userAutoLoginFlag(String value);
    /**
     * needAutoLogin is a primitive boolean, while userAutoLoginFlag just above is kept as a
     * String.
     */
    public boolean realmGet$needAutoLogin();
    public void realmSet$needAutoLogin(boolean value);
}
