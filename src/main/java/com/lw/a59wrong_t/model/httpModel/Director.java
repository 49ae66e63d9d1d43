/*
 * Stores one account-name pair as a Realm row.
 */
package com.lw.a59wrong_t.model.httpModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm sample model (see DbSample); rows are keyed by account.
 */
public class Director extends RealmObject {
    /**
     * Realm keeps account unique: copyToRealmOrUpdate replaces a row with the same account, while
     * copyToRealm with a duplicate throws.
     */
    @PrimaryKey
    private String account;
    private String name;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
