/*
 * Shows per-table Realm work on Director records through the one Realm that DbUtils.getInstance()
 * hands out: an update inside executeTransaction, an upsert, a delete, a query copied into a list,
 * and a wipe of the table. Every write sits inside a transaction on that shared instance, because
 * Realm throws if a managed object is changed outside one.
 */
package com.lw.a59wrong_t.utils.db;

import com.lw.a59wrong_t.model.httpModel.Director;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * 不推荐将单表的增删改查都写到DBUtils去,个人认为最好是DB中一个表对应一个业务类,
 * 当前类不完整,仅作为例子,在此基础上可自行补充对其他表的增删改查
 */
public class DbSample {
    //--------------------根据具体的业务场景写增删改查----------------------

    /**
     * 写一个方法使用RealmObject对象的update
     */
    private void updateSth() {
        // executeTransaction commits when execute returns and cancels if it throws, so the setter
        // below is saved with no explicit begin or commit.
        DbUtils.getInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Director directorNew = realm.where(Director.class).findAll().first();//自行修改,注意非法字段或无法转换的类型
                directorNew.setAccount("sdfsdf");
            }

        });
    }

    /**
     * 采用copyToRealmOrUpdate的insert
     */
    private Director insert(Director o) {
        Realm realm = DbUtils.getInstance();
        realm.beginTransaction();
        // Returns the managed copy, so later changes must go to the returned object, not to o, to
        // reach the database.
        Director director = realm.copyToRealmOrUpdate(o);// Persist your data in a transaction
        realm.commitTransaction();
        return director;
    }

    /**
     * 删除单个对象,对象已失效时按account查询后删除
     */
    private void delete(Director ee) {
        Realm realm = DbUtils.getInstance();
        realm.beginTransaction();
        try {
            // An object already deleted or from a closed Realm is not valid and cannot delete
            // itself, so the live row is looked up again by its account value.
            if (ee.isValid()) {
                ee.deleteFromRealm();
            } else {
                Director e_live = realm.where(Director.class)
                        .equalTo("account", ee.getAccount())
                        .findFirst();
                e_live.deleteFromRealm();
            }
            realm.commitTransaction();
        } catch (RuntimeException e) {
            // Cancelling before rethrowing keeps the shared Realm from being left inside an open
            // transaction.
            realm.cancelTransaction();
            throw e;
        }
    }

    //查
    private List<Director> find() {
        Realm realm = DbUtils.getInstance();
        ArrayList<Director> rs = new ArrayList<>();
        RealmResults<Director> dbRs = realm.where(Director.class).findAll();//举例
        // The list stops following later database changes, but its elements are still managed
        // Director objects.
        rs.addAll(dbRs);//返给外部还是ArrayList纯净些.
        return rs;
    }


    /**
     * 清空数据库
     */
    private void deleteAll() {
        Realm realm = DbUtils.getInstance();
        realm.beginTransaction();
        realm.delete(Director.class);//kill所有实例
        realm.commitTransaction();
    }

}
