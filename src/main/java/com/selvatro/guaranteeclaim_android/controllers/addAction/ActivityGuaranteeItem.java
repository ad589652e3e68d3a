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

    private ApplicationClass applicationClass;
    private SyncDBTransaction dbTransaction;
    private GuaranteeItemData guaranteeItemData;
    private boolean isAddRemark;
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
        isAddRemark = intent.getBooleanExtra("is-add-remark", true);

        if (isAddRemark) {
            guaranteeItemData = new GuaranteeItemData();
            guaranteeItemData.setId(createLocalId());
            guaranteeItemData.setProjectId(applicationClass.getProjectId());
            guaranteeItemData.setShipId(applicationClass.getShipId());
            guaranteeItemData.setShipName(applicationClass.getShipName());
            guaranteeItemData.setCreatedDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        } else {
            GuaranteeItem item = (GuaranteeItem) dbTransaction.getObjectCopy(GuaranteeItem.class, "id",
                    intent.getStringExtra("remark-id"));
            guaranteeItemData = new GuaranteeItemData(item);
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
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        etDescription = (EditText) findViewById(R.id.etDescription);
        etRequestedAction = (EditText) findViewById(R.id.etRequestedAction);
        etMakerName = (EditText) findViewById(R.id.etMakerName);
        etModelNo = (EditText) findViewById(R.id.etModelNo);
        etSerialNo = (EditText) findViewById(R.id.etSerialNo);
        etPartName = (EditText) findViewById(R.id.etPartName);
        etPartNo = (EditText) findViewById(R.id.etPartNo);
        etActionTaken = (EditText) findViewById(R.id.etActionTaken);
        etComments = (EditText) findViewById(R.id.etComments);
        tvArea = (TextView) findViewById(R.id.tvArea);
        tvDiscipline = (TextView) findViewById(R.id.tvDiscipline);
        tvDeck = (TextView) findViewById(R.id.tvDeck);
        tvClaimOwner = (TextView) findViewById(R.id.tvClaimOwner);
        tvAreaManager = (TextView) findViewById(R.id.tvAreaManager);
        tvImpact = (TextView) findViewById(R.id.tvImpact);
        tvPriority = (TextView) findViewById(R.id.tvPriority);
        tvWorkBy = (TextView) findViewById(R.id.tvWorkBy);
        tvContractor = (TextView) findViewById(R.id.tvContractor);
        tvFrameNumber = (TextView) findViewById(R.id.tvFrameNumber);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        tvDateOfClaim = (TextView) findViewById(R.id.tvDateOfClaim);
        tvStartDate = (TextView) findViewById(R.id.tvStartDate);
        tvFinishDate = (TextView) findViewById(R.id.tvFinishDate);
        rvAttachments = (RecyclerView) findViewById(R.id.rvAttachments);
        btnGallery = (Button) findViewById(R.id.btnGallery);
        btnCamera = (Button) findViewById(R.id.btnCamera);
        btnFile = (Button) findViewById(R.id.btnFile);
        btnSave = (Button) findViewById(R.id.btnSave);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(isAddRemark ? R.string.dashboard_add_new_action : R.string.claim_edit_title));

        for (View view : new View[]{tvArea, tvDiscipline, tvDeck, tvClaimOwner, tvAreaManager, tvImpact,
                tvPriority, tvWorkBy, tvContractor, tvFrameNumber, tvStatus, tvDateOfClaim, tvStartDate,
                tvFinishDate, btnGallery, btnCamera, btnFile, btnSave}) {
            view.setOnClickListener(this);
        }

        adapterAttachment = new AdapterAttachment(this, attachmentList, this);
        rvAttachments.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvAttachments.setAdapter(adapterAttachment);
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
        People areaManager = (People) dbTransaction.getDynamicRealmObject(People.class, "id", guaranteeItemData.getAreaManager());
        tvAreaManager.setText(areaManager != null ? areaManager.getEmpName() : guaranteeItemData.getAreaManager());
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
            case R.id.tvArea: showOption(1002); break;
            case R.id.tvDiscipline: showOption(1003); break;
            case R.id.tvDeck: showOption(1004); break;
            case R.id.tvClaimOwner: showOption(1010); break;
            case R.id.tvAreaManager: showOption(1014); break;
            case R.id.tvImpact: showOption(1011); break;
            case R.id.tvPriority: showOption(1012); break;
            case R.id.tvWorkBy: showOption(1013); break;
            case R.id.tvContractor: showOption(1015); break;
            case R.id.tvFrameNumber: showOption(1017); break;
            case R.id.tvStatus: showOption(1009); break;
            case R.id.tvDateOfClaim: showDatePicker(guaranteeItemData.getDateOfClaim(), 1018); break;
            case R.id.tvStartDate: showDatePicker(guaranteeItemData.getPlannedStartdate(), 1019); break;
            case R.id.tvFinishDate: showDatePicker(guaranteeItemData.getPlannedFinishdate(), 1020); break;
            case R.id.btnGallery: pickContent("image/*", 222); break;
            case R.id.btnFile: pickContent("*/*", 444); break;
            case R.id.btnCamera:
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 333);
                break;
            case R.id.btnSave: save(); break;
        }
    }

    private void showOption(int optionType) {
        Bundle bundle = new Bundle();
        bundle.putInt("activity-type", 1006);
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
        if (item instanceof Attachment) {
            handleAttachmentClick(optionType, (Attachment) item);
            return;
        }
        switch (optionType) {
            case 1002:
                Area area = (Area) item;
                guaranteeItemData.setAreaId(area.getAreaId());
                guaranteeItemData.setArea(area.getValue());
                tvArea.setText(area.getValue());
                break;
            case 1003:
                Discipline discipline = (Discipline) item;
                guaranteeItemData.setDisciplineId(discipline.getDisciplineId());
                guaranteeItemData.setDiscipline(discipline.getValue());
                tvDiscipline.setText(discipline.getValue());
                break;
            case 1004:
                guaranteeItemData.setDeck(((Deck) item).getValue());
                tvDeck.setText(guaranteeItemData.getDeck());
                break;
            case 1010:
                People owner = (People) item;
                guaranteeItemData.setClaimOwner(owner.getId());
                guaranteeItemData.setClaimOwnerName(owner.getEmpName());
                tvClaimOwner.setText(owner.getEmpName());
                break;
            case 1014:
                People areaManager = (People) item;
                guaranteeItemData.setAreaManager(areaManager.getId());
                tvAreaManager.setText(areaManager.getEmpName());
                break;
            case 1011:
                guaranteeItemData.setImpact(((Impact) item).getValue());
                tvImpact.setText(guaranteeItemData.getImpact());
                break;
            case 1012:
                guaranteeItemData.setPriority(((PriorityLevel) item).getValue());
                tvPriority.setText(guaranteeItemData.getPriority());
                break;
            case 1013:
                guaranteeItemData.setWorkBy(((WorkBy) item).getValue());
                tvWorkBy.setText(guaranteeItemData.getWorkBy());
                break;
            case 1015:
                Supplier supplier = (Supplier) item;
                guaranteeItemData.setContractor(supplier.getSupplierId());
                tvContractor.setText(supplier.getCompany());
                break;
            case 1017:
                guaranteeItemData.setFrameNo(((FrameNumber) item).getValue());
                tvFrameNumber.setText(guaranteeItemData.getFrameNo());
                break;
            case 1009:
                guaranteeItemData.setStatus((String) item);
                tvStatus.setText(guaranteeItemData.getStatus());
                break;
        }
    }

    /**
     * Called by DatePickerFragment with a "yyyy-MM-dd" date.
     */
    public void onDueDateSelected(String date, int optionType) {
        switch (optionType) {
            case 1018:
                guaranteeItemData.setDateOfClaim(date);
                tvDateOfClaim.setText(date);
                break;
            case 1019:
                guaranteeItemData.setPlannedStartdate(date);
                tvStartDate.setText(date);
                break;
            case 1020:
                guaranteeItemData.setPlannedFinishdate(date);
                tvFinishDate.setText(date);
                break;
        }
    }

    private void handleAttachmentClick(int position, Attachment attachment) {
        if (position == -1) {
            dbTransaction.deleteUploadFileOffline(Attachment.class, attachment.getId());
            attachmentList.remove(attachment);
            adapterAttachment.notifyDataSetChanged();
        } else if (!attachment.getFilenamePath().contains(".doc") && !attachment.getFilenamePath().contains(".pdf")) {
            Bundle bundle = new Bundle();
            bundle.putString("png", String.format("%s/%s", ImageHelper.getAttachmentPath(this), attachment.getFilenamePath()));
            DialogFragmentZoomImage.createInstance(bundle).show(getSupportFragmentManager(), "zoom image");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        String fileName = System.currentTimeMillis() + "_";
        switch (requestCode) {
            case 222:
            case 444:
                Uri uri = data.getData();
                fileName += uri.getLastPathSegment().replaceAll("[^A-Za-z0-9._-]", "_");
                try (InputStream in = getContentResolver().openInputStream(uri)) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        bytes.write(buffer, 0, read);
                    }
                    FileHelper.handleDownloadDocuments(this, bytes.toByteArray(), fileName, false);
                } catch (IOException e) {
                    Toast.makeText(getApplicationContext(), "Problem reading the file.", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case 333:
                fileName += "camera.png";
                ImageHelper.handleDownloadImage(this, (Bitmap) data.getExtras().get("data"), fileName, false);
                break;
            default:
                return;
        }
        addAttachment(fileName);
    }

    /**
     * Stores a file already copied into the attachment folder as an unsynced attachment of this
     * claim, under a local id until it is uploaded.
     */
    private void addAttachment(String fileName) {
        Attachment attachment = new Attachment();
        String localId = createLocalId();
        attachment.setId(localId);
        attachment.setUploadedId(localId);
        attachment.setParentId(guaranteeItemData.getId());
        attachment.setUserId(applicationClass.getSavedUserId());
        attachment.setFilename(fileName);
        attachment.setFilenamePath(fileName);
        attachment.setSync(false);
        dbTransaction.add(attachment);

        attachmentList.add((Attachment) dbTransaction.getDynamicRealmObject(Attachment.class, "id", localId));
        adapterAttachment.notifyDataSetChanged();
    }

    private void save() {
        if (etDescription.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Description of defect cannot be empty.", Toast.LENGTH_SHORT).show();
            return;
        }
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
        guaranteeItemData.setSync(false);

        if (isAddRemark) {
            // A new claim gets its row first; updateGuaranteeItem then writes the form into it.
            GuaranteeItem item = new GuaranteeItem();
            item.setId(guaranteeItemData.getId());
            item.setProjectName(applicationClass.getShipName());
            item.setCreatedBy(applicationClass.getSavedUserId());
            User user = (User) dbTransaction.getFirstObject(User.class);
            if (user != null) {
                item.setCreatedByName(String.format("%s %s", user.getFirstName(), user.getLastName()));
            }
            dbTransaction.add(item);
        }
        dbTransaction.updateGuaranteeItem(GuaranteeItem.class, guaranteeItemData);
        finish();
    }

    private String createLocalId() {
        return "local-" + UUID.randomUUID();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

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
