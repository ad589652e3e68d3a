// Stand-in for the Realm database library (an in-memory object store), written for this project.
package io.realm;

/**
 * Sort order for queries and results.
 */
public enum Sort {
    ASCENDING,
    DESCENDING
}
