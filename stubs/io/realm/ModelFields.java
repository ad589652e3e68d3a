// Stand-in for the Realm database library (an in-memory object store), written for this project.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reflection over a model class: its stored fields (every non-static, non-transient field from the
 * class up through its superclasses), its primary key field, and field-by-field copies.
 */
final class ModelFields {

    private static final Map<Class<?>, ModelFields> CACHE = new ConcurrentHashMap<>();

    private final Class<?> modelClass;
    /** Stored fields, most derived class first. */
    private final List<Field> fields;
    /** The field annotated with PrimaryKey, or null when the class has none. */
    private final Field primaryKey;

    private ModelFields(Class<?> modelClass) {
        this.modelClass = modelClass;
        List<Field> found = new ArrayList<>();
        Field key = null;
        for (Class<?> c = modelClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
                    continue;
                }
                f.setAccessible(true);
                found.add(f);
                if (key == null && f.isAnnotationPresent(PrimaryKey.class)) {
                    key = f;
                }
            }
        }
        this.fields = Collections.unmodifiableList(found);
        this.primaryKey = key;
    }

    static ModelFields of(Class<?> modelClass) {
        return CACHE.computeIfAbsent(modelClass, ModelFields::new);
    }

    boolean hasPrimaryKey() {
        return primaryKey != null;
    }

    /** The primary key value of the given instance of this class. */
    Object primaryKeyOf(Object row) {
        return read(primaryKey, row);
    }

    /**
     * The stored field with this Java name, searched from the class upwards.
     *
     * @throws IllegalArgumentException when no stored field has the name
     */
    Field field(String name) {
        for (Field f : fields) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException(
                "Field '" + name + "' does not exist in class " + modelClass.getName());
    }

    /** A new instance of the class holding the same values in every stored field. */
    @SuppressWarnings("unchecked")
    <E> E copy(E source) {
        E target;
        try {
            Constructor<?> ctor = modelClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            target = (E) ctor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(
                    "Cannot create " + modelClass.getName() + " through a no-argument constructor", e);
        }
        for (Field f : fields) {
            try {
                f.set(target, f.get(source));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("Cannot copy field " + f.getName(), e);
            }
        }
        return target;
    }

    static Object read(Field field, Object row) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot read field " + field.getName(), e);
        }
    }

    /** The boxed form of a field's type, e.g. Boolean for boolean. */
    static Class<?> boxedType(Field field) {
        Class<?> t = field.getType();
        if (!t.isPrimitive()) {
            return t;
        }
        if (t == boolean.class) {
            return Boolean.class;
        } else if (t == int.class) {
            return Integer.class;
        } else if (t == long.class) {
            return Long.class;
        } else if (t == double.class) {
            return Double.class;
        } else if (t == float.class) {
            return Float.class;
        } else if (t == short.class) {
            return Short.class;
        } else if (t == byte.class) {
            return Byte.class;
        } else if (t == char.class) {
            return Character.class;
        }
        return t;
    }
}
