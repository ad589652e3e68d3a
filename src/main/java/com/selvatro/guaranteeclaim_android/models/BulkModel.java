package com.selvatro.guaranteeclaim_android.models;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer for one item of a bulk request: its server id and the id the device sent
 * (equal to id for updates and deletes).
 */
public class BulkModel {

    @SerializedName("id")
    private String id;
    @SerializedName("local_id")
    private String localId;

    //region Getter-Setter_Region
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }
    //endregion
}
