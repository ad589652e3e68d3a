package com.selvatro.guaranteeclaim_android.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A frame number of a ship, a reference row of one project; value is the number.
 */
public class FrameNumber extends RealmObject {

    /**
     * Realm primary key, filled from the JSON "id", so at most one stored FrameNumber exists per id.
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

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
    //endregion

}
