// Stand-in for the Realm database library (an in-memory object store), written for this project.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * The stored instances a query found, as a list taken when the query ran.
 */
public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    private final Class<E> clazz;

    RealmResults(Class<E> clazz, Collection<E> rows) {
        super(rows);
        this.clazz = clazz;
    }

    /**
     * New results holding these rows ordered by the field; nulls come first when ascending and
     * last when descending, and equal values keep their order.
     */
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        Field field = sortableField(ModelFields.of(clazz), fieldName);
        List<E> rows = new ArrayList<>(this);
        sortRows(rows, field, checkOrder(sortOrder));
        return new RealmResults<>(clazz, rows);
    }

    /**
     * Removes every row in these results from the store and empties the results.
     *
     * @return false when the results were empty
     */
    public boolean deleteAllFromRealm() {
        if (isEmpty()) {
            return false;
        }
        synchronized (RealmStore.LOCK) {
            for (E row : this) {
                RealmStore.remove(row);
            }
        }
        clear();
        return true;
    }

    static Field sortableField(ModelFields model, String fieldName) {
        Field field = model.field(fieldName);
        if (!Comparable.class.isAssignableFrom(ModelFields.boxedType(field))) {
            throw new IllegalArgumentException("Field '" + fieldName + "' cannot be sorted");
        }
        return field;
    }

    static Sort checkOrder(Sort sortOrder) {
        if (sortOrder == null) {
            throw new IllegalArgumentException("A non-null sort order is required");
        }
        return sortOrder;
    }

    @SuppressWarnings("unchecked")
    static <T> void sortRows(List<T> rows, Field field, Sort sortOrder) {
        Comparator<T> ascending = (a, b) -> {
            Object x = ModelFields.read(field, a);
            Object y = ModelFields.read(field, b);
            if (x == null || y == null) {
                return x == null ? (y == null ? 0 : -1) : 1;
            }
            return ((Comparable<Object>) x).compareTo(y);
        };
        rows.sort(sortOrder == Sort.DESCENDING ? ascending.reversed() : ascending);
    }
}
