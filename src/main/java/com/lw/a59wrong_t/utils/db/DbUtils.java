/*
 * Lazily builds one Realm configuration and keeps the default Realm in a static field, so every
 * caller shares the same instance; the first call needs MyApplication.getInstance() to be ready.
 */
package com.lw.a59wrong_t.utils.db;

import com.lw.a59wrong_t.ui.application.MyApplication;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class DbUtils {
    private static Realm realm = null;

    private DBHelper dbHelper;

    /**
     * 获取realm
     *
     * @return Realm
     */
    public static Realm getInstance() {
        if (realm == null) {
            //简单的迁移配置
            RealmConfiguration realmConfig = new RealmConfiguration.Builder(
                    MyApplication.getInstance())
                    .deleteRealmIfMigrationNeeded()
                    .build();

            Realm.setDefaultConfiguration(realmConfig);
            realm = Realm.getDefaultInstance();
        }
        return realm;
    }


}
