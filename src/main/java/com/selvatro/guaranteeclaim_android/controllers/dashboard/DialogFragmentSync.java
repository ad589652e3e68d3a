/*
 * Runs a three-stage upload of local changes to the server inside a dialog, where each stage
 * begins only from the previous stage's callback. The stages are unsynced remarks sent as one bulk
 * request, then unsynced attachments uploaded one at a time, then deleted attachments sent as one
 * bulk request. onSuccess and onFailed move the chain forward using the request code, and the
 * shared errorResponseHandler has its code reset before each request so that failures reach the
 * right case. Every request is tagged "REQUEST-SYNC" and cancelled together in onDestroy. Each
 * stage has a spinner and icon pair that showLoader and hideLoader swap.
 */
package com.selvatro.guaranteeclaim_android.controllers.dashboard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.selvatro.guaranteeclaim_android.R;
import com.selvatro.guaranteeclaim_android.api.BulkAPI;
import com.selvatro.guaranteeclaim_android.api.CommonAPI;
import com.selvatro.guaranteeclaim_android.bases.BaseDialogFragment;
import com.selvatro.guaranteeclaim_android.business.ApplicationClass;
import com.selvatro.guaranteeclaim_android.constants.APIRequestCode;
import com.selvatro.guaranteeclaim_android.dao.SyncDBTransaction;
import com.selvatro.guaranteeclaim_android.helpers.BulkHelper;
import com.selvatro.guaranteeclaim_android.helpers.ImageHelper;
import com.selvatro.guaranteeclaim_android.listeners.ErrorResponseHandler;
import com.selvatro.guaranteeclaim_android.models.Attachment;
import com.selvatro.guaranteeclaim_android.models.BulkAction;
import com.selvatro.guaranteeclaim_android.models.BulkModel;
import com.selvatro.guaranteeclaim_android.models.GuaranteeItem;
import com.selvatro.guaranteeclaim_android.models.UploadedAttachment;

import java.util.ArrayList;
import java.util.List;

public class DialogFragmentSync extends BaseDialogFragment {
    private ApplicationClass applicationClass;
    private RequestQueue requestQueue;
    /**
     * One handler is shared by every request in the chain, so its request code must be set before
     * each request is queued, or failures would be routed to the wrong onFailed case.
     */
    private ErrorResponseHandler errorResponseHandler;
    /**
     * Source of the unsynced and deleted records that each stage sends, and the store that server
     * results are written back to.
     */
    private SyncDBTransaction dbTransaction;

    private List<GuaranteeItem> guaranteeItemList;
    /**
     * Filled at the start of the upload stage; attachmentPosition indexes into it.
     */
    private List<Attachment> attachments;
    private List<Attachment> deletedAttachments;

    /**
     * Holds the last formatted payload; it is overwritten by the deletion stage after the remarks
     * stage has used it.
     */
    private String bulkJSON = "";
    /**
     * Index of the attachment whose upload is in flight; onSuccess reads it to match a response to
     * its record before advancing it.
     */
    private int attachmentPosition = 0;

    private ImageView ivRemarks;
    private ImageView ivDiagrams;
    private ImageView ivUploadFiles;
    private ImageView ivDeletedAttachments;

    private ProgressBar loaderRemarks;
    private ProgressBar loaderDiagrams;
    private ProgressBar loaderUploadFiles;
    private ProgressBar loaderDeletedAttachments;

    private Button btnClose;

    public static DialogFragmentSync createInstance(@Nullable Bundle args){
        DialogFragmentSync fragment = new DialogFragmentSync();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isCustomDialog() {
        return false;
    }

    @Override
    public void initMain() {
        setLayoutId(R.layout.dialog_fragment_sync);
    }

    @Override
    public void initData(Bundle args) {
        dbTransaction = new SyncDBTransaction(getActivity());
        applicationClass = ApplicationClass.getInstance();
        requestQueue = applicationClass.getRequestQueue();
        errorResponseHandler = new ErrorResponseHandler(this);

        guaranteeItemList = new ArrayList<>();
        attachments = new ArrayList<>();
        deletedAttachments = new ArrayList<>();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().setTitle(getString(R.string.sync));

        // The chain starts only after the view exists, because every stage toggles the loader
        // views bound in initViews.
        bulkSyncActions();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog cannot be dismissed by tapping outside it while the sync is running.
        getDialog().setCanceledOnTouchOutside(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initViews(View rootView, Bundle args){
        setViewToAnimate(rootView.findViewById(R.id.rlParent));
        setAnimationEnter(R.anim.anim_slide_up_enter);
        setAnimationExit(R.anim.anim_slide_down_exit);

        ivRemarks = rootView.findViewById(R.id.ivSyncRemarks);
        ivDiagrams = rootView.findViewById(R.id.ivDiagrams);
        ivUploadFiles = rootView.findViewById(R.id.ivUploadFiles);
        ivDeletedAttachments = rootView.findViewById(R.id.ivDeletedAttachments);

        loaderRemarks = rootView.findViewById(R.id.loaderSyncRemarks);
        loaderDiagrams = rootView.findViewById(R.id.loaderDiagrams);
        loaderUploadFiles = rootView.findViewById(R.id.loaderUploadFiles);
        loaderDeletedAttachments = rootView.findViewById(R.id.loaderDeletedAttachments);

        btnClose = rootView.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);
    }

    /**
     * Always sets the done icon; failure paths call it first and then replace the icon with the
     * failed one, so that order must be kept.
     */
    private void hideLoader(View loader, ImageView view){
        view.setImageResource(R.drawable.ic_sync_done);
        loader.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    private void showLoader(View loader, ImageView view){
        view.setVisibility(View.GONE);
        loader.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling by tag stops Volley from delivering responses for pending sync requests to a
        // destroyed fragment.
        requestQueue.cancelAll("REQUEST-SYNC");
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnClose:
            default:
                break;
        }
        // Any click, including the close button, dismisses the dialog; the switch itself takes no
        // action.
        hideParent();
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        super.onSuccess(requestCode, data);
        switch (requestCode) {
            case APIRequestCode.CODE_BULK_GUARANTEE_ITEMS:
                handleSyncRemarks(data);
                // The remarks stage ends here and the upload stage starts.
                hideLoader(loaderRemarks, ivRemarks);
                bulkAttachment();
                break;
            case APIRequestCode.CODE_UPLOAD_ATTACHMENT:
                // The response is stored against the current index before the index moves on;
                // requestSyncAttachment then either uploads the next one or, past the end, moves
                // to the deletion stage.
                handleSyncAttachment(data, attachmentPosition);
                attachmentPosition++;
                requestSyncAttachment(attachmentPosition);
                break;
            case APIRequestCode.CODE_BULK_SYNC_DELETE_ATTACHMENTS:
                handleSyncDeleteAttachments(data);
                // Final stage; nothing is chained after it.
                hideLoader(loaderDeletedAttachments, ivDeletedAttachments);
                break;
        }
    }

    @Override
    public void onFailed(int requestCode, String errorMessage) {
        super.onFailed(requestCode, errorMessage);
        switch (requestCode) {
            case APIRequestCode.CODE_BULK_GUARANTEE_ITEMS:
                // A remarks failure marks its icon failed and stops the chain: the upload and
                // deletion stages are not started.
                hideLoader(loaderRemarks, ivRemarks);
                ivRemarks.setImageResource(R.drawable.ic_sync_failed);
                break;
            case APIRequestCode.CODE_UPLOAD_ATTACHMENT:
                // A failed upload is skipped and the loop goes on with the next attachment;
                // because handleSyncAttachment is not called, that record stays unsynced in the
                // database.
                attachmentPosition++;
                requestSyncAttachment(attachmentPosition);
                break;
            case APIRequestCode.CODE_BULK_SYNC_DELETE_ATTACHMENTS:
                hideLoader(loaderDeletedAttachments, ivDeletedAttachments);
                ivDeletedAttachments.setImageResource(R.drawable.ic_sync_failed);
                break;
        }
    }


    /**
     * Bulk actions.
     */
    private void bulkSyncActions(){
        // The list is refilled from the database on each run; its contents are only used to decide
        // whether the stage has anything to send.
        guaranteeItemList.clear();
        guaranteeItemList.addAll(dbTransaction.getUnsyncObjects(GuaranteeItem.class));
        if(guaranteeItemList == null || guaranteeItemList.size() == 0){
            //no un-synced actions
            hideLoader(loaderRemarks, ivRemarks);
            bulkAttachment();
        } else {
            // The payload is built by BulkHelper from the database through the activity context,
            // not from guaranteeItemList.
            bulkJSON = BulkHelper.formatBulkActions(getActivity());
            requestSyncRemarks(bulkJSON);
        }
    }

    private void requestSyncRemarks(String json){
        showLoader(loaderRemarks, ivRemarks);
        // Set before building the request so that a failure is reported under the remarks code.
        errorResponseHandler.setRequestCode(APIRequestCode.CODE_BULK_GUARANTEE_ITEMS);
        Request request = BulkAPI.bulkSyncActions(APIRequestCode.CODE_BULK_GUARANTEE_ITEMS, json, this, errorResponseHandler);
        request.setTag("REQUEST-SYNC");
        requestQueue.add(request);
    }

    private void handleSyncRemarks(Object data){
        // The server reply splits remarks into new and changed ones; true is passed for each add
        // entry and false for each update entry.
        BulkAction action = (BulkAction) data;
        List<BulkModel> add = action.getAdd();
        List<BulkModel> update = action.getUpdate();

        for(BulkModel model: add){
            BulkHelper.addOrUpdateRemark(getActivity(), model, true);
        }

        for(BulkModel model: update){
            BulkHelper.addOrUpdateRemark(getActivity(), model, false);
        }

    }

    private void requestSyncAttachment(int position){
        // Same as position < size. With 3 attachments, indices 0–2 are uploaded; at position 3 the
        // stage is marked done and deletions start.
        if(position + 1 <= attachments.size()){
            Attachment attachment = attachments.get(position);
            // Joins the attachment folder and the stored relative name with "/", e.g. folder
            // "/files/att" and "a.jpg" give "/files/att/a.jpg".
            String filePath = String.format("%s/%s", ImageHelper.getAttachmentPath(getActivity()), attachment.getFilenamePath());
            errorResponseHandler.setRequestCode(APIRequestCode.CODE_UPLOAD_ATTACHMENT);
            Request request = CommonAPI.uploadAttachments(APIRequestCode.CODE_UPLOAD_ATTACHMENT,
                    attachment.getParentId(), filePath, this, errorResponseHandler);
            request.setTag("REQUEST-SYNC");
            // The spinner stays shown across all uploads and is replaced by the done icon only
            // once the index passes the last attachment.
            showLoader(loaderUploadFiles, ivUploadFiles);
            requestQueue.add(request);
        } else {
            hideLoader(loaderUploadFiles, ivUploadFiles);
            bulkDeleteAttachments();
        }
    }



    /**
     * Bulk upload attachments
     */
    private void bulkAttachment(){
        attachments.clear();
        attachments.addAll(dbTransaction.getUnsyncAttachments(Attachment.class));

        if(attachments == null || attachments.size() == 0 ){
            //no un-synced attachments
            hideLoader(loaderUploadFiles, ivUploadFiles);
            bulkDeleteAttachments();
        } else {
            // Restarts the index at 0 every time the upload stage begins.
            attachmentPosition = 0;
            requestSyncAttachment(attachmentPosition);
        }
    }

    private void handleSyncAttachment(Object data, int position){
        UploadedAttachment uploadAttachment = (UploadedAttachment) data;
        // The local file is renamed to the name the server returned, so the stored path set below
        // points to an existing file.
        ImageHelper.renameFile(getActivity(), attachments.get(position).getFilenamePath(),
                uploadAttachment.getFileName());

        // copyFromRealm gives an unmanaged copy that can be edited outside a write transaction
        // before it is saved.
        Attachment copiedAttachment = (Attachment) dbTransaction.copyFromRealm(attachments.get(position));
        copiedAttachment.setUploadedId(String.valueOf(uploadAttachment.getUploadedId()));
        copiedAttachment.setFilenamePath(uploadAttachment.getFileName());
        copiedAttachment.setParentId(copiedAttachment.getParentId());
        copiedAttachment.setSync(true);

        // The synced copy is added first, then the record matching the original's uploadedId is
        // removed.
        dbTransaction.add(copiedAttachment);
        dbTransaction.deleteRealmObject(Attachment.class, attachments.get(position).getUploadedId(), "uploadedId");
    }

    private void requestSyncDeletedAttachment(String json){
        showLoader(loaderDeletedAttachments, ivDeletedAttachments);
        errorResponseHandler.setRequestCode(APIRequestCode.CODE_BULK_SYNC_DELETE_ATTACHMENTS);
        Request request = BulkAPI.bulkDeleteAttachment(APIRequestCode.CODE_BULK_SYNC_DELETE_ATTACHMENTS,
                json, this, errorResponseHandler);
        request.setTag("REQUEST-SYNC");
        requestQueue.add(request);
    }

    /**
     * Runs after the upload stage whether or not any uploads failed.
     */
    private void bulkDeleteAttachments(){
        deletedAttachments.clear();
        deletedAttachments.addAll(dbTransaction.getDeletedObjects(Attachment.class));

        if(deletedAttachments == null || deletedAttachments.size() == 0){
            //no deleted attachments
            hideLoader(loaderDeletedAttachments, ivDeletedAttachments);
        } else {
            bulkJSON = BulkHelper.formatDeleteBulkAttachment(getActivity());
            requestSyncDeletedAttachment(bulkJSON);
        }
    }

    private void handleSyncDeleteAttachments(Object data){
        List<BulkModel> deletedList = (List<BulkModel>) data;
        // Each id the server returns is matched against the "uploadedId" field of local
        // attachments and removed; an empty list deletes nothing.
        if(deletedList.size() != 0){
            for(BulkModel model: deletedList){
                dbTransaction.deleteRealmObject(Attachment.class, model.getId(), "uploadedId");
            }
        }
    }

    @Override
    protected void handleCommonAPI(int requestCode) {

    }

    @Override
    protected void handleRefreshToken() {

    }
}
