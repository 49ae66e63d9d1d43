// Stand-in for the Realm database SDK, which can't be had here (the served AAR needs native
// libraries and a bytecode transformer): base of stored model classes. An object handed out by a
// Realm is the stored one itself ("managed"); one built with new stays unmanaged until copied in.
package io.realm;

public abstract class RealmObject {
    /**
     * The Realm holding this object, or null while unmanaged. Transient so Gson and Java
     * serialization leave it out.
     */
    transient Realm realm;
    transient boolean deleted;

    public RealmObject() {
    }

    /**
     * False once the object has been deleted from its Realm; unmanaged objects are always valid.
     */
    public boolean isValid() {
        return !deleted;
    }

    public void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        if (deleted) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted?");
        }
        realm.remove(this);
    }
}
