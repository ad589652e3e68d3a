// Stand-in for the Realm database library (an in-memory object store), written for this project.
package io.realm;

/**
 * Extra properties of a field added to a schema class.
 */
public enum FieldAttribute {
    INDEXED,
    PRIMARY_KEY,
    REQUIRED
}
