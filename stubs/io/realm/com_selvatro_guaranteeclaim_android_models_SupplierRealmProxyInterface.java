// Stand-in for the Realm database library (an in-memory object store), written for this project.
package io.realm;

/**
 * Accessors that the Supplier model implements over its stored fields.
 */
public interface com_selvatro_guaranteeclaim_android_models_SupplierRealmProxyInterface {

    String realmGet$id();

    String realmGet$supplierId();

    String realmGet$company();

    String realmGet$moduleId();

    String realmGet$projectId();

    void realmSet$id(String val);

    void realmSet$supplierId(String val);

    void realmSet$company(String val);

    void realmSet$moduleId(String val);

    void realmSet$projectId(String val);
}
