// Stand-in for the Realm database library (an in-memory object store), written for this project.
package io.realm;

/**
 * Upgrades a stored schema from oldVersion to newVersion.
 */
public interface RealmMigration {

    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
