// Stand-in for the Realm database SDK, which can't be had here: where a Realm's file lives
// (default.realm in the app's files dir) and whether an unreadable file may be thrown away.
package io.realm;

import android.content.Context;

import java.io.File;

public class RealmConfiguration {
    private final File realmFile;
    private final boolean deleteRealmIfMigrationNeeded;

    private RealmConfiguration(Builder builder) {
        this.realmFile = new File(builder.folder, builder.fileName);
        this.deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
    }

    File getRealmFile() {
        return realmFile;
    }

    boolean shouldDeleteRealmIfMigrationNeeded() {
        return deleteRealmIfMigrationNeeded;
    }

    public static class Builder {
        private File folder;
        private String fileName = "default.realm";
        private boolean deleteRealmIfMigrationNeeded;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("A non-null Context must be provided");
            }
            this.folder = context.getFilesDir();
        }

        public Builder deleteRealmIfMigrationNeeded() {
            this.deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
