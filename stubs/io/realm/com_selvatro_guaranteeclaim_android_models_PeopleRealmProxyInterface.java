// Stand-in for the Realm database library (an in-memory object store), written for this project.
package io.realm;

/**
 * Accessors that the People model implements over its stored fields.
 */
public interface com_selvatro_guaranteeclaim_android_models_PeopleRealmProxyInterface {

    String realmGet$userId();

    String realmGet$userRole();

    String realmGet$empName();

    Boolean realmGet$referenceAccess();

    Boolean realmGet$readAccess();

    Boolean realmGet$writeAccess();

    Boolean realmGet$deleteAccess();

    String realmGet$moduleId();

    String realmGet$projectId();

    String realmGet$id();

    void realmSet$userId(String val);

    void realmSet$userRole(String val);

    void realmSet$empName(String val);

    void realmSet$referenceAccess(Boolean val);

    void realmSet$readAccess(Boolean val);

    void realmSet$writeAccess(Boolean val);

    void realmSet$deleteAccess(Boolean val);

    void realmSet$moduleId(String val);

    void realmSet$projectId(String val);

    void realmSet$id(String val);
}
