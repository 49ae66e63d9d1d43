package com.lw.a59wrong_t.utils.db;

/**
 * 数据库帮助类. DbUtils holds one in an unused field; the app's data is stored through Realm
 * (DbUtils.getInstance()), so nothing is kept here.
 */
public class DBHelper {
}
