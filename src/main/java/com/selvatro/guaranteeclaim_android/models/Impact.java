/*
 * Stores one impact option, a key id with its display value tied to a project, read from server
 * JSON by Gson and kept in Realm.
 */
package com.selvatro.guaranteeclaim_android.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Impact extends RealmObject {

    /**
     * Realm primary key, so each id maps to exactly one stored row.
     */
    @SerializedName("id")
    @PrimaryKey
    private String id;
    @SerializedName("key_id")
    private String keyId;
    @SerializedName("value")
    private String value;
    @SerializedName("project_id")
    private String projectId;


    //region Getter-Setter_Region
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
    //endregion

}
