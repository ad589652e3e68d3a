// Stand-in for the Realm database library (an in-memory object store), written for this project.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A query over the stored rows of one model class. Conditions are evaluated left to right: each
 * one is ANDed with the result so far, or ORed when {@link #or()} came just before it. A query
 * without conditions matches every row. Fields are named by their Java names.
 */
public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;
    private final ModelFields model;
    private final List<Condition> conditions = new ArrayList<>();
    private boolean orNext;
    private Field sortField;
    private Sort sortOrder;

    /** One test of a row, joined to the conditions before it by AND or OR. */
    private static final class Condition {
        final Field field;
        final boolean matchNull;
        final Object value;
        final boolean joinedByOr;

        Condition(Field field, boolean matchNull, Object value, boolean joinedByOr) {
            this.field = field;
            this.matchNull = matchNull;
            this.value = value;
            this.joinedByOr = joinedByOr;
        }

        boolean test(Object row) {
            Object actual = ModelFields.read(field, row);
            return matchNull ? actual == null : Objects.equals(actual, value);
        }
    }

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
        this.model = ModelFields.of(clazz);
    }

    /** Rows whose field equals value; a null value matches rows whose field is null. */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        return addEquals(fieldName, value, String.class);
    }

    /** Rows whose field equals value; a null value matches rows whose field is null. */
    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return addEquals(fieldName, value, Boolean.class);
    }

    /** Rows whose field equals value; a null value matches rows whose field is null. */
    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return addEquals(fieldName, value, Integer.class);
    }

    /** Rows whose field is null (never true for a primitive field). */
    public RealmQuery<E> isNull(String fieldName) {
        return addCondition(model.field(fieldName), true, null);
    }

    /** Joins the next condition to what came before with OR instead of AND. */
    public RealmQuery<E> or() {
        orNext = true;
        return this;
    }

    /** Orders the results of findAll and findFirst by the field; a later call replaces it. */
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        this.sortField = RealmResults.sortableField(model, fieldName);
        this.sortOrder = RealmResults.checkOrder(sortOrder);
        return this;
    }

    /** The matching stored instances, in insertion order unless sorted. */
    public RealmResults<E> findAll() {
        List<E> matches = new ArrayList<>();
        for (E row : RealmStore.rows(clazz)) {
            if (matches(row)) {
                matches.add(row);
            }
        }
        if (sortField != null) {
            RealmResults.sortRows(matches, sortField, sortOrder);
        }
        return new RealmResults<>(clazz, matches);
    }

    /** The first matching stored instance, or null when none matches. */
    public E findFirst() {
        List<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }

    private RealmQuery<E> addEquals(String fieldName, Object value, Class<?> valueType) {
        Field field = model.field(fieldName);
        Class<?> fieldType = ModelFields.boxedType(field);
        if (fieldType != valueType) {
            throw new IllegalArgumentException("Field '" + fieldName + "' of "
                    + clazz.getName() + " holds " + field.getType().getSimpleName()
                    + ", not " + valueType.getSimpleName());
        }
        return addCondition(field, value == null, value);
    }

    private RealmQuery<E> addCondition(Field field, boolean matchNull, Object value) {
        conditions.add(new Condition(field, matchNull, value, orNext));
        orNext = false;
        return this;
    }

    private boolean matches(Object row) {
        if (conditions.isEmpty()) {
            return true;
        }
        boolean result = conditions.get(0).test(row);
        for (int i = 1; i < conditions.size(); i++) {
            Condition c = conditions.get(i);
            result = c.joinedByOr ? (result || c.test(row)) : (result && c.test(row));
        }
        return result;
    }
}
