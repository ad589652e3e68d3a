/*
 * Stores one priority option, a key id and display value tied to a project, as a Realm object
 * parsed by Gson. The public accessors delegate to realmGet$/realmSet$ methods that read or write
 * the fields, so a RealmObjectProxy subclass can redirect them to stored data.
 */
package com.selvatro.guaranteeclaim_android.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_selvatro_guaranteeclaim_android_models_PriorityLevelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class PriorityLevel extends RealmObject
        implements com_selvatro_guaranteeclaim_android_models_PriorityLevelRealmProxyInterface
{
    /**
     * Primary key from the JSON "id". It is separate from keyId, which comes from "key_id".
     */
    @SerializedName("id")
    @PrimaryKey
    private String id;
    @SerializedName("key_id")
    private String keyId;
    @SerializedName("value")
    private String value;
    /**
     * Has no public getter or setter; only realmGet$projectId and realmSet$projectId touch it.
     */
    @SerializedName("project_id")
    private String projectId;

    public PriorityLevel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getKeyId() {
        return realmGet$keyId();
    }

    public void setKeyId(String keyId) {
        realmSet$keyId(keyId);
    }

    public String getValue() {
        return realmGet$value();
    }

    public void setValue(String value) {
        realmSet$value(value);
    }

    @Override
    public String realmGet$id() { return id; }

    @Override
    public String realmGet$keyId() {
        return keyId;
    }

    @Override
    public String realmGet$projectId() { return projectId; }

    @Override
    public String realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$id(String val) { id = val; }

    @Override
    public void realmSet$keyId(String val) {
        keyId = val;
    }

    @Override
    public void realmSet$projectId(String val) { projectId = val; }

    @Override
    public void realmSet$value(String val) { value = val; }
}
