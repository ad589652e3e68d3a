// Stand-in for the Realm database library (an in-memory object store), written for this project.
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The classes of a schema, by class name.
 */
public class RealmSchema {

    private final Map<String, RealmObjectSchema> classes = new LinkedHashMap<>();

    RealmSchema() {
    }

    /** The class with this name, or null when the schema has none. */
    public RealmObjectSchema get(String className) {
        return classes.get(className);
    }

    /**
     * Adds an empty class.
     *
     * @throws IllegalArgumentException when the name is empty or the class already exists
     */
    public RealmObjectSchema create(String className) {
        if (className == null || className.isEmpty()) {
            throw new IllegalArgumentException("A non-empty class name is required");
        }
        if (classes.containsKey(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema created = new RealmObjectSchema(className);
        classes.put(className, created);
        return created;
    }

    public boolean contains(String className) {
        return classes.containsKey(className);
    }
}
