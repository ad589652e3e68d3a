// Stand-in for the Realm database library (an in-memory object store), written for this project.
package io.realm;

/**
 * Accessors that the PriorityLevel model implements over its stored fields.
 */
public interface com_selvatro_guaranteeclaim_android_models_PriorityLevelRealmProxyInterface {

    String realmGet$id();

    String realmGet$keyId();

    String realmGet$value();

    String realmGet$projectId();

    void realmSet$id(String val);

    void realmSet$keyId(String val);

    void realmSet$value(String val);

    void realmSet$projectId(String val);
}
