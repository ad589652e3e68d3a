/*
 * Holds one person's access entry as a Realm object filled by Gson from JSON: a role, a name, four
 * boxed permission flags, and the module and project they apply to. Each public getter and setter
 * goes through the matching realmGet$/realmSet$ method, which reads or writes the plain field
 * here. A RealmObjectProxy subclass can override those accessors so the same calls reach stored
 * data.
 */
package com.selvatro.guaranteeclaim_android.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_selvatro_guaranteeclaim_android_models_PeopleRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class People extends RealmObject implements com_selvatro_guaranteeclaim_android_models_PeopleRealmProxyInterface
{
    /**
     * Primary key, filled from the JSON "id" key. No public getter or setter exists, so it is read
     * and written only through realmGet$userId and realmSet$userId.
     */
    @SerializedName("id")
    @PrimaryKey
    private String userId;
    @SerializedName("user_role")
    private String userRole;
    @SerializedName("name")
    private String empName;
    /**
     * The four permission flags are boxed Boolean, so a JSON object without the key leaves null
     * rather than false. Unboxing such a value into a boolean throws NullPointerException.
     */
    @SerializedName("reference_access")
    private Boolean referenceAccess;
    @SerializedName("read_access")
    private Boolean readAccess;
    @SerializedName("write_access")
    private Boolean writeAccess;
    @SerializedName("delete_access")
    private Boolean deleteAccess;
    @SerializedName("module_id")
    private String moduleId;
    @SerializedName("project_id")
    private String projectId;
    /**
     * Filled from "user_id", not "id", so getId returns this value and not the primary key held in
     * userId.
     */
    @SerializedName("user_id")
    private String id;

    /**
     * Proxy instances need their object context bound before their accessors are used, hence the
     * instanceof check. A People built with new skips it and keeps its values in its own fields.
     */
    public People() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reads through realmGet$id rather than the field, so a proxy subclass that overrides the
     * accessor returns the stored value instead of this field.
     */
    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getUserRole() {
        return realmGet$userRole();
    }

    public void setUserRole(String userRole) {
        realmSet$userRole(userRole);
    }

    public Boolean getReferenceAccess() {
        return realmGet$referenceAccess();
    }

    public void setReferenceAccess(Boolean referenceAccess) {
        realmSet$referenceAccess(referenceAccess);
    }

    public Boolean getReadAccess() {
        return realmGet$readAccess();
    }

    public void setReadAccess(Boolean readAccess) {
        realmSet$readAccess(readAccess);
    }

    public Boolean getWriteAccess() {
        return realmGet$writeAccess();
    }

    public void setWriteAccess(Boolean writeAccess) {
        realmSet$writeAccess(writeAccess);
    }

    public Boolean getDeleteAccess() {
        return realmGet$deleteAccess();
    }

    public void setDeleteAccess(Boolean deleteAccess) {
        realmSet$deleteAccess(deleteAccess);
    }

    public String getModuleId() {
        return realmGet$moduleId();
    }

    public void setModuleId(String moduleId) {
        realmSet$moduleId(moduleId);
    }

    public String getProjectId() {
        return realmGet$projectId();
    }

    public void setProjectId(String projectId) {
        realmSet$projectId(projectId);
    }

    public String getEmpName() {
        return realmGet$empName();
    }

    public void setEmpName(String empName) {
        realmSet$empName(empName);
    }

    /**
     * Accessors required by the proxy interface. Each reads or assigns exactly one field with no
     * checks, so null is stored as given.
     */
    @Override
    public Boolean realmGet$deleteAccess() { return deleteAccess; }

    @Override
    public String realmGet$empName() {
        return empName;
    }

    @Override
    public String realmGet$id() { return id; }

    @Override
    public String realmGet$moduleId() {
        return moduleId;
    }

    @Override
    public String realmGet$projectId() {
        return projectId;
    }

    @Override
    public Boolean realmGet$readAccess() {
        return readAccess;
    }

    @Override
    public Boolean realmGet$referenceAccess() {
        return referenceAccess;
    }

    @Override
    public String realmGet$userId() {
        return userId;
    }

    @Override
    public String realmGet$userRole() {
        return userRole;
    }

    @Override
    public Boolean realmGet$writeAccess() {
        return writeAccess;
    }

    @Override
    public void realmSet$deleteAccess(Boolean val) {
        deleteAccess = val;
    }

    @Override
    public void realmSet$empName(String val) {
        empName = val;
    }

    @Override
    public void realmSet$id(String val){id = val;}

    @Override
    public void realmSet$moduleId(String val) {
        moduleId = val;
    }

    @Override
    public void realmSet$projectId(String val){
        projectId = val;
    }

    @Override
    public void realmSet$readAccess(Boolean val) { readAccess = val; }

    @Override
    public void realmSet$referenceAccess(Boolean val) {referenceAccess = val; }

    @Override
    public void realmSet$userId(String val) { userId = val; }

    @Override
    public void realmSet$userRole(String val) { userRole = val; }

    @Override
    public void realmSet$writeAccess(Boolean val) { writeAccess = val; }
}
