/*
 * Describes one ship record as a Realm object parsed by Gson: brand, class, name, code and number,
 * keyed by the ship id. Public getters and setters each call the matching realmGet$/realmSet$
 * method, which reads or writes the private field directly. On a RealmObjectProxy instance those
 * accessors can be overridden, so the same calls go to stored data.
 */
package com.selvatro.guaranteeclaim_android.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_selvatro_guaranteeclaim_android_models_ProjectRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Project extends RealmObject implements com_selvatro_guaranteeclaim_android_models_ProjectRealmProxyInterface
{
    /**
     * Primary key taken from the JSON "ship_id", so its values must be unique among stored Project
     * objects.
     */
    @SerializedName("ship_id")
    @PrimaryKey
    private String shipId;
    /**
     * Some keys are lower case without separators ("brandname", "classcode"), unlike "ship_name"
     * and "ship_code". Each serialized name must match the incoming key exactly, or the field
     * stays null.
     */
    @SerializedName("brandname")
    private String brandname;
    @SerializedName("brandcode")
    private String brandcode;
    @SerializedName("ship_name")
    private String shipName;
    @SerializedName("ship_code")
    private String shipCode;
    @SerializedName("classname")
    private String classname;
    @SerializedName("classcode")
    private String classcode;
    @SerializedName("ship_number")
    private String shipNumber;

    /**
     * Only Realm proxy instances get context injection. A Project built with new holds its values
     * in these fields alone.
     */
    public Project() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Each accessor pair goes through realmGet$/realmSet$, so a proxy's overridden versions are
     * used when the object is managed.
     */
    public String getShipId() {
        return realmGet$shipId();
    }

    public void setShipId(String shipId) {
        realmSet$shipId(shipId);
    }

    public String getBrandname() {
        return realmGet$brandname();
    }

    public void setBrandname(String brandname) {
        realmSet$brandname(brandname);
    }

    public String getBrandcode() {
        return realmGet$brandcode();
    }

    public void setBrandcode(String brandcode) {
        realmSet$brandcode(brandcode);
    }

    public String getShipName() {
        return realmGet$shipName();
    }

    public void setShipName(String shipName) {
        realmSet$shipName(shipName);
    }

    public String getShipCode() {
        return realmGet$shipCode();
    }

    public void setShipCode(String shipCode) {
        realmSet$shipCode(shipCode);
    }

    public String getClassname() {
        return realmGet$classname();
    }

    public void setClassname(String classname) {
        realmSet$classname(classname);
    }

    public String getClasscode() {
        return realmGet$classcode();
    }

    public void setClasscode(String classcode) {
        realmSet$classcode(classcode);
    }

    public String getShipNumber() {
        return realmGet$shipNumber();
    }

    public void setShipNumber(String shipNumber) {
        realmSet$shipNumber(shipNumber);
    }

    /**
     * Plain field reads and writes with no validation; null passes through unchanged.
     */
    @Override
    public String realmGet$brandcode() {
        return brandcode;
    }

    @Override
    public String realmGet$brandname() {
        return brandname;
    }

    @Override
    public String realmGet$classcode() {
        return classcode;
    }

    @Override
    public String realmGet$classname() {
        return classname;
    }

    @Override
    public String realmGet$shipCode() {
        return shipCode;
    }

    @Override
    public String realmGet$shipId() {
        return shipId;
    }

    @Override
    public String realmGet$shipName() {
        return shipName;
    }

    @Override
    public String realmGet$shipNumber() {
        return shipNumber;
    }

    @Override
    public void realmSet$brandcode(String val) {
        brandcode = val;
    }

    @Override
    public void realmSet$brandname(String val){ brandname = val; }

    @Override
    public void realmSet$classcode(String val){ classcode = val; }

    @Override
    public void realmSet$classname(String val) { classname = val; }

    @Override
    public void realmSet$shipCode(String val){ shipCode = val; }

    @Override
    public void realmSet$shipId(String val) {
        shipId = val;
    }

    @Override
    public void realmSet$shipName(String val) { shipName = val; }

    @Override
    public void realmSet$shipNumber(String val) { shipNumber = val; }
}
