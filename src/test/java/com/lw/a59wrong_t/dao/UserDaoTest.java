/*
 * Checks UserDao's saved teachers: a second login keeps both records and makes the newer one
 * current. A logout leaves no current user, while the last one can still be found, marked as not
 * needing auto-login.
 */
package com.lw.a59wrong_t.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.lw.a59wrong_t.AppTest;
import com.lw.a59wrong_t.bean.Teacher;

import org.junit.Test;

/** The saved teacher that the start and login rest on. */
public class UserDaoTest extends AppTest {

    /**
     * Sets only the id and account, which is all the assertions look at.
     */
    private static Teacher teacher(int id, String account) {
        Teacher t = new Teacher();
        t.setUser_id(id);
        t.setAccess(account);
        return t;
    }

    @Test
    public void keepsOneLoggedInTeacherAndFindsTheLastOneAfterLogout() {
        UserDao.setLoginSuccess(teacher(1, "a"));
        UserDao.setLoginSuccess(teacher(2, "b"));
        assertEquals("b", UserDao.getCurrentUser().getAccess());
        assertEquals(2, UserDao.findAll().size());

        UserDao.setUserLogout();
        assertNull(UserDao.getCurrentUser());
        assertFalse(UserDao.isLogined());
        assertEquals("b", UserDao.findLastLoginedUser().getAccess());
        assertFalse(UserDao.findLastLoginedUser().isNeedAutoLogin());
    }
}
