/*
 * Records one supplier company linked to a module and project, as a Realm object parsed by Gson.
 * The public accessors call realmGet$/realmSet$ methods that read or write the fields directly, so
 * a RealmObjectProxy subclass can redirect them to stored data. The constructor binds a proxy's
 * context before any accessor runs.
 */
package com.selvatro.guaranteeclaim_android.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_selvatro_guaranteeclaim_android_models_SupplierRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Supplier extends RealmObject
        implements com_selvatro_guaranteeclaim_android_models_SupplierRealmProxyInterface
{
    /**
     * Primary key from the JSON "id", distinct from supplierId, which comes from "supplier_id". It
     * has no public getter or setter and is reached only through realmGet$id and realmSet$id.
     */
    @SerializedName("id")
    @PrimaryKey
    private String id;
    @SerializedName("supplier_id")
    private String supplierId;
    @SerializedName("company")
    private String company;
    @SerializedName("module_id")
    private String moduleId;
    @SerializedName("project_id")
    private String projectId;

    public Supplier() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getCompany() {
        return realmGet$company();
    }

    public void setCompany(String company) {
        realmSet$company(company);
    }

    public String getProjectId() {
        return realmGet$projectId();
    }

    public void setProjectId(String projectId) {
        realmSet$projectId(projectId);
    }

    public String getSupplierId() {
        return realmGet$supplierId();
    }

    public void setSupplierId(String supplierId) {
        realmSet$supplierId(supplierId);
    }

    public String getModuleId() {
        return realmGet$moduleId();
    }

    public void setModuleId(String moduleId) {
        realmSet$moduleId(moduleId);
    }

    /**
     * Plain field reads and writes with no checks; a null argument is stored as null.
     */
    public String realmGet$company() {
        return company;
    }

    public String realmGet$id() {
        return id;
    }

    public String realmGet$moduleId() {
        return moduleId;
    }

    public String realmGet$projectId() {
        return projectId;
    }

    public String realmGet$supplierId() {
        return supplierId;
    }

    public void realmSet$company(String val) {
        company = val;
    }

    public void realmSet$id(String val) {
        id = val;
    }

    public void realmSet$moduleId(String val) {
        moduleId = val;
    }

    public void realmSet$projectId(String val) {
        projectId = val;
    }

    public void realmSet$supplierId(String val) {
        supplierId = val;
    }
}
