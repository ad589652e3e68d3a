// Stand-in for the Realm database library (an in-memory object store), written for this project.
package io.realm;

/**
 * Accessors that the Project model implements over its stored fields.
 */
public interface com_selvatro_guaranteeclaim_android_models_ProjectRealmProxyInterface {

    String realmGet$shipId();

    String realmGet$brandname();

    String realmGet$brandcode();

    String realmGet$shipName();

    String realmGet$shipCode();

    String realmGet$classname();

    String realmGet$classcode();

    String realmGet$shipNumber();

    void realmSet$shipId(String val);

    void realmSet$brandname(String val);

    void realmSet$brandcode(String val);

    void realmSet$shipName(String val);

    void realmSet$shipCode(String val);

    void realmSet$classname(String val);

    void realmSet$classcode(String val);

    void realmSet$shipNumber(String val);
}
