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

    private int attachmentPosition = 0;
    private SyncDBTransaction dbTransaction;
    private RequestQueue requestQueue;
    private ApplicationClass applicationClass;
    private ErrorResponseHandler errorResponseHandler;

    private List<GuaranteeItem> ICheckItemList;
    private List<Attachment> attachmentList;
    private List<Ship> shipList;
    private List<String> referenceList;
    private Ship selectedShip;
    private int projectPosition = 0;
    private User user;
    private List<Attachment> deletedAttachments;

    private boolean isRetrievingToken = false;
    private int currentRequest;
    private int referencePosition = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationClass = ApplicationClass.getInstance();
        requestQueue = applicationClass.getRequestQueue();
        dbTransaction = new SyncDBTransaction(this);
        errorResponseHandler = new ErrorResponseHandler(this);

        ICheckItemList = new ArrayList<>();
        attachmentList = new ArrayList<>();
        deletedAttachments = new ArrayList<>();
        referenceList = new ArrayList<>();
        shipList = new ArrayList<>();

        /**Get selected projects from local db**/
        setSelectedProject();

        /**Check if there are changes on item then do sync**/
        bulkSyncRemarks();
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

        switch(requestCode){
            /**Common Information**/
            case 301:
                handleListResponse(response);
                shipList.addAll(dbTransaction.getAll(Ship.class));
                Log.i("SERVICE TAG", "get-project-list");
                requestGetReferenceItems();
                break;
            case 302:
                handleListResponse(response);
                Log.i("SERVICE TAG", "get-users");
                requestGetSuppliers();
                break;
            case 307:
                handleListResponse(response);
                Log.i("SERVICE TAG", "get-suppliers");
                stopSelf();
                break;

            /**Remarks**/
            case 401:
                Log.i("DASHBOARD_SERVICES", "success remarks list");
                deleteDeletedActionList();
                handleListResponse(response);
                requestGetAttachments();
                break;
            case 601:
                handleSyncRemarks(response);
                showToast(getString(R.string.sync_done_syncing_items));
                attachmentPosition = 0;
                bulkAttachment();
                break;

            /**Attachments**/
            case 506:
                Log.i("DASHBOARD_SERVICES", "success attachments list");
                handleListResponse(response);
                loadLocalUploadFile();
                requestGetProjects();
                break;
            case 503:
                handleSyncAttachment(response, attachmentPosition);
                attachmentPosition++;
                requestSyncAttachment(attachmentPosition);
                break;
            case 602:
                handleSyncDeleteAttachments(response);
                requestGetRemarks();
                break;
            /**Reference Items**/
            case 308:
                Log.i("SERVICE_TAG", "success reference" + referencePosition);
                handleReferenceResponse(response);
                requestGetUsers();
                break;
            case 101:
                handleSuccessfulRefreshToken(response);
                break;
        }
    }

    @Override
    public void onFailed(int currentRequest, String cause) {
        if (cause.equalsIgnoreCase("Expired token") && !isRetrievingToken) {
            this.currentRequest = currentRequest;
            isRetrievingToken = true;
            ApplicationClass.refreshToken(this);
            return;
        }

        switch (currentRequest) {
            case 301:
                projectPosition = 0;
                requestGetReferenceItems();
                break;
            case 302:
                requestGetSuppliers();
                break;
            case 307:
                stopSelf();
                break;
            case 308:
                requestGetUsers();
                break;
            case 401:
                requestGetAttachments();
                break;
            case 503:
                attachmentPosition++;
                requestSyncAttachment(attachmentPosition);
                break;
            case 506:
                requestGetProjects();
                break;
            case 601:
                requestGetProjects();
                break;
            case 602:
                requestGetRemarks();
                break;
            case 101:
                stopSelf();
                break;
        }
    }

    private void handleSuccessfulRefreshToken(Object response) {
        isRetrievingToken = false;
        Login loginResponse = (Login) response;
        ApplicationClass.getInstance().saveToken(loginResponse.getAccessToken(), loginResponse.getRefreshToken());
        handleRefreshToken();
    }

    private void handleRefreshToken() {
        switch (currentRequest) {
            case 301:
                requestGetProjects();
                break;
            case 302:
                requestGetUsers();
                break;
            case 303:
                requestGetVenues();
                break;
            case 304:
                requestGetDecks();
                break;
            case 305:
                requestGetDisciplines();
                break;
            case 307:
                requestGetSuppliers();
                break;
            case 308:
                requestGetReferenceItems();
                break;
            case 401:
                requestGetRemarks();
                break;
            case 503:
                requestSyncAttachment(attachmentPosition);
                break;
            case 506:
                requestGetAttachments();
                break;
            case 601:
                bulkSyncRemarks();
                break;
            case 602:
                bulkDeleteAttachments();
                break;
        }
    }

    private void requestGetProjects() {
        errorResponseHandler.setRequestCode(301);
        Request request = CommonAPI.getProjectList(301, this, errorResponseHandler);
        request.setTag("REQUEST_TAG_SERVICE");
        requestQueue.add(request);
    }

    private void requestGetVenues() {
        errorResponseHandler.setRequestCode(303);
        Request request = CommonAPI.getAreaVenues(303, "",  this, errorResponseHandler);
        request.setTag("REQUEST_TAG_SERVICE");
        requestQueue.add(request);
    }

    private void handleListResponse(Object response) {
        List<?> remarks = (List<?>) response;
        dbTransaction.add(remarks);
    }

    private void requestGetDecks() {
        errorResponseHandler.setRequestCode(304);
        Request request = CommonAPI.getDecks(304, this, errorResponseHandler);
        request.setTag("REQUEST_TAG_SERVICE");
        requestQueue.add(request);
    }
    private void requestGetDisciplines() {
        errorResponseHandler.setRequestCode(305);
        Request request = CommonAPI.getAllDisciplines(305, this, errorResponseHandler);
        request.setTag("REQUEST_TAG_SERVICE");
        requestQueue.add(request);
    }

    private void requestGetSuppliers() {
        errorResponseHandler.setRequestCode(307);
        Request request = CommonAPI.getSuppliers(307, this, errorResponseHandler);
        request.setTag("REQUEST_TAG_SERVICE");
        requestQueue.add(request);
    }

    private void requestGetUsers() {
        errorResponseHandler.setRequestCode(302);
        Request request = UserAPI.getUsers(302, this, errorResponseHandler);
        request.setTag("REQUEST_TAG_SERVICE");
        requestQueue.add(request);
    }

    private void deleteDeletedActionList(){
        List<GuaranteeItem> listFromLocal = new ArrayList<>();

        if(!getListFromLocal().isEmpty()) {
            listFromLocal.addAll(getListFromLocal());
            for (GuaranteeItem action : listFromLocal) {
                if (action.isSync()) {
                    dbTransaction.delete(GuaranteeItem.class, action);
                }
            }
            ICheckItemList.clear();
        }
    }

    private void requestGetRemarks() {
        errorResponseHandler.setRequestCode(401);
        Request request = GuaranteeAPI.getGuaranteeClaims(401, getRemarkRequestParameters(), this, errorResponseHandler);
        request.setTag("REQUEST_TAG_SERVICE");
        requestQueue.add(request);
    }

    private List<GuaranteeItem> getListFromLocal(){
        List<GuaranteeItem> remarks_from_local = new ArrayList<>();

        remarks_from_local.addAll(dbTransaction.getActionsWithFilterForDelete(GuaranteeItem.class, getRemarkRequestParameters(), new ArrayList<>()));

        return remarks_from_local;
    }

    private GuaranteeItemData getRemarkRequestParameters() {
        GuaranteeItemData params = new GuaranteeItemData();
        params.setProjectId(selectedShip.getProjectId());
        return params;
    }

    private void setSelectedProject(){
        if(applicationClass.getProjectId() != null)
            selectedShip = (Ship) dbTransaction.getDynamicRealmObject(Ship.class, "projectId", applicationClass.getProjectId());

    }

    private void requestGetAttachments(){
        errorResponseHandler.setRequestCode(506);
        Request request = GuaranteeAPI.getAttachments(506, "", this, errorResponseHandler);
        request.setTag("REQUEST_TAG_SERVICE");
        requestQueue.add(request);
    }

    private void loadLocalUploadFile(){
        attachmentList.clear();
        attachmentList.addAll(dbTransaction.getDynamicRealmListObject(Attachment.class, "userId", user.getId()));
    }

    private void bulkSyncRemarks(){
        ICheckItemList.clear();
        ICheckItemList.addAll(dbTransaction.getUnsyncObjects(GuaranteeItem.class));
        if(ICheckItemList != null) {
            if(ICheckItemList.size() != 0) {
                requestSyncRemarks(BulkHelper.formatBulkActionList(getApplicationContext()));
            }else{
                bulkAttachment();
            }
        }else{
            bulkAttachment();
        }
    }

    private void requestSyncRemarks(List<GuaranteeItemData> bulkList) {
        errorResponseHandler.setRequestCode(601);
        Request request = BulkAPI.bulkSyncEntry(601, bulkList, this, errorResponseHandler);
        request.setTag("REQUEST_TAG_SERVICE");
        requestQueue.add(request);
    }

    private void handleSyncRemarks(Object response) {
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
        if (position + 1 <= attachmentList.size()) {
            Attachment attachmentItem = attachmentList.get(position);
            String mPath = String.format("%s/%s", ImageHelper.getAttachmentPath(getApplicationContext()), attachmentItem.getFilenamePath());
            errorResponseHandler.setRequestCode(503);
            Request request = CommonAPI.uploadAttachments(503, attachmentItem.getParentId(), mPath, this, errorResponseHandler);
            request.setTag("REQUEST_TAG_SERVICE");
            requestQueue.add(request);
        }else{
            bulkDeleteAttachments();
        }
    }

    private void bulkAttachment(){
        attachmentList.clear();
        attachmentList.addAll(dbTransaction.getUnsyncAttachments(Attachment.class));

        if(attachmentList != null) {
            if(attachmentList.size() != 0) {
                int count = 0;
                attachmentPosition = count;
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
        ImageHelper.renameFile(getApplicationContext(),
                attachmentList.get(attachmentPosition).getFilenamePath(),
                attachmentItem.getFilenamePath());

        Attachment imageLocal = (Attachment) dbTransaction.copyFromRealm(attachmentList.get(attachmentPosition));
        imageLocal.setUploadedId(attachmentItem.getUploadedId().replace(".0",""));
        imageLocal.setFilenamePath(attachmentItem.getFilenamePath());
        imageLocal.setParentId(imageLocal.getParentId());
        imageLocal.setSync(true);

        dbTransaction.add(imageLocal);
        dbTransaction.deleteRealmObject(Attachment.class, attachmentList.get(attachmentPosition).getUploadedId(), "uploadedId");
    }

    private void requestSyncDeletedAttachment(List<GuaranteeItemData> bulkList) {
        errorResponseHandler.setRequestCode(602);
        Request request = BulkAPI.bulkDeleteAttachment(602, bulkList, this, errorResponseHandler);
        request.setTag("REQUEST_TAG_SERVICE");
        requestQueue.add(request);
    }

    private void bulkDeleteAttachments() {
        deletedAttachments.clear();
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
        List<BulkModel> bulkModelList = (List<BulkModel>) response;
        if(bulkModelList.size() != 0)
            for(BulkModel model : bulkModelList) {
                dbTransaction.deleteRealmObject(Attachment.class, model.getId(), "uploadedId");
            }
    }

    private void requestGetReferenceItems() {
        errorResponseHandler.setRequestCode(308);
        Request request = CommonAPI.getReferenceItems(308, this, errorResponseHandler);
        request.setTag("REQUEST_TAG_SERVICE");
        requestQueue.add(request);
    }

    private void handleReferenceResponse(Object response) {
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

    private void showToast(final String mMessage) {
        Runnable inToast = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), mMessage, Toast.LENGTH_SHORT).show();
            }
        };

        Handler myHandler = new Handler(Looper.getMainLooper());
        myHandler.postDelayed(inToast, 300);
    }

}
