/*
 * Runs one sync pass as a chain of network requests: each step is started from the callback of the
 * step before, and the service stops itself when the chain ends. On create it loads the selected
 * ship and pushes local changes: unsynced guarantee items in one bulk call, then unsynced
 * attachments uploaded one at a time, then deleted attachments in one bulk call. It then pulls
 * guarantee items, attachments, projects, reference data, users and suppliers, storing each result
 * in the local database before the next request. onSuccess and onFailed both route by request
 * code. Most failures skip ahead to the next step, while an "Expired token" failure first
 * refreshes the token and then repeats the saved request.
 */
package com.selvatro.guaranteeclaim_android.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.selvatro.guaranteeclaim_android.R;
import com.selvatro.guaranteeclaim_android.api.BulkAPI;
import com.selvatro.guaranteeclaim_android.api.CommonAPI;
import com.selvatro.guaranteeclaim_android.api.GuaranteeAPI;
import com.selvatro.guaranteeclaim_android.api.UserAPI;
import com.selvatro.guaranteeclaim_android.business.ApplicationClass;
import com.selvatro.guaranteeclaim_android.constants.APIRequestCode;
import com.selvatro.guaranteeclaim_android.dao.SyncDBTransaction;
import com.selvatro.guaranteeclaim_android.helpers.BulkHelper;
import com.selvatro.guaranteeclaim_android.helpers.ImageHelper;
import com.selvatro.guaranteeclaim_android.interfaces.ResponseHandler;
import com.selvatro.guaranteeclaim_android.listeners.ErrorResponseHandler;
import com.selvatro.guaranteeclaim_android.models.Attachment;
import com.selvatro.guaranteeclaim_android.models.BulkAction;
import com.selvatro.guaranteeclaim_android.models.BulkModel;
import com.selvatro.guaranteeclaim_android.models.GuaranteeItem;
import com.selvatro.guaranteeclaim_android.models.GuaranteeItemData;
import com.selvatro.guaranteeclaim_android.models.Login;
import com.selvatro.guaranteeclaim_android.models.Reference;
import com.selvatro.guaranteeclaim_android.models.Ship;
import com.selvatro.guaranteeclaim_android.models.User;

import java.util.ArrayList;
import java.util.List;

public class DashboardAPIRequestService extends Service implements ResponseHandler{

    /**
     * Index into attachmentList of the upload in flight; it advances on both success and failure,
     * so one failed file does not stall the rest.
     */
    private int attachmentPosition = 0;
    private SyncDBTransaction dbTransaction;
    private RequestQueue requestQueue;
    private ApplicationClass applicationClass;
    private ErrorResponseHandler errorResponseHandler;

    /**
     * bulkSyncRemarks fills this list only to decide whether a bulk send is needed; BulkHelper
     * builds the payload itself.
     */
    private List<GuaranteeItem> guaranteeItemList;
    /**
     * Holds the unsynced attachments during uploads; loadLocalUploadFile later refills it with
     * every attachment of the current user.
     */
    private List<Attachment> attachmentList;
    private List<Ship> shipList;
    private List<String> referenceList;
    private Ship selectedShip;
    private int projectPosition = 0;
    private User user;
    private List<Attachment> deletedAttachments;

    /**
     * Set while a token refresh runs, so a second "Expired token" failure does not start another
     * refresh; only a successful refresh clears it.
     */
    private boolean isRetrievingToken = false;
    /**
     * The request code that failed with an expired token; handleRefreshToken replays it.
     */
    private int currentRequest;
    private int referencePosition = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationClass = ApplicationClass.getInstance();
        requestQueue = applicationClass.getRequestQueue();
        dbTransaction = new SyncDBTransaction(this);
        errorResponseHandler = new ErrorResponseHandler(this);

        guaranteeItemList = new ArrayList<>();
        attachmentList = new ArrayList<>();
        deletedAttachments = new ArrayList<>();
        referenceList = new ArrayList<>();
        shipList = new ArrayList<>();

        /**Get selected projects from local db**/
        setSelectedProject();

        /**Check if there are changes on item then do sync**/
        bulkSyncRemarks();
        // The user is read once, here; loadLocalUploadFile calls user.getId() when the attachment
        // list arrives, so a stored User row is required.
        user = (User) dbTransaction.getFirstObject(User.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("SERVICE TAG", "ONDESTROY");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object response) {

        // Each success stores its result and starts the next step. The push order is bulk items,
        // uploads, then bulk deletes; the pull order is items, attachments, projects, reference
        // data, users, then suppliers.
        switch(requestCode){
            /**Common Information**/
            case APIRequestCode.CODE_GET_PROJECT_LIST:
                handleListResponse(response);
                // shipList receives every stored ship, including ones saved before this response,
                // and it is appended to on each call.
                shipList.addAll(dbTransaction.getAll(Ship.class));
                Log.i("SERVICE TAG", "get-project-list");
                requestGetReferenceItems();
                break;
            case APIRequestCode.CODE_GET_USERS:
                handleListResponse(response);
                Log.i("SERVICE TAG", "get-users");
                requestGetSuppliers();
                break;
            case APIRequestCode.CODE_GET_SUPPLIERS:
                handleListResponse(response);
                Log.i("SERVICE TAG", "get-suppliers");
                // Suppliers are the last step, so the pass ends here.
                stopSelf();
                break;

            /**Remarks**/
            case APIRequestCode.CODE_GET_GUARANTEE_ITEMS:
                Log.i("DASHBOARD_SERVICES", "success remarks list");
                // Synced local items of the project are removed before the server list is stored,
                // so items still waiting to sync stay in place.
                deleteDeletedActionList();
                handleListResponse(response);
                requestGetAttachments();
                break;
            case APIRequestCode.CODE_BULK_GUARANTEE_ITEMS:
                handleSyncRemarks(response);
                showToast(getString(R.string.sync_done_syncing_items));
                // The position is reset before uploads start, and bulkAttachment resets it again.
                attachmentPosition = 0;
                bulkAttachment();
                break;

            /**Attachments**/
            case APIRequestCode.CODE_GET_ATTACHMENTS:
                Log.i("DASHBOARD_SERVICES", "success attachments list");
                handleListResponse(response);
                // The local attachment list is loaded before projects are requested; this needs
                // the user read in onCreate.
                loadLocalUploadFile();
                requestGetProjects();
                break;
            case APIRequestCode.CODE_UPLOAD_ATTACHMENT:
                // This uses the position before the increment, which is the attachment whose
                // upload just finished.
                handleSyncAttachment(response, attachmentPosition);
                attachmentPosition++;
                // The next upload starts only after this one returns, so uploads never overlap.
                requestSyncAttachment(attachmentPosition);
                break;
            case APIRequestCode.CODE_BULK_SYNC_DELETE_ATTACHMENTS:
                handleSyncDeleteAttachments(response);
                // Once deletions are done, the download half of the chain begins.
                requestGetRemarks();
                break;
            /**Reference Items**/
            case APIRequestCode.CODE_GET_REFERENCE:
                Log.i("SERVICE_TAG", "success reference" + referencePosition);
                handleReferenceResponse(response);
                requestGetUsers();
                break;
            case APIRequestCode.CODE_REFRESH_TOKEN:
                handleSuccessfulRefreshToken(response);
                break;
        }
    }

    @Override
    public void onFailed(int currentRequest, String cause) {
        // Only one refresh runs at a time, and the failed code is saved so it can be repeated.
        // cause must not be null, since equalsIgnoreCase is called on it.
        if (cause.equalsIgnoreCase("Expired token") && !isRetrievingToken) {
            this.currentRequest = currentRequest;
            isRetrievingToken = true;
            // refreshToken is given this service as its callback, and its result comes back under
            // CODE_REFRESH_TOKEN.
            ApplicationClass.refreshToken(this);
            return;
        }

        switch (currentRequest) {
            // Here a failure moves the chain on as if the step had finished with no data.
            case APIRequestCode.CODE_GET_PROJECT_LIST:
                projectPosition = 0;
                requestGetReferenceItems();
                break;
            case APIRequestCode.CODE_GET_USERS:
                requestGetSuppliers();
                break;
            case APIRequestCode.CODE_GET_SUPPLIERS:
                stopSelf();
                break;
            case APIRequestCode.CODE_GET_REFERENCE:
                requestGetUsers();
                break;
            case APIRequestCode.CODE_GET_GUARANTEE_ITEMS:
                requestGetAttachments();
                break;
            case APIRequestCode.CODE_UPLOAD_ATTACHMENT:
                attachmentPosition++;
                requestSyncAttachment(attachmentPosition);
                break;
            case APIRequestCode.CODE_GET_ATTACHMENTS:
                requestGetProjects();
                break;
            // A failed bulk item send skips the uploads, the deletes and the item download, and
            // continues with projects.
            case APIRequestCode.CODE_BULK_GUARANTEE_ITEMS:
                requestGetProjects();
                break;
            case APIRequestCode.CODE_BULK_SYNC_DELETE_ATTACHMENTS:
                requestGetRemarks();
                break;
            // A failed refresh ends the pass.
            case APIRequestCode.CODE_REFRESH_TOKEN:
                stopSelf();
                break;
        }
    }

    private void handleSuccessfulRefreshToken(Object response) {
        // The flag is cleared so a later expiry can start a fresh refresh, and both tokens are
        // saved before the saved request is queued again.
        isRetrievingToken = false;
        Login loginResponse = (Login) response;
        ApplicationClass.getInstance().saveToken(loginResponse.getAccessToken(), loginResponse.getRefreshToken());
        handleRefreshToken();
    }

    private void handleRefreshToken() {
        // Repeats the saved request. An upload retries the same attachmentPosition, and the bulk
        // steps rebuild their payload from the database.
        switch (currentRequest) {
            case APIRequestCode.CODE_GET_PROJECT_LIST:
                requestGetProjects();
                break;
            case APIRequestCode.CODE_GET_USERS:
                requestGetUsers();
                break;
            case APIRequestCode.CODE_GET_AREAS:
                requestGetVenues();
                break;
            case APIRequestCode.CODE_GET_DECKS:
                requestGetDecks();
                break;
            case APIRequestCode.CODE_GET_ALL_DISCIPLINES:
                requestGetDisciplines();
                break;
            case APIRequestCode.CODE_GET_SUPPLIERS:
                requestGetSuppliers();
                break;
            case APIRequestCode.CODE_GET_REFERENCE:
                requestGetReferenceItems();
                break;
            case APIRequestCode.CODE_GET_GUARANTEE_ITEMS:
                requestGetRemarks();
                break;
            case APIRequestCode.CODE_UPLOAD_ATTACHMENT:
                requestSyncAttachment(attachmentPosition);
                break;
            case APIRequestCode.CODE_GET_ATTACHMENTS:
                requestGetAttachments();
                break;
            case APIRequestCode.CODE_BULK_GUARANTEE_ITEMS:
                bulkSyncRemarks();
                break;
            case APIRequestCode.CODE_BULK_SYNC_DELETE_ATTACHMENTS:
                bulkDeleteAttachments();
                break;
        }
    }

    private void requestGetProjects() {
        errorResponseHandler.setRequestCode(APIRequestCode.CODE_GET_PROJECT_LIST);
        Request request = CommonAPI.getProjectList(APIRequestCode.CODE_GET_PROJECT_LIST, this, errorResponseHandler);
        // Every request carries this tag, which groups the service's requests in the shared queue.
        // The code is set on the one shared error handler first; it matches the request in flight
        // because the chain issues one request at a time.
        request.setTag("REQUEST_TAG_SERVICE");
        requestQueue.add(request);
    }

    private void requestGetVenues() {
        errorResponseHandler.setRequestCode(APIRequestCode.CODE_GET_AREAS);
        Request request = CommonAPI.getAreaVenues(APIRequestCode.CODE_GET_AREAS, "",  this, errorResponseHandler);
        request.setTag("REQUEST_TAG_SERVICE");
        requestQueue.add(request);
    }

    private void handleListResponse(Object response) {
        // Stores the response as it is; the cast assumes the response for these codes is a List.
        dbTransaction.add((List<?>) response);
    }

    private void requestGetDecks() {
        errorResponseHandler.setRequestCode(APIRequestCode.CODE_GET_DECKS);
        Request request = CommonAPI.getDecks(APIRequestCode.CODE_GET_DECKS, this, errorResponseHandler);
        request.setTag("REQUEST_TAG_SERVICE");
        requestQueue.add(request);
    }
    private void requestGetDisciplines() {
        errorResponseHandler.setRequestCode(APIRequestCode.CODE_GET_ALL_DISCIPLINES);
        Request request = CommonAPI.getAllDisciplines(APIRequestCode.CODE_GET_ALL_DISCIPLINES, this, errorResponseHandler);
        request.setTag("REQUEST_TAG_SERVICE");
        requestQueue.add(request);
    }

    private void requestGetSuppliers() {
        errorResponseHandler.setRequestCode(APIRequestCode.CODE_GET_SUPPLIERS);
        Request request = CommonAPI.getSuppliers(APIRequestCode.CODE_GET_SUPPLIERS, this, errorResponseHandler);
        request.setTag("REQUEST_TAG_SERVICE");
        requestQueue.add(request);
    }

    private void requestGetUsers() {
        errorResponseHandler.setRequestCode(APIRequestCode.CODE_GET_USERS);
        Request request = UserAPI.getUsers(APIRequestCode.CODE_GET_USERS, this, errorResponseHandler);
        request.setTag("REQUEST_TAG_SERVICE");
        requestQueue.add(request);
    }

    private void deleteDeletedActionList(){
        List<GuaranteeItem> listFromLocal = new ArrayList<>();

        // Only items whose sync flag is set are deleted, and guaranteeItemList is cleared only
        // when the project had local items.
        if(!getListFromLocal().isEmpty()) {
            listFromLocal.addAll(getListFromLocal());
            for (GuaranteeItem action : listFromLocal) {
                if (action.isSync()) {
                    dbTransaction.delete(GuaranteeItem.class, action);
                }
            }
            guaranteeItemList.clear();
        }
    }

    private void requestGetRemarks() {
        errorResponseHandler.setRequestCode(APIRequestCode.CODE_GET_GUARANTEE_ITEMS);
        Request request = GuaranteeAPI.getGuaranteeClaims(APIRequestCode.CODE_GET_GUARANTEE_ITEMS, getRemarkRequestParameters(), this, errorResponseHandler);
        request.setTag("REQUEST_TAG_SERVICE");
        requestQueue.add(request);
    }

    private List<GuaranteeItem> getListFromLocal(){
        List<GuaranteeItem> remarks_from_local = new ArrayList<>();

        // The stored items are filtered by the selected project's id, taken from
        // getRemarkRequestParameters.
        remarks_from_local.addAll(dbTransaction.getActionsWithFilterForDelete(GuaranteeItem.class, getRemarkRequestParameters(), new ArrayList<>()));

        return remarks_from_local;
    }

    private GuaranteeItemData getRemarkRequestParameters() {
        GuaranteeItemData params = new GuaranteeItemData();
        // Requires selectedShip, which setSelectedProject leaves null when no project id is saved.
        params.setProjectId(selectedShip.getProjectId());
        return params;
    }

    private void setSelectedProject(){
        // Looks up the ship whose projectId matches the saved id; with no saved id, selectedShip
        // stays null.
        if(applicationClass.getProjectId() != null)
            selectedShip = (Ship) dbTransaction.getDynamicRealmObject(Ship.class, "projectId", applicationClass.getProjectId());

    }

    private void requestGetAttachments(){
        errorResponseHandler.setRequestCode(APIRequestCode.CODE_GET_ATTACHMENTS);
        Request request = GuaranteeAPI.getAttachments(APIRequestCode.CODE_GET_ATTACHMENTS, "", this, errorResponseHandler);
        request.setTag("REQUEST_TAG_SERVICE");
        requestQueue.add(request);
    }

    private void loadLocalUploadFile(){
        attachmentList.clear();
        // Replaces the list with every stored attachment of the current user, whether synced or
        // not.
        attachmentList.addAll(dbTransaction.getDynamicRealmListObject(Attachment.class, "userId", user.getId()));
    }

    private void bulkSyncRemarks(){
        guaranteeItemList.clear();
        // With no unsynced items the bulk call is skipped and uploads start at once; otherwise
        // BulkHelper builds the request body from the database.
        guaranteeItemList.addAll(dbTransaction.getUnsyncObjects(GuaranteeItem.class));
        if(guaranteeItemList != null) {
            if(guaranteeItemList.size() != 0) {
                requestSyncRemarks(BulkHelper.formatBulkActionList(getApplicationContext()));
            }else{
                bulkAttachment();
            }
        }else{
            bulkAttachment();
        }
    }

    private void requestSyncRemarks(List<GuaranteeItemData> bulkList) {
        errorResponseHandler.setRequestCode(APIRequestCode.CODE_BULK_GUARANTEE_ITEMS);
        Request request = BulkAPI.bulkSyncEntry(APIRequestCode.CODE_BULK_GUARANTEE_ITEMS, bulkList, this, errorResponseHandler);
        request.setTag("REQUEST_TAG_SERVICE");
        requestQueue.add(request);
    }

    private void handleSyncRemarks(Object response) {
        // Entries in the add list are passed to BulkHelper.addOrUpdateRemark with true, and update
        // entries with false.
        BulkAction bulkAction = (BulkAction) response;
        List<BulkModel> addList = bulkAction.getAdd();
        List<BulkModel> updateList = bulkAction.getUpdate();

        for(BulkModel bulkModel: addList){
            BulkHelper.addOrUpdateRemark(getApplicationContext(), bulkModel, true);
        }

        for(BulkModel model: updateList){
            BulkHelper.addOrUpdateRemark(getApplicationContext(), model, false);
        }
    }

    private void requestSyncAttachment(int position) {
        // This is the same as position < size: with 3 attachments, positions 0, 1 and 2 upload,
        // and position 3 moves on to the delete step.
        if (position + 1 <= attachmentList.size()) {
            Attachment attachmentItem = attachmentList.get(position);
            // The upload path joins the attachment folder and the stored filename, giving for
            // example "<folder>/photo.jpg"; the attachment's parent id goes with it.
            String filePath = String.format("%s/%s", ImageHelper.getAttachmentPath(getApplicationContext()), attachmentItem.getFilenamePath());
            errorResponseHandler.setRequestCode(APIRequestCode.CODE_UPLOAD_ATTACHMENT);
            Request request = CommonAPI.uploadAttachments(APIRequestCode.CODE_UPLOAD_ATTACHMENT, attachmentItem.getParentId(), filePath, this, errorResponseHandler);
            request.setTag("REQUEST_TAG_SERVICE");
            requestQueue.add(request);
        }else{
            bulkDeleteAttachments();
        }
    }

    private void bulkAttachment(){
        attachmentList.clear();
        // Loads the unsynced attachments and starts at position 0; with none, the chain goes
        // straight to the delete step.
        attachmentList.addAll(dbTransaction.getUnsyncAttachments(Attachment.class));

        if(attachmentList != null) {
            if(attachmentList.size() != 0) {
                attachmentPosition = 0;
                requestSyncAttachment(attachmentPosition);
            }else{
                bulkDeleteAttachments();
            }
        }else{
            bulkDeleteAttachments();
        }
    }
    private void handleSyncAttachment(Object response, int attachmentPosition) {
        Attachment attachmentItem = (Attachment) response;
        // The local file is renamed to the name the server returned, so later lookups by
        // filenamePath find it.
        ImageHelper.renameFile(getApplicationContext(),
                attachmentList.get(attachmentPosition).getFilenamePath(),
                attachmentItem.getFilenamePath());

        // A detached copy is edited and added as a new row, and then the original row is removed
        // by its old uploadedId. The copy is taken first because the original row is deleted
        // afterwards.
        Attachment imageLocal = (Attachment) dbTransaction.copyFromRealm(attachmentList.get(attachmentPosition));
        // replace removes every ".0" in the text, so an id of "42.0" becomes "42".
        imageLocal.setUploadedId(attachmentItem.getUploadedId().replace(".0",""));
        imageLocal.setFilenamePath(attachmentItem.getFilenamePath());
        imageLocal.setParentId(imageLocal.getParentId());
        imageLocal.setSync(true);

        dbTransaction.add(imageLocal);
        dbTransaction.deleteRealmObject(Attachment.class, attachmentList.get(attachmentPosition).getUploadedId(), "uploadedId");
    }

    private void requestSyncDeletedAttachment(List<GuaranteeItemData> bulkList) {
        errorResponseHandler.setRequestCode(APIRequestCode.CODE_BULK_SYNC_DELETE_ATTACHMENTS);
        Request request = BulkAPI.bulkDeleteAttachment(APIRequestCode.CODE_BULK_SYNC_DELETE_ATTACHMENTS, bulkList, this, errorResponseHandler);
        request.setTag("REQUEST_TAG_SERVICE");
        requestQueue.add(request);
    }

    private void bulkDeleteAttachments() {
        deletedAttachments.clear();
        // The deleted attachments only decide whether to call; BulkHelper builds the request body
        // from the database.
        deletedAttachments.addAll(dbTransaction.getDeletedObjects(Attachment.class));
        if(deletedAttachments != null) {
            if(deletedAttachments.size() != 0) {
                requestSyncDeletedAttachment(BulkHelper.formatDeleteBulkAttachmentList(getApplicationContext()));
            }else{
                requestGetRemarks();
            }
        }else{
            requestGetRemarks();
        }
    }

    private void handleSyncDeleteAttachments(Object response){
        // Each returned id is matched against uploadedId, and the matching local attachment row is
        // removed.
        List<BulkModel> bulkModelList = (List<BulkModel>) response;
        if(bulkModelList.size() != 0)
            for(BulkModel model : bulkModelList) {
                dbTransaction.deleteRealmObject(Attachment.class, model.getId(), "uploadedId");
            }
    }

    private void requestGetReferenceItems() {
        errorResponseHandler.setRequestCode(APIRequestCode.CODE_GET_REFERENCE);
        Request request = CommonAPI.getReferenceItems(APIRequestCode.CODE_GET_REFERENCE, this, errorResponseHandler);
        request.setTag("REQUEST_TAG_SERVICE");
        requestQueue.add(request);
    }

    private void handleReferenceResponse(Object response) {
        // Stores the seven reference lists; each getter's result is cast to a List by
        // handleListResponse.
        Reference reference = (Reference) response;
        // common information
        handleListResponse(reference.getDecks());
        handleListResponse(reference.getDisciplines());
        handleListResponse(reference.getVenues());
        handleListResponse(reference.getImpacts());
        handleListResponse(reference.getFrameNumbers());
        handleListResponse(reference.getPriorityLevels());
        handleListResponse(reference.getWorksBy());
    }

    private void showToast(final String message) {
        Runnable inToast = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        };

        // The toast is posted to the main looper because a Toast needs a looper thread, and it
        // appears after 300 ms.
        new Handler(Looper.getMainLooper()).postDelayed(inToast, 300);
    }

}
