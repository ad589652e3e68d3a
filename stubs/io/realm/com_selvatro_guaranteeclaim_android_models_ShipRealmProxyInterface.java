// Stand-in for the Realm database library (an in-memory object store), written for this project.
package io.realm;

/**
 * Accessors that the Ship model implements over its stored fields.
 */
public interface com_selvatro_guaranteeclaim_android_models_ShipRealmProxyInterface {

    String realmGet$projectId();

    String realmGet$shipId();

    String realmGet$projectName();

    String realmGet$projectType();

    void realmSet$projectId(String val);

    void realmSet$shipId(String val);

    void realmSet$projectName(String val);

    void realmSet$projectType(String val);
}
