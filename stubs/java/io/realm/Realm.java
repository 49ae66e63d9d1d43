// Stand-in for the Realm database SDK, which can't be had here (the served AAR needs native
// libraries and a bytecode transformer): a small object store. Stored objects are kept in memory,
// one list per class, and every committed write transaction saves the Serializable ones to the
// configured file with Java serialization, so they are found again when the store is reopened.
package io.realm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    /** Open stores by file path, so every caller of the same file shares the same objects. */
    private static final Map<String, Realm> OPEN = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
    private boolean inTransaction;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        load();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    /**
     * Every caller and thread shares one instance per file path in this stub, unlike Realm, whose
     * instances are confined to the thread that opened them and throw when used from another.
     */
    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.setDefaultConfiguration()` before calling this method.");
        }
        String path = defaultConfiguration.getRealmFile().getAbsolutePath();
        Realm realm = OPEN.get(path);
        if (realm == null) {
            realm = new Realm(defaultConfiguration);
            OPEN.put(path, realm);
        }
        return realm;
    }

    /**
     * Nothing rejects a nested call and no write lock is taken here, unlike Realm, which throws
     * IllegalStateException when a write transaction is already open.
     */
    public synchronized void beginTransaction() {
        inTransaction = true;
    }

    public synchronized void commitTransaction() {
        inTransaction = false;
        save();
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException e) {
            cancelTransaction();
            throw e;
        }
        commitTransaction();
    }

    /** Ends the write transaction without saving it. */
    public synchronized void cancelTransaction() {
        // Changes made since beginTransaction stay in memory in this stub and are saved by the
        // next commit, unlike Realm, which rolls them back.
        inTransaction = false;
    }

    public synchronized <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        List<E> items = new ArrayList<>();
        List<RealmObject> table = tables.get(clazz);
        if (table != null) {
            for (RealmObject o : table) {
                items.add(clazz.cast(o));
            }
        }
        return new RealmQuery<>(clazz, items);
    }

    /**
     * Stores a copy of the object, or, when an object with the same @PrimaryKey value is already
     * stored, writes the object's fields onto that one. Returns the stored object.
     */
    public synchronized <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        // No open write transaction is required here, unlike Realm, which throws
        // IllegalStateException outside one. A class without @PrimaryKey is simply added, where
        // Realm throws IllegalArgumentException.
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (object.realm == this && !object.deleted) {
            return object;
        }
        @SuppressWarnings("unchecked")
        Class<E> clazz = (Class<E>) object.getClass();
        List<RealmObject> table = table(clazz);
        Field key = primaryKeyField(clazz);
        if (key != null) {
            Object keyValue = readField(key, object);
            for (RealmObject stored : table) {
                Object storedKey = readField(key, stored);
                if (keyValue == null ? storedKey == null : keyValue.equals(storedKey)) {
                    copyFields(object, stored);
                    return clazz.cast(stored);
                }
            }
        }
        E copy = newInstance(clazz);
        // Fields are copied by reference, so linked objects and lists stay unmanaged, unlike
        // Realm, which copies the whole object graph into the store.
        copyFields(object, copy);
        copy.realm = this;
        table.add(copy);
        return copy;
    }

    public synchronized void delete(Class<? extends RealmObject> clazz) {
        List<RealmObject> table = tables.remove(clazz);
        if (table != null) {
            for (RealmObject o : table) {
                o.deleted = true;
            }
        }
    }

    synchronized void remove(RealmObject object) {
        List<RealmObject> table = tables.get(object.getClass());
        if (table != null) {
            table.remove(object);
        }
        object.deleted = true;
    }

    private List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    // ---------------------------------------------------------------- file

    private void load() {
        File file = configuration.getRealmFile();
        if (!file.isFile()) {
            return;
        }
        try (ObjectInputStream in = new StoreInputStream(new FileInputStream(file))) {
            @SuppressWarnings("unchecked")
            Map<String, List<Object>> saved = (Map<String, List<Object>>) in.readObject();
            for (Map.Entry<String, List<Object>> entry : saved.entrySet()) {
                Class<?> clazz = Class.forName(entry.getKey(), false, Realm.class.getClassLoader());
                List<RealmObject> table = table(clazz);
                for (Object o : entry.getValue()) {
                    RealmObject ro = (RealmObject) o;
                    ro.realm = this;
                    table.add(ro);
                }
            }
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            // The file was written by an older form of the model classes.
            tables.clear();
            if (configuration.shouldDeleteRealmIfMigrationNeeded()) {
                file.delete();
            } else {
                throw new IllegalStateException("Migration is required for " + file, e);
            }
        }
    }

    private void save() {
        Map<String, List<Object>> saved = new LinkedHashMap<>();
        for (Map.Entry<Class<?>, List<RealmObject>> entry : tables.entrySet()) {
            // Classes that are not Serializable are kept only in memory and are gone when the
            // store is reopened, unlike Realm, which persists every model class.
            if (Serializable.class.isAssignableFrom(entry.getKey())) {
                saved.put(entry.getKey().getName(), new ArrayList<Object>(entry.getValue()));
            }
        }
        File file = configuration.getRealmFile();
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        File tmp = new File(file.getPath() + ".tmp");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp))) {
            out.writeObject(saved);
        } catch (IOException e) {
            throw new IllegalStateException("Could not write " + file, e);
        }
        if (!tmp.renameTo(file)) {
            file.delete();
            tmp.renameTo(file);
        }
    }

    /** Resolves the saved classes with the loader that holds the model classes. */
    private static class StoreInputStream extends ObjectInputStream {
        StoreInputStream(InputStream in) throws IOException {
            super(in);
        }

        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
            try {
                return Class.forName(desc.getName(), false, Realm.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                return super.resolveClass(desc);
            }
        }
    }

    // ---------------------------------------------------------------- reflection

    static Field findField(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return null;
    }

    static Object readField(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKeyField(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(io.realm.annotations.PrimaryKey.class)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    private static void copyFields(Object from, Object to) {
        for (Class<?> c = from.getClass(); c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || Modifier.isFinal(mod)) {
                    continue;
                }
                f.setAccessible(true);
                try {
                    f.set(to, f.get(from));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName() + " needs a no-argument constructor", e);
        }
    }
}
