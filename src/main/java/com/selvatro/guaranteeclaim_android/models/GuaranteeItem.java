/*
 * Holds one guarantee claim record that Realm stores and Gson fills from server JSON, with each
 * annotated field bound to a snake_case key. Most members are plain accessors over String fields.
 * The id is the Realm primary key, so two stored items cannot share an id. toJSON builds the
 * outgoing payload by hand rather than through Gson, so its key set differs from the annotated
 * one: it writes only a subset of the fields and names the defect text differently. The isSync
 * flag and the two project fields carry no annotation and are not written by toJSON.
 */
package com.selvatro.guaranteeclaim_android.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model class for a guarantee claim item
 */
public class GuaranteeItem extends RealmObject{

    @SerializedName("ship_id")
    private String shipId;
    /**
     * Filled from the key test_reference_no, while the key reference_no feeds claimNumber below;
     * keep the two apart when changing either mapping. Neither value is written by toJSON.
     */
    @SerializedName("test_reference_no")
    private String referenceNo;
    /**
     * Realm primary key, unique per stored item. The same value is sent under "id" by toJSON.
     */
    @SerializedName("id")
    @PrimaryKey
    private String id;
    @SerializedName("date_of_claim")
    private String dateOfClaim;
    /**
     * Read from reference_no. The value is held for display and lookup only, since toJSON does not
     * send it back.
     */
    @SerializedName("reference_no")
    private String claimNumber;
    @SerializedName("area_manager")
    private String areaManager;
    @SerializedName("contractor")
    private String contractor;
    @SerializedName("contractor_email")
    private String contractorEmail;
    @SerializedName("priority")
    private String priority;
    @SerializedName("discipline_id")
    private String disciplineId;
    @SerializedName("impact")
    private String impact;
    @SerializedName("area_id")
    private String areaId;
    @SerializedName("work_by")
    private String workBy;
    /**
     * Bound to "responsible" both when read and in toJSON. The readable name arrives separately
     * through responsible_name into claimOwnerName.
     */
    @SerializedName("responsible")
    private String claimOwner;
    @SerializedName("maker_part_no")
    private String makerPartNo;
    @SerializedName("maker_name")
    private String makerName;
    @SerializedName("maker_partname")
    private String makerPartname;
    @SerializedName("maker_serial_no")
    private String makerSerialNo;
    @SerializedName("maker_model_no")
    private String makerModelNo;
    @SerializedName("ship_code")
    private String shipCode;
    @SerializedName("area_name")
    private String areaName;
    @SerializedName("ship_name")
    private String shipName;
    @SerializedName("discipline_name")
    private String disciplineName;
    /**
     * The *_name fields hold display text that sits next to the matching id fields. toJSON sends
     * none of them, so the server receives only the ids.
     */
    @SerializedName("responsible_name")
    private String claimOwnerName;
    @SerializedName("status")
    private String status;
    @SerializedName("action_taken")
    private String actionTaken;
    @SerializedName("comments")
    private String comments;
    /**
     * Kept as the raw String the server sends; nothing here parses it into a boolean.
     */
    @SerializedName("is_deleted")
    private String isDeleted;
    @SerializedName("created_by")
    private String createdBy;
    @SerializedName("created_date")
    private String createdDate;
    @SerializedName("area_manager_name")
    private String  areaManagerName;
    @SerializedName("contractor_name")
    private String contractorName;
    @SerializedName("created_by_name")
    private String createdByName;
    @SerializedName("punchlist_id")
    private String punchlistId;
    /**
     * Boxed Integer, so a payload without row_no leaves it null rather than 0. Callers that unbox
     * getRowNo() must check for null first.
     */
    @SerializedName("row_no")
    private Integer rowNo;
    @SerializedName("deck_name")
    private String deckName;
    @SerializedName("frame_no")
    private String frameNo;
    @SerializedName("emark")
    private String emark;
    @SerializedName("planned_startdate")
    private String plannedStartdate;
    @SerializedName("planned_finishdate")
    private String plannedFinishdate;
    /**
     * A single String as received; it is not part of toJSON's output.
     */
    @SerializedName("attachments")
    private String attachments;
    /**
     * Read from task_name, but toJSON writes it under description_of_defect. An item parsed by
     * Gson and then sent through toJSON therefore carries this text under a different key.
     */
    @SerializedName("task_name")
    private String descriptionOfDefect;
    @SerializedName("requested_action")
    private String requestedAction;
    @SerializedName("modified_by")
    private String modifiedBy;
    @SerializedName("modified_by_name")
    private String modifiedByName;
    @SerializedName("modified_date")
    private String modifiedDate;
    /**
     * No SerializedName, so Gson matches these two fields on the keys projectName and projectId by
     * field name. toJSON omits them, which means they only travel through Realm and whatever code
     * sets them.
     */
    private String projectName;
    private String projectId;

    /**
     * Returns null when no row number was supplied, not 0.
     */
    public Integer getRowNo() {
        return rowNo;
    }

    public void setRowNo(Integer rowNo) {
        this.rowNo = rowNo;
    }
    public String getContractorName() {
        return contractorName;
    }

    public void setContractorName(String contractorName) {
        this.contractorName = contractorName;
    }

    public String getAreaManagerName() {
        return areaManagerName;
    }

    public void setAreaManagerName(String areaManagerName) {
        this.areaManagerName = areaManagerName;
    }

    public String getDeckName() {
        return deckName;
    }

    public void setDeckName(String deckName) {
        this.deckName = deckName;
    }

    public String getPlannedStartdate() {
        return plannedStartdate;
    }

    public void setPlannedStartdate(String plannedStartdate) {
        this.plannedStartdate = plannedStartdate;
    }

    public String getPlannedFinishdate() {
        return plannedFinishdate;
    }

    public void setPlannedFinishdate(String plannedFinishdate) {
        this.plannedFinishdate = plannedFinishdate;
    }

    public String getFrameNo() {
        return frameNo;
    }

    public void setFrameNo(String frameNo) {
        this.frameNo = frameNo;
    }

    public String getEmark() {
        return emark;
    }

    public void setEmark(String emark) {
        this.emark = emark;
    }

    public String getAttachments() {
        return attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public String getModifiedByName() {
        return modifiedByName;
    }

    public void setModifiedByName(String modifiedByName) {
        this.modifiedByName = modifiedByName;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public String getPunchlistId() {
        return punchlistId;
    }

    public void setPunchlistId(String punchlistId) {
        this.punchlistId = punchlistId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    /**
     * Starts true for every new instance, including those Gson builds through the no-args
     * constructor, unless the JSON carries an isSync key. It is a persisted Realm field, so
     * whatever value is set is kept across restarts.
     */
    private boolean isSync = true;

    /**
     * No args constructor for use in serialization
     *
     */
    public GuaranteeItem() {
    }

    public String getClaimNumber() {
        return claimNumber;
    }

    public void setClaimNumber(String claimNumber) {
        this.claimNumber = claimNumber;
    }

    public String getAreaManager() {
        return areaManager;
    }

    public void setAreaManager(String areaManager) {
        this.areaManager = areaManager;
    }

    public String getContractor() {
        return contractor;
    }

    public void setContractor(String contractor) {
        this.contractor = contractor;
    }

    public String getContractorEmail() {
        return contractorEmail;
    }

    public void setContractorEmail(String contractorEmail) {
        this.contractorEmail = contractorEmail;
    }

    /**
     * Primary key value; changing it on an object that is already managed by Realm is not a plain
     * field update.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShipId() {
        return shipId;
    }

    public void setShipId(String shipId) {
        this.shipId = shipId;
    }

    public String getDateOfClaim() {
        return dateOfClaim;
    }

    public void setDateOfClaim(String dateOfClaim) {
        this.dateOfClaim = dateOfClaim;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getDisciplineId() {
        return disciplineId;
    }

    public void setDisciplineId(String disciplineId) {
        this.disciplineId = disciplineId;
    }

    public String getImpact() {
        return impact;
    }

    public void setImpact(String impact) {
        this.impact = impact;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getDescriptionOfDefect() {
        return descriptionOfDefect;
    }

    public void setDescriptionOfDefect(String descriptionOfDefect) {
        this.descriptionOfDefect = descriptionOfDefect;
    }

    public String getRequestedAction() {
        return requestedAction;
    }

    public void setRequestedAction(String requestedAction) {
        this.requestedAction = requestedAction;
    }

    public String getWorkBy() {
        return workBy;
    }

    public void setWorkBy(String workBy) {
        this.workBy = workBy;
    }

    public String getClaimOwner() {
        return claimOwner;
    }

    public void setClaimOwner(String claimOwner) {
        this.claimOwner = claimOwner;
    }

    public String getMakerPartNo() {
        return makerPartNo;
    }

    public void setMakerPartNo(String makerPartNo) {
        this.makerPartNo = makerPartNo;
    }

    public String getMakerName() {
        return makerName;
    }

    public void setMakerName(String makerName) {
        this.makerName = makerName;
    }

    public String getMakerPartname() {
        return makerPartname;
    }

    public void setMakerPartname(String makerPartname) {
        this.makerPartname = makerPartname;
    }

    public String getMakerSerialNo() {
        return makerSerialNo;
    }

    public void setMakerSerialNo(String makerSerialNo) {
        this.makerSerialNo = makerSerialNo;
    }

    public String getMakerModelNo() {
        return makerModelNo;
    }

    public void setMakerModelNo(String makerModelNo) {
        this.makerModelNo = makerModelNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getActionTaken() {
        return actionTaken;
    }

    public void setActionTaken(String actionTaken) {
        this.actionTaken = actionTaken;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getShipName() {
        return shipName;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

    public String getShipCode() {
        return shipCode;
    }

    public void setShipCode(String shipCode) {
        this.shipCode = shipCode;
    }

    public String getDisciplineName() {
        return disciplineName;
    }

    public void setDisciplineName(String disciplineName) {
        this.disciplineName = disciplineName;
    }

    public String getClaimOwnerName() {
        return claimOwnerName;
    }

    public void setClaimOwnerName(String claimOwnerName) {
        this.claimOwnerName = claimOwnerName;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    /**
     * Reads the flag that starts true at construction; see the field above for how it is set.
     */
    public boolean isSync() {
        return isSync;
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }

    /**
     * Builds a new JSONObject from the getters, so it reflects the current field values at call
     * time. With Android's org.json, put with a null value removes the key, so unset fields are
     * absent from the result rather than sent as JSON null. For example, an item with only id and
     * status set yields an object with just those two keys.
     */
    public JSONObject toJSON(){

        JSONObject json = new JSONObject();
        try {
            // Key names here mirror the SerializedName values except for the defect text. Editing
            // a mapping above does not change this payload, so keep both in step by hand.
            json.put("id", this.getId());
            json.put("ship_id", this.getShipId());
            json.put("id", this.getId());
            json.put("date_of_claim", this.getDateOfClaim());
            json.put("priority", this.getPriority());
            json.put("discipline_id", this.getDisciplineId());
            json.put("impact", this.getImpact());
            json.put("area_id", this.getAreaId());
            // Differs from the read mapping, which uses task_name for the same field.
            json.put("description_of_defect", this.getDescriptionOfDefect());
            json.put("requested_action", this.getRequestedAction());
            json.put("work_by", this.getWorkBy());
            // Sends the owner id only; claimOwnerName is not included.
            json.put("responsible", this.getClaimOwner());
            json.put("maker_part_no", this.getMakerPartNo());
            json.put("maker_name", this.getMakerName());
            json.put("maker_partname", this.getMakerPartname());
            json.put("maker_serial_no", this.getMakerSerialNo());
            json.put("maker_model_no", this.getMakerModelNo());
            json.put("status", this.getStatus());
            json.put("action_taken", this.getActionTaken());
            json.put("comments", this.getComments());
            // created_date is sent, but created_by, is_deleted and the modified_* fields are not.
            json.put("created_date", this.getCreatedDate());
            json.put("area_manager", this.getAreaManager());
            json.put("contractor", this.getContractor());
            json.put("contractor_email", this.getContractorEmail());
            // ship_code goes out alongside ship_id, while ship_name does not.
            json.put("ship_code", this.getShipCode());
            // Last key in the payload; attachments, planned dates, deck, frame and row number are
            // not sent.
            json.put("punchlist_id", this.getPunchlistId());
        } catch (JSONException e) {
            // After a failure the stack trace is only printed, and the method still returns the
            // object with whatever keys were put before the error.
            e.printStackTrace();
        }

        // Never null; at worst an empty or partly filled object.
        return json;
    }

}
