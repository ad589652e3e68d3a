/*
 * Holds one project entry for a ship as a Realm object parsed by Gson. The public accessors call
 * realmGet$/realmSet$ methods that read or write the fields, so a RealmObjectProxy subclass can
 * redirect them to stored data.
 */
package com.selvatro.guaranteeclaim_android.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_selvatro_guaranteeclaim_android_models_ShipRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Ship extends RealmObject implements com_selvatro_guaranteeclaim_android_models_ShipRealmProxyInterface
{
    /**
     * Primary key filled from the JSON "id" and kept under the name projectId. The shipId field
     * below holds the "ship_id" value.
     */
    @SerializedName("id")
    @PrimaryKey
    private String projectId;
    /**
     * Has no public getter or setter; only realmGet$shipId and realmSet$shipId reach it.
     */
    @SerializedName("ship_id")
    private String shipId;
    @SerializedName("project_name")
    private String projectName;
    @SerializedName("project_type")
    private String projectType;

    /**
     * Context injection runs only for Realm proxy instances. A Ship created with new keeps its
     * values in these fields.
     */
    public Ship() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getProjectId() {
        return realmGet$projectId();
    }

    public void setProjectId(String projectId) {
        realmSet$projectId(projectId);
    }

    public String getProjectName() {
        return realmGet$projectName();
    }

    public void setProjectName(String projectName) {
        realmSet$projectName(projectName);
    }

    public String getProjectType() {
        return realmGet$projectType();
    }

    public void setProjectType(String projectType) {
        realmSet$projectType(projectType);
    }

    @Override
    public String realmGet$projectId() {
        return projectId;
    }

    @Override
    public String realmGet$projectName() {
        return projectName;
    }

    @Override
    public String realmGet$projectType() {
        return projectType;
    }

    @Override
    public String realmGet$shipId() {
        return shipId;
    }

    @Override
    public void realmSet$projectId(String val) {
        projectId = val;
    }

    @Override
    public void realmSet$projectName(String val) {
        projectName = val;
    }

    @Override
    public void realmSet$projectType(String val) { projectType = val; }

    @Override
    public void realmSet$shipId(String val) {
        shipId = val;
    }
}
