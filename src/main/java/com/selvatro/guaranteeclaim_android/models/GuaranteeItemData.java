/*
 * Moves one claim's fields between a stored GuaranteeItem and the screens as plain values. The
 * copying constructor fills each field from a stored claim, while the no-argument constructor and
 * the setters build one from the form or a filter. Getters and setters read and write the fields
 * with no check or conversion, so nulls, blanks and badly formed dates pass through unchanged to
 * whoever reads them. Only isSync has a default; every other field starts null until set.
 */
package com.selvatro.guaranteeclaim_android.models;

/**
 * The form and filter data of a claim; not stored. The claim screen fills it and
 * SyncDBTransaction.updateGuaranteeItem copies it onto the stored GuaranteeItem; the API classes
 * send it; the list queries read projectId, area, discipline and claimOwner from it as filters.
 * Field names follow the form: taskName is the description of the defect, comment the comments,
 * area / discipline / deck the names of the chosen area, discipline and deck.
 */
public class GuaranteeItemData {

    /**
     * The claim's id (local until the server gives it its own).
     */
    private String id;
    /**
     * The ship's project id; the list filters need it non-null ("" for no project filter).
     */
    private String projectId;
    /**
     * projectName, shipName and shipCode are display copies beside projectId and shipId; nothing
     * here keeps a name in step with its id.
     */
    private String projectName;
    private String shipId;
    private String shipName;
    private String shipCode;
    /**
     * GuaranteeItem.claimNumber (JSON reference_no).
     */
    private String claimNumber;
    /**
     * "yyyy-MM-dd".
     */
    private String dateOfClaim;
    /**
     * The description of the defect (GuaranteeItem.descriptionOfDefect).
     */
    private String taskName;
    /**
     * requestedAction and actionTaken are free text, copied unchanged from the GuaranteeItem
     * fields of the same names.
     */
    private String requestedAction;
    private String actionTaken;
    /**
     * GuaranteeItem.comments.
     */
    private String comment;
    /**
     * status, priority and impact hold the picked label as text, such as "Not Started" or
     * "Safety", and are not checked against any list here.
     */
    private String status;
    private String priority;
    private String impact;
    /**
     * A plain String, not checked against the stored WorkBy rows.
     */
    private String workBy;
    /**
     * areaId and area are set separately, so code that changes the chosen area must set both or
     * the id and the name will disagree.
     */
    private String areaId;
    /**
     * The area name (GuaranteeItem.areaName); as a filter, "" or null means any area.
     */
    private String area;
    /**
     * As with the area, disciplineId and discipline are independent fields that a change must set
     * together.
     */
    private String disciplineId;
    /**
     * The discipline name (GuaranteeItem.disciplineName); as a filter, "" or null means any.
     */
    private String discipline;
    /**
     * The deck name (GuaranteeItem.deckName).
     */
    private String deck;
    /**
     * Kept as a String, so a frame value with leading zeros or letters survives unchanged.
     */
    private String frameNo;
    /**
     * The claim owner's People user id (GuaranteeItem.claimOwner, JSON responsible); as a filter, "" or null means any.
     */
    private String claimOwner;
    /**
     * The display name for claimOwner; the list filter reads claimOwner, so changing only this
     * name changes no filter result.
     */
    private String claimOwnerName;
    /**
     * The area manager's People user id.
     */
    private String areaManager;
    /**
     * Display name for areaManager, set separately from the id.
     */
    private String areaManagerName;
    /**
     * The contractor's Supplier id.
     */
    private String contractor;
    /**
     * contractorName and contractorEmail are copies beside the contractor id and are not refreshed
     * when that id changes.
     */
    private String contractorName;
    private String contractorEmail;
    /**
     * The maker fields are free text copied straight across; only makerPartName differs in
     * spelling from its GuaranteeItem getter.
     */
    private String makerPartNo;
    private String makerName;
    /**
     * GuaranteeItem.makerPartname.
     */
    private String makerPartName;
    private String makerSerialNo;
    private String makerModelNo;
    /**
     * "yyyy-MM-dd".
     */
    private String plannedStartdate;
    /**
     * "yyyy-MM-dd".
     */
    private String plannedFinishdate;
    private String emark;
    private String punchlistId;
    /**
     * A single String, not a list; whatever it holds is copied without parsing.
     */
    private String attachments;
    /**
     * Integer rather than int, so null can stand for no row number.
     */
    private Integer rowNo;
    /**
     * GuaranteeItem.isDeleted, the server's raw text.
     */
    private String isDeleted;
    /**
     * createdBy and createdByName are set separately, so nothing here keeps the name in step with
     * the id; the same holds for the modifiedBy pair.
     */
    private String createdBy;
    private String createdByName;
    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    private String createdDate;
    private String modifiedBy;
    private String modifiedByName;
    /**
     * Passed through unparsed like every date in this class, so a wrong format only shows up in
     * the code that reads it.
     */
    private String modifiedDate;
    /**
     * Whether the claim matches the server. False by default: data from the form is a change the
     * server has not seen yet.
     */
    private boolean isSync = false;

    /**
     * Leaves every field null and isSync false; callers fill it through the setters.
     */
    public GuaranteeItemData() {
    }

    /**
     * The form data of a stored claim, field by field: descriptionOfDefect -> taskName, comments
     * -> comment, areaName -> area, disciplineName -> discipline, deckName -> deck, makerPartname
     * -> makerPartName, the rest by the same names; isSync as stored.
     */
    public GuaranteeItemData(GuaranteeItem item) {
        // Each getter's result is stored as is, so any null on the stored claim stays null here;
        // nothing is defaulted or trimmed.
        setId(item.getId());
        setProjectId(item.getProjectId());
        setProjectName(item.getProjectName());
        setShipId(item.getShipId());
        setShipName(item.getShipName());
        setShipCode(item.getShipCode());
        setClaimNumber(item.getClaimNumber());
        setDateOfClaim(item.getDateOfClaim());
        // descriptionOfDefect is renamed here; code reading the defect text from this object must
        // use getTaskName.
        setTaskName(item.getDescriptionOfDefect());
        setRequestedAction(item.getRequestedAction());
        setActionTaken(item.getActionTaken());
        // The plural comments becomes the singular comment.
        setComment(item.getComments());
        setStatus(item.getStatus());
        setPriority(item.getPriority());
        setImpact(item.getImpact());
        setWorkBy(item.getWorkBy());
        setAreaId(item.getAreaId());
        // Only the names go into area and discipline; the ids travel in their own fields just
        // above and below.
        setArea(item.getAreaName());
        setDisciplineId(item.getDisciplineId());
        setDiscipline(item.getDisciplineName());
        // There is no deck id in this class, so the deck name alone carries the choice.
        setDeck(item.getDeckName());
        setFrameNo(item.getFrameNo());
        // Both the owner id and the owner name are copied, so the form can show the name the
        // stored claim already holds.
        setClaimOwner(item.getClaimOwner());
        setClaimOwnerName(item.getClaimOwnerName());
        setAreaManager(item.getAreaManager());
        setAreaManagerName(item.getAreaManagerName());
        setContractor(item.getContractor());
        setContractorName(item.getContractorName());
        setContractorEmail(item.getContractorEmail());
        setMakerPartNo(item.getMakerPartNo());
        setMakerName(item.getMakerName());
        // makerPartname's lower-case n becomes makerPartName here.
        setMakerPartName(item.getMakerPartname());
        setMakerSerialNo(item.getMakerSerialNo());
        setMakerModelNo(item.getMakerModelNo());
        setPlannedStartdate(item.getPlannedStartdate());
        setPlannedFinishdate(item.getPlannedFinishdate());
        setEmark(item.getEmark());
        setPunchlistId(item.getPunchlistId());
        setAttachments(item.getAttachments());
        setRowNo(item.getRowNo());
        // isDeleted stays text; no boolean conversion happens in this class.
        setIsDeleted(item.getIsDeleted());
        setCreatedBy(item.getCreatedBy());
        setCreatedByName(item.getCreatedByName());
        setCreatedDate(item.getCreatedDate());
        setModifiedBy(item.getModifiedBy());
        setModifiedByName(item.getModifiedByName());
        setModifiedDate(item.getModifiedDate());
        // Copied last, this replaces the false default, so data from an unchanged stored claim
        // reads as synced while data built from the form starts unsynced.
        setSync(item.isSync());
    }

    //region Getter-Setter_Region
    public String getId() {
        return id;
    }

    /**
     * Accepts any string, local or server id, and null.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getProjectId() {
        return projectId;
    }

    /**
     * Takes any value; keeping it non-null for the list filters is the caller's job.
     */
    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getShipId() {
        return shipId;
    }

    public void setShipId(String shipId) {
        this.shipId = shipId;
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

    public String getClaimNumber() {
        return claimNumber;
    }

    public void setClaimNumber(String claimNumber) {
        this.claimNumber = claimNumber;
    }

    public String getDateOfClaim() {
        return dateOfClaim;
    }

    public void setDateOfClaim(String dateOfClaim) {
        this.dateOfClaim = dateOfClaim;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getRequestedAction() {
        return requestedAction;
    }

    public void setRequestedAction(String requestedAction) {
        this.requestedAction = requestedAction;
    }

    public String getActionTaken() {
        return actionTaken;
    }

    public void setActionTaken(String actionTaken) {
        this.actionTaken = actionTaken;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getImpact() {
        return impact;
    }

    public void setImpact(String impact) {
        this.impact = impact;
    }

    public String getWorkBy() {
        return workBy;
    }

    public void setWorkBy(String workBy) {
        this.workBy = workBy;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getArea() {
        return area;
    }

    /**
     * Sets only the name; areaId keeps its old value unless set too.
     */
    public void setArea(String area) {
        this.area = area;
    }

    public String getDisciplineId() {
        return disciplineId;
    }

    public void setDisciplineId(String disciplineId) {
        this.disciplineId = disciplineId;
    }

    public String getDiscipline() {
        return discipline;
    }

    /**
     * Sets only the name; disciplineId is left as it was.
     */
    public void setDiscipline(String discipline) {
        this.discipline = discipline;
    }

    public String getDeck() {
        return deck;
    }

    public void setDeck(String deck) {
        this.deck = deck;
    }

    public String getFrameNo() {
        return frameNo;
    }

    public void setFrameNo(String frameNo) {
        this.frameNo = frameNo;
    }

    public String getClaimOwner() {
        return claimOwner;
    }

    /**
     * Sets only the id; claimOwnerName keeps its old text unless it is set as well.
     */
    public void setClaimOwner(String claimOwner) {
        this.claimOwner = claimOwner;
    }

    public String getClaimOwnerName() {
        return claimOwnerName;
    }

    public void setClaimOwnerName(String claimOwnerName) {
        this.claimOwnerName = claimOwnerName;
    }

    public String getAreaManager() {
        return areaManager;
    }

    public void setAreaManager(String areaManager) {
        this.areaManager = areaManager;
    }

    public String getAreaManagerName() {
        return areaManagerName;
    }

    public void setAreaManagerName(String areaManagerName) {
        this.areaManagerName = areaManagerName;
    }

    public String getContractor() {
        return contractor;
    }

    public void setContractor(String contractor) {
        this.contractor = contractor;
    }

    public String getContractorName() {
        return contractorName;
    }

    public void setContractorName(String contractorName) {
        this.contractorName = contractorName;
    }

    public String getContractorEmail() {
        return contractorEmail;
    }

    public void setContractorEmail(String contractorEmail) {
        this.contractorEmail = contractorEmail;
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

    public String getMakerPartName() {
        return makerPartName;
    }

    public void setMakerPartName(String makerPartName) {
        this.makerPartName = makerPartName;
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

    public String getEmark() {
        return emark;
    }

    public void setEmark(String emark) {
        this.emark = emark;
    }

    public String getPunchlistId() {
        return punchlistId;
    }

    public void setPunchlistId(String punchlistId) {
        this.punchlistId = punchlistId;
    }

    public String getAttachments() {
        return attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    public Integer getRowNo() {
        return rowNo;
    }

    /**
     * null is accepted and kept.
     */
    public void setRowNo(Integer rowNo) {
        this.rowNo = rowNo;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    /**
     * Stores the text as given, with no parsing.
     */
    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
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

    public boolean isSync() {
        return isSync;
    }

    /**
     * Data built with the no-argument constructor stays unsynced until this is called with true.
     */
    public void setSync(boolean sync) {
        isSync = sync;
    }
    //endregion
}
