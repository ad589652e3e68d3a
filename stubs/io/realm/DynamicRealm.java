// Stand-in for the Realm database library (an in-memory object store), written for this project.
package io.realm;

/**
 * A schema-level view handed to a {@link RealmMigration}. The in-memory store keeps no file, so an
 * instance starts over an empty schema that the caller builds up.
 */
public class DynamicRealm {

    private final RealmSchema schema = new RealmSchema();

    private DynamicRealm() {
    }

    /** A new DynamicRealm over an empty schema. */
    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null configuration is required");
        }
        return new DynamicRealm();
    }

    public RealmSchema getSchema() {
        return schema;
    }

    /** Nothing to release. */
    public void close() {
    }
}
