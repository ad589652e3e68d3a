// Stand-in for the Realm database library (an in-memory object store), written for this project.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point to the in-memory store. The store lives for the life of the process and is emptied by
 * {@link #init(Context)}. Objects that queries return are the stored instances themselves, so
 * setters called on them change the store; copies go in through copyToRealmOrUpdate and out
 * through copyFromRealm.
 */
public class Realm {

    private static RealmConfiguration defaultConfiguration;

    /**
     * The work of one write transaction.
     */
    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm() {
    }

    /** Starts the store empty; the context is not needed by the in-memory store. */
    public static void init(Context context) {
        synchronized (RealmStore.LOCK) {
            RealmStore.reset();
            defaultConfiguration = null;
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null configuration is required");
        }
        synchronized (RealmStore.LOCK) {
            defaultConfiguration = configuration;
        }
    }

    /**
     * A handle on the store.
     *
     * @throws IllegalStateException when {@link #init(Context)} was never called
     */
    public static Realm getDefaultInstance() {
        RealmStore.checkInitialized();
        return new Realm();
    }

    /**
     * Runs the transaction while holding the store, so no other thread sees it half done. An
     * exception thrown by the transaction is passed on; writes made before it stay.
     */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("A non-null transaction is required");
        }
        synchronized (RealmStore.LOCK) {
            transaction.execute(this);
        }
    }

    /**
     * Stores a fresh copy of the object, replacing the row of its class with the same primary key.
     *
     * @return the stored copy, or null for a null object
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        if (object == null) {
            return null;
        }
        return RealmStore.put(object);
    }

    /**
     * Same as {@link #copyToRealmOrUpdate(RealmObject)} for each element, each into the table of
     * its own class. Null elements, and a null iterable, are ignored.
     *
     * @return the stored copies in the iterable's order
     */
    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        if (objects == null) {
            return stored;
        }
        synchronized (RealmStore.LOCK) {
            for (E object : objects) {
                if (object != null) {
                    stored.add(RealmStore.put(object));
                }
            }
        }
        return stored;
    }

    /** Starts a query over the stored rows of exactly this class. */
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        if (clazz == null) {
            throw new IllegalArgumentException("A non-null class is required");
        }
        return new RealmQuery<>(clazz);
    }

    /**
     * A detached copy: later changes to the stored row do not show in it, nor do its changes
     * reach the store.
     *
     * @return the copy, or null for a null object
     */
    public <E extends RealmObject> E copyFromRealm(E object) {
        if (object == null) {
            return null;
        }
        return ModelFields.of(object.getClass()).copy(object);
    }

    /**
     * Detached copies of each element, in order; null elements, and a null iterable, are skipped.
     */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        if (objects == null) {
            return copies;
        }
        for (E object : objects) {
            if (object != null) {
                copies.add(copyFromRealm(object));
            }
        }
        return copies;
    }

    /** Removes every stored row of the class; a class never stored is a no-op. */
    public void delete(Class<?> clazz) {
        if (clazz != null) {
            RealmStore.clear(clazz);
        }
    }

    /** Nothing to release for the in-memory store. */
    public void close() {
    }
}
