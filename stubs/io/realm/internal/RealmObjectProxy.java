// Stand-in for the Realm database library (an in-memory object store), written for this project.
package io.realm.internal;

/**
 * Marker for store-generated model subclasses. The in-memory store never makes any, so the
 * models' instanceof checks against it are always false.
 */
public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
