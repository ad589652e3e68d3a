// Stand-in for the Realm database library (an in-memory object store), written for this project.
package io.realm;

/**
 * Base class of the stored models. It holds no fields, so Gson sees only the model's own.
 */
public abstract class RealmObject {

    /**
     * Removes from the store the row that is this very instance. An instance that is not stored
     * (a detached copy, or one whose row was since replaced or deleted) is left alone.
     */
    public void deleteFromRealm() {
        RealmStore.remove(this);
    }
}
