/*
 * Runs the add-or-edit form for one claim, built around a single GuaranteeItemData that holds the
 * form's state. initData fills that object, either fresh or from the stored claim, and collects
 * the claim's attachments that are not marked deleted. initViews reads isAddRemark, attachmentList
 * and guaranteeItemData, so it depends on initData having run first. Picks come back through
 * onRecyclerItemClick, and dates come back through onDueDateSelected; each one writes into
 * guaranteeItemData and its TextView at once. Attachments are written to the store as soon as they
 * arrive in onActivityResult, while the typed fields and the claim row are written only by save.
 */
package com.selvatro.guaranteeclaim_android.controllers.addAction;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selvatro.guaranteeclaim_android.R;
import com.selvatro.guaranteeclaim_android.bases.BaseActivity;
import com.selvatro.guaranteeclaim_android.business.ApplicationClass;
import com.selvatro.guaranteeclaim_android.constants.CommonConstants;
import com.selvatro.guaranteeclaim_android.controllers.reviewList.DialogFragmentOptionSelection;
import com.selvatro.guaranteeclaim_android.dao.SyncDBTransaction;
import com.selvatro.guaranteeclaim_android.helpers.FileHelper;
import com.selvatro.guaranteeclaim_android.helpers.ImageHelper;
import com.selvatro.guaranteeclaim_android.interfaces.RecyclerViewClickListener;
import com.selvatro.guaranteeclaim_android.models.Area;
import com.selvatro.guaranteeclaim_android.models.Attachment;
import com.selvatro.guaranteeclaim_android.models.Deck;
import com.selvatro.guaranteeclaim_android.models.Discipline;
import com.selvatro.guaranteeclaim_android.models.FrameNumber;
import com.selvatro.guaranteeclaim_android.models.GuaranteeItem;
import com.selvatro.guaranteeclaim_android.models.GuaranteeItemData;
import com.selvatro.guaranteeclaim_android.models.Impact;
import com.selvatro.guaranteeclaim_android.models.People;
import com.selvatro.guaranteeclaim_android.models.PriorityLevel;
import com.selvatro.guaranteeclaim_android.models.Supplier;
import com.selvatro.guaranteeclaim_android.models.User;
import com.selvatro.guaranteeclaim_android.models.WorkBy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Add or edit screen of one claim. "is-add-remark" true starts a new claim with a local id;
 * false loads the claim named by "remark-id". The form is kept in a GuaranteeItemData and written
 * to the local store on Save, unsynced, for the sync to send later.
 */
public class ActivityGuaranteeItem extends BaseActivity implements RecyclerViewClickListener<Object> {

    /**
     * Source of the current project, ship and saved user id, which are stamped onto new claims and
     * attachments.
     */
    private ApplicationClass applicationClass;
    /**
     * Every read and write of claims, attachments, people and suppliers on this screen goes
     * through this one store handle.
     */
    private SyncDBTransaction dbTransaction;
    /**
     * Picked values and dates land here immediately, but the EditText contents are copied in only
     * by save.
     */
    private GuaranteeItemData guaranteeItemData;
    /**
     * Chooses the toolbar title, and decides whether save must first create the claim's row.
     */
    private boolean isAddRemark;
    /**
     * Passed to adapterAttachment in initViews, then changed in place and followed by
     * notifyDataSetChanged so the strip redraws.
     */
    private List<Attachment> attachmentList;
    private AdapterAttachment adapterAttachment;

    private Toolbar toolbar;
    private EditText etDescription, etRequestedAction, etMakerName, etModelNo, etSerialNo, etPartName,
            etPartNo, etActionTaken, etComments;
    private TextView tvArea, tvDiscipline, tvDeck, tvClaimOwner, tvAreaManager, tvImpact, tvPriority,
            tvWorkBy, tvContractor, tvFrameNumber, tvStatus, tvDateOfClaim, tvStartDate, tvFinishDate;
    private RecyclerView rvAttachments;
    private Button btnGallery, btnCamera, btnFile, btnSave;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guarantee_item;
    }

    @Override
    protected void initData(Intent intent) {
        applicationClass = ApplicationClass.getInstance();
        dbTransaction = new SyncDBTransaction<>(getApplicationContext());
        attachmentList = new ArrayList<>();
        // Defaults to true, so an intent without this extra opens an empty new claim.
        isAddRemark = intent.getBooleanExtra("is-add-remark", true);

        if (isAddRemark) {
            guaranteeItemData = new GuaranteeItemData();
            // The "local-" id stays until the sync swaps it for the server's id, and attachments
            // added before Save already point at it.
            guaranteeItemData.setId(createLocalId());
            guaranteeItemData.setProjectId(applicationClass.getProjectId());
            guaranteeItemData.setShipId(applicationClass.getShipId());
            guaranteeItemData.setShipName(applicationClass.getShipName());
            // Locale.US keeps the digits ASCII whatever the device locale is; the pattern is the
            // same one save uses for the modified date.
            guaranteeItemData.setCreatedDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        } else {
            // Precondition: "remark-id" names a stored claim, because item.getId() is called below
            // without a null check.
            GuaranteeItem item = (GuaranteeItem) dbTransaction.getObjectCopy(GuaranteeItem.class, "id",
                    intent.getStringExtra("remark-id"));
            guaranteeItemData = new GuaranteeItemData(item);
            // Attachments marked deleted stay in the store, where
            // BulkHelper.formatDeleteBulkAttachment finds them, but they are not shown here.
            for (Object object : dbTransaction.getDynamicRealmListObject(Attachment.class, "parentId", item.getId())) {
                Attachment attachment = (Attachment) object;
                if (!attachment.isDeleted()) {
                    attachmentList.add(attachment);
                }
            }
        }
    }

    @Override
    protected void initViews() {
        toolbar = findViewById(R.id.toolbar);
        etDescription = findViewById(R.id.etDescription);
        etRequestedAction = findViewById(R.id.etRequestedAction);
        etMakerName = findViewById(R.id.etMakerName);
        etModelNo = findViewById(R.id.etModelNo);
        etSerialNo = findViewById(R.id.etSerialNo);
        etPartName = findViewById(R.id.etPartName);
        etPartNo = findViewById(R.id.etPartNo);
        etActionTaken = findViewById(R.id.etActionTaken);
        etComments = findViewById(R.id.etComments);
        tvArea = findViewById(R.id.tvArea);
        tvDiscipline = findViewById(R.id.tvDiscipline);
        tvDeck = findViewById(R.id.tvDeck);
        tvClaimOwner = findViewById(R.id.tvClaimOwner);
        tvAreaManager = findViewById(R.id.tvAreaManager);
        tvImpact = findViewById(R.id.tvImpact);
        tvPriority = findViewById(R.id.tvPriority);
        tvWorkBy = findViewById(R.id.tvWorkBy);
        tvContractor = findViewById(R.id.tvContractor);
        tvFrameNumber = findViewById(R.id.tvFrameNumber);
        tvStatus = findViewById(R.id.tvStatus);
        tvDateOfClaim = findViewById(R.id.tvDateOfClaim);
        tvStartDate = findViewById(R.id.tvStartDate);
        tvFinishDate = findViewById(R.id.tvFinishDate);
        rvAttachments = findViewById(R.id.rvAttachments);
        btnGallery = findViewById(R.id.btnGallery);
        btnCamera = findViewById(R.id.btnCamera);
        btnFile = findViewById(R.id.btnFile);
        btnSave = findViewById(R.id.btnSave);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The add title is used for a new claim and the edit title for an existing one.
        getSupportActionBar().setTitle(getString(isAddRemark ? R.string.dashboard_add_new_action : R.string.claim_edit_title));

        // Every picker field and every button sends its click to onClick below, which switches on
        // the view id.
        for (View view : new View[]{tvArea, tvDiscipline, tvDeck, tvClaimOwner, tvAreaManager, tvImpact,
                tvPriority, tvWorkBy, tvContractor, tvFrameNumber, tvStatus, tvDateOfClaim, tvStartDate,
                tvFinishDate, btnGallery, btnCamera, btnFile, btnSave}) {
            view.setOnClickListener(this);
        }

        // The adapter reports taps back to this activity, passing the Attachment as the item so
        // onRecyclerItemClick can tell it apart from an option pick.
        adapterAttachment = new AdapterAttachment(this, attachmentList, this);
        rvAttachments.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvAttachments.setAdapter(adapterAttachment);
        // Runs last, because it needs both the bound views and the guaranteeItemData filled in by
        // initData.
        setViews();
    }

    /**
     * Shows the claim being edited; a new claim starts empty.
     */
    private void setViews() {
        etDescription.setText(guaranteeItemData.getTaskName());
        etRequestedAction.setText(guaranteeItemData.getRequestedAction());
        etMakerName.setText(guaranteeItemData.getMakerName());
        etModelNo.setText(guaranteeItemData.getMakerModelNo());
        etSerialNo.setText(guaranteeItemData.getMakerSerialNo());
        etPartName.setText(guaranteeItemData.getMakerPartName());
        etPartNo.setText(guaranteeItemData.getMakerPartNo());
        etActionTaken.setText(guaranteeItemData.getActionTaken());
        etComments.setText(guaranteeItemData.getComment());
        tvArea.setText(guaranteeItemData.getArea());
        tvDiscipline.setText(guaranteeItemData.getDiscipline());
        tvDeck.setText(guaranteeItemData.getDeck());
        tvClaimOwner.setText(guaranteeItemData.getClaimOwnerName());
        // Only the area manager's id is kept, so the name is looked up here; if no person matches,
        // the raw stored value is shown instead.
        People areaManager = (People) dbTransaction.getDynamicRealmObject(People.class, "id", guaranteeItemData.getAreaManager());
        tvAreaManager.setText(areaManager != null ? areaManager.getEmpName() : guaranteeItemData.getAreaManager());
        // The contractor is stored as a supplierId and shown by company name, with the same
        // fallback to the raw value.
        Supplier contractor = (Supplier) dbTransaction.getDynamicRealmObject(Supplier.class, "supplierId", guaranteeItemData.getContractor());
        tvContractor.setText(contractor != null ? contractor.getCompany() : guaranteeItemData.getContractor());
        tvImpact.setText(guaranteeItemData.getImpact());
        tvPriority.setText(guaranteeItemData.getPriority());
        tvWorkBy.setText(guaranteeItemData.getWorkBy());
        tvFrameNumber.setText(guaranteeItemData.getFrameNo());
        tvStatus.setText(guaranteeItemData.getStatus());
        tvDateOfClaim.setText(guaranteeItemData.getDateOfClaim());
        tvStartDate.setText(guaranteeItemData.getPlannedStartdate());
        tvFinishDate.setText(guaranteeItemData.getPlannedFinishdate());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tvArea: showOption(CommonConstants.OPTION_TYPE_AREA); break;
            case R.id.tvDiscipline: showOption(CommonConstants.OPTION_TYPE_DISCIPLINE); break;
            case R.id.tvDeck: showOption(CommonConstants.OPTION_TYPE_DECK); break;
            case R.id.tvClaimOwner: showOption(CommonConstants.OPTION_TYPE_PEOPLE); break;
            case R.id.tvAreaManager: showOption(CommonConstants.OPTION_TYPE_AREA_MANAGER); break;
            case R.id.tvImpact: showOption(CommonConstants.OPTION_TYPE_IMPACT); break;
            case R.id.tvPriority: showOption(CommonConstants.OPTION_TYPE_PRIORITY); break;
            case R.id.tvWorkBy: showOption(CommonConstants.OPTION_TYPE_WORK_BY); break;
            case R.id.tvContractor: showOption(CommonConstants.OPTION_TYPE_SUPPLIER); break;
            case R.id.tvFrameNumber: showOption(CommonConstants.OPTION_TYPE_FRAME_NUMBER); break;
            case R.id.tvStatus: showOption(CommonConstants.OPTION_TYPE_STATUS); break;
            // The picker receives the current value, which is null on a new claim, and its option
            // code, which comes back unchanged in onDueDateSelected.
            case R.id.tvDateOfClaim: showDatePicker(guaranteeItemData.getDateOfClaim(), CommonConstants.OPTION_TYPE_DATE_OF_CLAIM); break;
            case R.id.tvStartDate: showDatePicker(guaranteeItemData.getPlannedStartdate(), CommonConstants.OPTION_TYPE_START_DATE); break;
            case R.id.tvFinishDate: showDatePicker(guaranteeItemData.getPlannedFinishdate(), CommonConstants.OPTION_TYPE_FINISH_DATE); break;
            // The gallery filters to images and the file picker accepts any MIME type; both return
            // through onActivityResult under their own request code.
            case R.id.btnGallery: pickContent("image/*", CommonConstants.GALLERY_TARGET_REQUEST_CODE); break;
            case R.id.btnFile: pickContent("*/*", CommonConstants.FILE_TARGET_REQUEST_CODE); break;
            case R.id.btnCamera:
                // No output Uri is given, so the camera returns only a small Bitmap in the
                // result's "data" extra, which onActivityResult reads.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CommonConstants.CAMERA_TARGET_REQUEST_CODE);
                break;
            case R.id.btnSave: save(); break;
        }
    }

    private void showOption(int optionType) {
        Bundle bundle = new Bundle();
        // The dialog is told which screen opened it; the review list sends ACTIVITY_REVIEW_LIST
        // and no "parent-id".
        bundle.putInt("activity-type", CommonConstants.ACTIVITY_ADD_ACTION);
        bundle.putInt("option_type", optionType);
        bundle.putBoolean("is-full-screen", false);
        // Contractors are listed by the project they belong to.
        bundle.putString("parent-id", applicationClass.getProjectId());
        DialogFragmentOptionSelection.createInstance(bundle).show(getSupportFragmentManager(), "create dialog");
    }

    private void showDatePicker(String selectedDate, int optionType) {
        Bundle bundle = new Bundle();
        bundle.putString("selected-date", selectedDate);
        bundle.putInt("option_type", optionType);
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.setArguments(bundle);
        datePickerFragment.show(getSupportFragmentManager(), "date picker");
    }

    private void pickContent(String type, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type);
        startActivityForResult(intent, requestCode);
    }

    /**
     * A picked option (optionType is the option code) or, from AdapterAttachment, an attachment:
     * position -1 is its delete icon, any other position opens it.
     */
    @Override
    public void onRecyclerItemClick(int optionType, Object item) {
        // Attachment taps carry a position rather than an option code in the first argument, so
        // they must leave before the switch reads it as a code.
        if (item instanceof Attachment) {
            handleAttachmentClick(optionType, (Attachment) item);
            return;
        }
        switch (optionType) {
            // Area and discipline keep both the id and the display value, so setViews can show
            // them without a lookup.
            case CommonConstants.OPTION_TYPE_AREA:
                Area area = (Area) item;
                guaranteeItemData.setAreaId(area.getAreaId());
                guaranteeItemData.setArea(area.getValue());
                tvArea.setText(area.getValue());
                break;
            case CommonConstants.OPTION_TYPE_DISCIPLINE:
                Discipline discipline = (Discipline) item;
                guaranteeItemData.setDisciplineId(discipline.getDisciplineId());
                guaranteeItemData.setDiscipline(discipline.getValue());
                tvDiscipline.setText(discipline.getValue());
                break;
            // Deck, impact, priority, work-by and frame number keep only the display value.
            case CommonConstants.OPTION_TYPE_DECK:
                guaranteeItemData.setDeck(((Deck) item).getValue());
                tvDeck.setText(guaranteeItemData.getDeck());
                break;
            case CommonConstants.OPTION_TYPE_PEOPLE:
                People owner = (People) item;
                // The owner's id and name are both kept, so setViews shows the name directly.
                guaranteeItemData.setClaimOwner(owner.getId());
                guaranteeItemData.setClaimOwnerName(owner.getEmpName());
                tvClaimOwner.setText(owner.getEmpName());
                break;
            case CommonConstants.OPTION_TYPE_AREA_MANAGER:
                People areaManager = (People) item;
                // Only the id is stored; the name is shown here and looked up again by setViews
                // when the claim is reopened.
                guaranteeItemData.setAreaManager(areaManager.getId());
                tvAreaManager.setText(areaManager.getEmpName());
                break;
            case CommonConstants.OPTION_TYPE_IMPACT:
                guaranteeItemData.setImpact(((Impact) item).getValue());
                tvImpact.setText(guaranteeItemData.getImpact());
                break;
            case CommonConstants.OPTION_TYPE_PRIORITY:
                guaranteeItemData.setPriority(((PriorityLevel) item).getValue());
                tvPriority.setText(guaranteeItemData.getPriority());
                break;
            case CommonConstants.OPTION_TYPE_WORK_BY:
                guaranteeItemData.setWorkBy(((WorkBy) item).getValue());
                tvWorkBy.setText(guaranteeItemData.getWorkBy());
                break;
            case CommonConstants.OPTION_TYPE_SUPPLIER:
                Supplier supplier = (Supplier) item;
                // Same pattern as the area manager: the supplierId is stored and the company name
                // is shown.
                guaranteeItemData.setContractor(supplier.getSupplierId());
                tvContractor.setText(supplier.getCompany());
                break;
            case CommonConstants.OPTION_TYPE_FRAME_NUMBER:
                guaranteeItemData.setFrameNo(((FrameNumber) item).getValue());
                tvFrameNumber.setText(guaranteeItemData.getFrameNo());
                break;
            case CommonConstants.OPTION_TYPE_STATUS:
                // Status options arrive as plain Strings rather than model objects; any option
                // code not listed here is ignored.
                guaranteeItemData.setStatus((String) item);
                tvStatus.setText(guaranteeItemData.getStatus());
                break;
        }
    }

    /**
     * Called by DatePickerFragment with a "yyyy-MM-dd" date.
     */
    public void onDueDateSelected(String date, int optionType) {
        // The date string is stored and shown exactly as the picker sends it.
        switch (optionType) {
            case CommonConstants.OPTION_TYPE_DATE_OF_CLAIM:
                guaranteeItemData.setDateOfClaim(date);
                tvDateOfClaim.setText(date);
                break;
            case CommonConstants.OPTION_TYPE_START_DATE:
                guaranteeItemData.setPlannedStartdate(date);
                tvStartDate.setText(date);
                break;
            case CommonConstants.OPTION_TYPE_FINISH_DATE:
                guaranteeItemData.setPlannedFinishdate(date);
                tvFinishDate.setText(date);
                break;
        }
    }

    private void handleAttachmentClick(int position, Attachment attachment) {
        // Position -1 is the delete icon; the row is removed from the local list by equals after
        // the store call.
        if (position == -1) {
            dbTransaction.deleteUploadFileOffline(Attachment.class, attachment.getId());
            attachmentList.remove(attachment);
            adapterAttachment.notifyDataSetChanged();
        } else if (!attachment.getFilenamePath().contains(".doc") && !attachment.getFilenamePath().contains(".pdf")) {
            Bundle bundle = new Bundle();
            // The full path is the attachment folder plus the stored bare file name, passed to the
            // zoom dialog under the key "png".
            bundle.putString("png", String.format("%s/%s", ImageHelper.getAttachmentPath(this), attachment.getFilenamePath()));
            DialogFragmentZoomImage.createInstance(bundle).show(getSupportFragmentManager(), "zoom image");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results with no data return before any file name is made or any row
        // is stored.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // The millisecond prefix keeps two picks of the same name apart; for example, a last path
        // segment "image:42" becomes "<millis>_image_42".
        String fileName = System.currentTimeMillis() + "_";
        switch (requestCode) {
            case CommonConstants.GALLERY_TARGET_REQUEST_CODE:
            case CommonConstants.FILE_TARGET_REQUEST_CODE:
                Uri uri = data.getData();
                fileName += uri.getLastPathSegment().replaceAll("[^A-Za-z0-9._-]", "_");
                // Try-with-resources closes the stream; the whole file is read into memory in 8 KB
                // chunks before it is handed to FileHelper, for gallery images as well as files.
                try (InputStream in = getContentResolver().openInputStream(uri)) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        bytes.write(buffer, 0, read);
                    }
                    FileHelper.handleDownloadDocuments(this, bytes.toByteArray(), fileName, false);
                } catch (IOException e) {
                    // Returning here skips addAttachment, so no row is stored for a file that
                    // could not be read.
                    Toast.makeText(getApplicationContext(), "Problem reading the file.", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case CommonConstants.CAMERA_TARGET_REQUEST_CODE:
                // Every camera shot is named "<millis>_camera.png".
                fileName += "camera.png";
                ImageHelper.handleDownloadImage(this, (Bitmap) data.getExtras().get("data"), fileName, false);
                break;
            default:
                // Unknown request codes return without adding an attachment.
                return;
        }
        // Reached only after one of the helpers above has been given the file under fileName.
        addAttachment(fileName);
    }

    /**
     * Stores a file already copied into the attachment folder as an unsynced attachment of this
     * claim, under a local id until it is uploaded.
     */
    private void addAttachment(String fileName) {
        Attachment attachment = new Attachment();
        // One local id serves as both id and uploadedId; BulkHelper treats uploadedId as the key
        // and sends it as "id" when deleting attachments on the server.
        String localId = createLocalId();
        attachment.setId(localId);
        attachment.setUploadedId(localId);
        // For a new claim this is the local id from initData, which BulkHelper.addOrUpdateRemark
        // later rewrites to the server's id.
        attachment.setParentId(guaranteeItemData.getId());
        attachment.setUserId(applicationClass.getSavedUserId());
        attachment.setFilename(fileName);
        // Only the bare name is stored; handleAttachmentClick resolves it against
        // ImageHelper.getAttachmentPath.
        attachment.setFilenamePath(fileName);
        attachment.setSync(false);
        // Written now rather than on Save, so the attachment is stored even if the form is left
        // without saving.
        dbTransaction.add(attachment);

        // The row is read back from the store, so the list holds stored objects just like the ones
        // loaded in initData.
        attachmentList.add((Attachment) dbTransaction.getDynamicRealmObject(Attachment.class, "id", localId));
        adapterAttachment.notifyDataSetChanged();
    }

    private void save() {
        // Only the description is required, and the check is exact: a description of only spaces
        // passes.
        if (etDescription.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Description of defect cannot be empty.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The text fields are copied only here, so typing is lost if the screen is left through
        // the up button.
        guaranteeItemData.setTaskName(etDescription.getText().toString());
        guaranteeItemData.setRequestedAction(etRequestedAction.getText().toString());
        guaranteeItemData.setMakerName(etMakerName.getText().toString());
        guaranteeItemData.setMakerModelNo(etModelNo.getText().toString());
        guaranteeItemData.setMakerSerialNo(etSerialNo.getText().toString());
        guaranteeItemData.setMakerPartName(etPartName.getText().toString());
        guaranteeItemData.setMakerPartNo(etPartNo.getText().toString());
        guaranteeItemData.setActionTaken(etActionTaken.getText().toString());
        guaranteeItemData.setComment(etComments.getText().toString());
        guaranteeItemData.setModifiedBy(applicationClass.getSavedUserId());
        guaranteeItemData.setModifiedDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        // An unsynced flag is what BulkHelper.formatBulkActions and formatBulkActionList select
        // on.
        guaranteeItemData.setSync(false);

        if (isAddRemark) {
            // A new claim gets its row first; updateGuaranteeItem then writes the form into it.
            GuaranteeItem item = new GuaranteeItem();
            item.setId(guaranteeItemData.getId());
            // The project name is filled from the ship name.
            item.setProjectName(applicationClass.getShipName());
            item.setCreatedBy(applicationClass.getSavedUserId());
            // The creator name comes from the first stored User; if there is none, the name is
            // left unset.
            User user = (User) dbTransaction.getFirstObject(User.class);
            if (user != null) {
                item.setCreatedByName(String.format("%s %s", user.getFirstName(), user.getLastName()));
            }
            dbTransaction.add(item);
        }
        // Runs for both new and edited claims.
        dbTransaction.updateGuaranteeItem(GuaranteeItem.class, guaranteeItemData);
        // Closing returns to the previous screen, and ActivityGuaranteeList reloads in onResume.
        finish();
    }

    /**
     * Produces "local-" followed by a 36-character random UUID, used for both claims and
     * attachments.
     */
    private String createLocalId() {
        return "local-" + UUID.randomUUID();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen without saving.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * These three base hooks do nothing on this screen.
     */
    @Override
    protected void handleNotification(String message) {
    }

    @Override
    protected void handleCommonAPI(int requestId) {
    }

    @Override
    protected void handleRefreshToken() {
    }
}
