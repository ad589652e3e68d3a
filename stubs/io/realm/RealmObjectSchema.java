// Stand-in for the Realm database library (an in-memory object store), written for this project.
package io.realm;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * One class of a {@link RealmSchema}: its name and the fields added to it, each with a type and
 * attributes.
 */
public class RealmObjectSchema {

    private final String className;
    private final Map<String, FieldInfo> fields = new LinkedHashMap<>();

    /** The type and attributes a field was added with. */
    private record FieldInfo(Class<?> type, Set<FieldAttribute> attributes) {
    }

    RealmObjectSchema(String className) {
        this.className = className;
    }

    /**
     * Adds a field.
     *
     * @return this schema, for chaining
     * @throws IllegalArgumentException when the name is empty, the type null, the field exists, or
     *         a second primary key is asked for
     */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        if (fieldName == null || fieldName.isEmpty()) {
            throw new IllegalArgumentException("A non-empty field name is required");
        }
        if (fieldType == null) {
            throw new IllegalArgumentException("A non-null field type is required");
        }
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException(
                    "Field '" + fieldName + "' already exists in '" + className + "'");
        }
        Set<FieldAttribute> attrs = EnumSet.noneOf(FieldAttribute.class);
        if (attributes != null) {
            attrs.addAll(Arrays.asList(attributes));
        }
        if (attrs.contains(FieldAttribute.PRIMARY_KEY)) {
            for (FieldInfo other : fields.values()) {
                if (other.attributes().contains(FieldAttribute.PRIMARY_KEY)) {
                    throw new IllegalArgumentException("'" + className + "' already has a primary key");
                }
            }
        }
        fields.put(fieldName, new FieldInfo(fieldType, attrs));
        return this;
    }

    public boolean hasField(String fieldName) {
        return fields.containsKey(fieldName);
    }

    /**
     * Whether the field was added with {@link FieldAttribute#PRIMARY_KEY}.
     *
     * @throws IllegalArgumentException when the class has no such field
     */
    public boolean isPrimaryKey(String fieldName) {
        FieldInfo info = fields.get(fieldName);
        if (info == null) {
            throw new IllegalArgumentException(
                    "Field '" + fieldName + "' does not exist in '" + className + "'");
        }
        return info.attributes().contains(FieldAttribute.PRIMARY_KEY);
    }
}
