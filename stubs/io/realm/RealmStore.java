// Stand-in for the Realm database library (an in-memory object store), written for this project.
package io.realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The process-wide store: one table per model class, each an insertion-ordered list of the stored
 * instances. Every access holds {@link #LOCK}.
 */
final class RealmStore {

    static final Object LOCK = new Object();

    private static final Map<Class<?>, List<RealmObject>> TABLES = new HashMap<>();
    private static boolean initialized;

    private RealmStore() {
    }

    /** Empties the store and marks it ready for use. */
    static void reset() {
        synchronized (LOCK) {
            TABLES.clear();
            initialized = true;
        }
    }

    static void checkInitialized() {
        synchronized (LOCK) {
            if (!initialized) {
                throw new IllegalStateException("Call Realm.init(Context) before using the store");
            }
        }
    }

    /**
     * Stores a copy of the object in its class's table. The copy takes the place of the row with
     * the same primary key, or is appended when there is none (or the class has no primary key).
     *
     * @return the stored copy
     */
    static <E extends RealmObject> E put(E object) {
        ModelFields model = ModelFields.of(object.getClass());
        E copy = model.copy(object);
        synchronized (LOCK) {
            List<RealmObject> table = TABLES.computeIfAbsent(object.getClass(), c -> new ArrayList<>());
            if (model.hasPrimaryKey()) {
                Object key = model.primaryKeyOf(copy);
                for (int i = 0; i < table.size(); i++) {
                    if (Objects.equals(model.primaryKeyOf(table.get(i)), key)) {
                        table.set(i, copy);
                        return copy;
                    }
                }
            }
            table.add(copy);
            return copy;
        }
    }

    /** The stored instances of exactly this class, in insertion order (a snapshot list). */
    @SuppressWarnings("unchecked")
    static <E> List<E> rows(Class<E> clazz) {
        synchronized (LOCK) {
            List<RealmObject> table = TABLES.get(clazz);
            return table == null ? new ArrayList<>() : new ArrayList<>((List<E>) table);
        }
    }

    /** Removes the row that is this very instance; an instance not in the store is ignored. */
    static boolean remove(RealmObject row) {
        synchronized (LOCK) {
            List<RealmObject> table = TABLES.get(row.getClass());
            if (table == null) {
                return false;
            }
            for (int i = 0; i < table.size(); i++) {
                if (table.get(i) == row) {
                    table.remove(i);
                    return true;
                }
            }
            return false;
        }
    }

    /** Drops every row of the class. */
    static void clear(Class<?> clazz) {
        synchronized (LOCK) {
            TABLES.remove(clazz);
        }
    }
}
