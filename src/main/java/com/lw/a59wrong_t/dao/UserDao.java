/*
 * Keeps teachers' login state in a local Realm database, using the instance returned by DbUtils.
 * setLoginSuccess clears the login, newlogin and auto-login flags on every stored teacher, then
 * saves the new one with all three set. getCurrentUser, isLogined and findLastLoginedUser then
 * find that record by querying those flags. Logout resets login and auto-login through two
 * separate transactions. Every change to a stored teacher sits between beginTransaction and
 * commitTransaction, because Realm only allows managed objects to change inside a write
 * transaction.
 */
package com.lw.a59wrong_t.dao;

import com.lw.a59wrong_t.bean.Teacher;
import com.lw.a59wrong_t.model.TeacherInfo;
import com.lw.a59wrong_t.utils.db.DbUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class UserDao {
    /**
     * 设置为非登录状态
     * @param mine
     */
    public static void setUserNoLogin(Teacher mine) {
        Teacher userInfo = findRealmObject(mine);
        if (userInfo != null) {
            Realm realm = DbUtils.getInstance();
            realm.beginTransaction();
            userInfo.setLogin(false);
            realm.commitTransaction();
        }
    }

    /**
     * A teacher that is no longer valid is looked up again by its user_id. A valid object is
     * returned unchanged, and null stays null.
     */
    private static Teacher findRealmObject(Teacher unManaged) {
        Teacher managed = unManaged;
        if (unManaged != null && !unManaged.isValid()) {
            managed = DbUtils.getInstance().where(Teacher.class)
                    .equalTo("user_id", unManaged.getUser_id()).findFirst();
        }
        return managed;
    }

    public static void setAutoLoginInvalid(Teacher mine) {
        Teacher userInfo = findRealmObject(mine);
        if (userInfo != null) {
            Realm realm = DbUtils.getInstance();
            realm.beginTransaction();
            userInfo.setNeedAutoLogin(false);
            userInfo.setUserAutoLoginFlag(null);
            realm.commitTransaction();
        }
    }

    /**
     * 设置已经登出了
     */
    public static void setUserLogout() {
        Teacher userInfo = getCurrentUser();
        if (userInfo != null) {
            setUserNoLogin(userInfo);
            setAutoLoginInvalid(userInfo);
        }
    }

    /**
     * 更新登录用户的数据库数据
     */
    public static Teacher setLoginSuccess(Teacher newUserInfo) {
        Realm realm = DbUtils.getInstance();
        realm.beginTransaction();
        // Flags on all stored teachers are cleared first, inside the same transaction. After the
        // commit, only the record saved below has login, newlogin and needAutoLogin set.
        RealmResults<Teacher> rs = realm.where(Teacher.class).findAll();
        if (rs != null && !rs.isEmpty()) {
            for (Teacher u : rs) {
                u.setLogin(false);
                u.setNewlogin(false);
                u.setNeedAutoLogin(false);
            }
        }
        newUserInfo.setLogin(true);
        newUserInfo.setNewlogin(true);
        newUserInfo.setNeedAutoLogin(true);
        // copyToRealmOrUpdate inserts the teacher, or overwrites it by primary key, and returns
        // the managed copy. Callers should keep the returned object.
        Teacher teacher = realm.copyToRealmOrUpdate(newUserInfo);
        realm.commitTransaction();
        return teacher;
    }

    /**
     * 获取所有的用户
     * @return
     */
    public static ArrayList<Teacher> findAll() {
        Realm realm = DbUtils.getInstance();
        ArrayList<Teacher> rs = new ArrayList<>();
        RealmResults<Teacher> dbRs = realm.where(Teacher.class).findAll();
        // Copies the query results into a plain list, so the list's size and order do not follow
        // later database changes.
        rs.addAll(dbRs);
        return rs;
    }

    /**
     * 找到最后一个登录的用户
     * @return
     */
    public static Teacher findLastLoginedUser() {
        // newlogin is set only on the teacher last passed to setLoginSuccess, and logout leaves it
        // alone. This query therefore still finds that teacher after setUserLogout.
        return  DbUtils.getInstance().where(Teacher.class)
                .equalTo("newlogin", true)
                .findFirst();
    }

    /**
     * 获取当前用户，自动结合db数据库
     * @return
     */
    public static Teacher getCurrentUser() {
        // Returns null when no teacher has login set, for example after setUserLogout.
        return DbUtils.getInstance().where(Teacher.class)
                .equalTo("login", true)
                .findFirst();
    }

    /**
     * 判断当前用户是否登陆
     * @return
     */
    public static boolean isLogined() {
        return DbUtils.getInstance().where(Teacher.class)
                .equalTo("login", true)
                .findFirst() != null;
    }

    /**
     * 设置登录用户已经注册环信
     */
    public static void setUserRegedHx(int img_flg) {
        Teacher currentUser = getCurrentUser();
        if (currentUser != null) {
            Realm realm = DbUtils.getInstance();
            realm.beginTransaction();
            currentUser.setIm_flg(img_flg);
            realm.copyToRealmOrUpdate(currentUser);
            realm.commitTransaction();
        }
    }

    public static Teacher updateUserInfo(Teacher teacher, String real_name, String sex) {
        Realm realm = DbUtils.getInstance();
        realm.beginTransaction();
        // The teacher is saved first, then name and sex are set on the returned managed copy. If
        // the argument was unmanaged, it keeps its old values.
        Teacher teacher1 = realm.copyToRealmOrUpdate(teacher);
        teacher1.setReal_name(real_name);
        teacher1.setSex(sex);
        realm.commitTransaction();
        return teacher1;
    }

    /**
     * 更新教师信息
     * @param teacherInfo 老师信息
     * @return
     */
    public static Teacher updateTeacherInfo(TeacherInfo teacherInfo) {
        // Expects a logged-in teacher. Fields from the response's data object are copied onto the
        // stored record in one transaction.
        Teacher teacher = getCurrentUser();
        Realm realm = DbUtils.getInstance();
        realm.beginTransaction();
        teacher.setPic_path(teacherInfo.getData().getPic_path());//老师头像
        teacher.setSmallpic_path(teacherInfo.getData().getSmallpic_path());//老师小头像
        teacher.setSchool_name(teacherInfo.getData().getSchool_name());//老师所在学校
        teacher.setWrong_count(teacherInfo.getData().getWrong_count());//老师的错题数量
        teacher.setPaper_count(teacherInfo.getData().getPaper_count());//老师的试卷数量
        teacher.setCourse_count(teacherInfo.getData().getCourse_count());//老师的课件数量
        teacher.setIs_binding(teacherInfo.getData().getIs_binding());//是否已绑定
        teacher.setClass_count(teacherInfo.getData().getClass_count());//老师的班级数量
        teacher.setCollect_count(teacherInfo.getData().getCollect_count());//老师的收藏数量
        teacher.setSchool_name(teacherInfo.getData().getSchool_name());
        realm.commitTransaction();
        return teacher;
    }

    /**
     * 更新教师工号
     * @return
     */
    public static Teacher updateStaffId(String StaffId) {
        Teacher teacher = getCurrentUser();
        Realm realm = DbUtils.getInstance();
        realm.beginTransaction();
        teacher.setIdentification_id(StaffId);
        realm.commitTransaction();
        return teacher;
    }
}
