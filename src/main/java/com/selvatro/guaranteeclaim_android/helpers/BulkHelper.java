package com.selvatro.guaranteeclaim_android.helpers;

import android.content.Context;

import com.selvatro.guaranteeclaim_android.business.ApplicationClass;
import com.selvatro.guaranteeclaim_android.dao.SyncDBTransaction;
import com.selvatro.guaranteeclaim_android.models.Attachment;
import com.selvatro.guaranteeclaim_android.models.BulkModel;
import com.selvatro.guaranteeclaim_android.models.GuaranteeItem;
import com.selvatro.guaranteeclaim_android.models.GuaranteeItemData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the bulk sync requests from the local store and applies the server's answers to it.
 * Claims waiting for the server are the GuaranteeItems with isSync false; attachments waiting to
 * be deleted on the server are the Attachments with isDeleted true.
 */
public class BulkHelper {

    /**
     * The body of a bulk claim sync: {"access_token": <token>, "items": [GuaranteeItem.toJSON() of
     * each unsynced claim]}.
     */
    public static String formatBulkActions(Context context) {
        SyncDBTransaction<GuaranteeItem> dbTransaction = new SyncDBTransaction<>(context);
        JSONArray items = new JSONArray();
        for (GuaranteeItem item : dbTransaction.getUnsyncObjects(GuaranteeItem.class)) {
            items.put(item.toJSON());
        }
        return withAccessToken(items).toString();
    }

    /**
     * The body of a bulk attachment deletion: {"access_token": <token>, "items": [{"id":
     * uploadedId} of each attachment marked deleted]}.
     */
    public static String formatDeleteBulkAttachment(Context context) {
        SyncDBTransaction<Attachment> dbTransaction = new SyncDBTransaction<>(context);
        JSONArray items = new JSONArray();
        for (Attachment attachment : dbTransaction.getDeletedObjects(Attachment.class)) {
            JSONObject item = new JSONObject();
            try {
                item.put("id", attachment.getUploadedId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            items.put(item);
        }
        return withAccessToken(items).toString();
    }

    /**
     * The unsynced claims as form data, for BulkAPI.bulkSyncEntry.
     */
    public static List<GuaranteeItemData> formatBulkActionList(Context context) {
        SyncDBTransaction<GuaranteeItem> dbTransaction = new SyncDBTransaction<>(context);
        List<GuaranteeItemData> list = new ArrayList<>();
        for (GuaranteeItem item : dbTransaction.getUnsyncObjects(GuaranteeItem.class)) {
            list.add(new GuaranteeItemData(item));
        }
        return list;
    }

    /**
     * One entry per attachment marked deleted, whose id is the attachment's uploadedId, for
     * BulkAPI.bulkDeleteAttachment(List).
     */
    public static List<GuaranteeItemData> formatDeleteBulkAttachmentList(Context context) {
        SyncDBTransaction<Attachment> dbTransaction = new SyncDBTransaction<>(context);
        List<GuaranteeItemData> list = new ArrayList<>();
        for (Attachment attachment : dbTransaction.getDeletedObjects(Attachment.class)) {
            GuaranteeItemData data = new GuaranteeItemData();
            data.setId(attachment.getUploadedId());
            list.add(data);
        }
        return list;
    }

    /**
     * Applies one entry of the server's bulk answer. An added claim (isAdded) is stored again
     * under the server's id (model.getId()) in place of its local id (model.getLocalId()), marked
     * synced, and its attachments' parentId follows it. An updated claim (id model.getId()) is
     * marked synced. A claim no longer stored is left alone.
     */
    public static void addOrUpdateRemark(Context context, BulkModel model, boolean isAdded) {
        String newId = model.getId();
        String localId = model.getLocalId();

        if (!isAdded) {
            markSynced(context, newId);
            return;
        }

        SyncDBTransaction<GuaranteeItem> itemTransaction = new SyncDBTransaction<>(context);
        GuaranteeItem stored =
                itemTransaction.getDynamicRealmObject(GuaranteeItem.class, "id", localId);
        if (stored != null) {
            GuaranteeItem copy = itemTransaction.copyFromRealm(stored);
            copy.setId(newId);
            copy.setSync(true);
            itemTransaction.add(copy);
            itemTransaction.deleteRealmObject(GuaranteeItem.class, localId, "id");
        }

        // The attachments' primary key (uploadedId) does not change, so adding the detached copy
        // replaces each stored row.
        SyncDBTransaction<Attachment> attachmentTransaction = new SyncDBTransaction<>(context);
        List<Attachment> copies = attachmentTransaction.copyFromRealmList(
                attachmentTransaction.getDynamicRealmListObject(Attachment.class, "parentId", localId));
        for (Attachment attachment : copies) {
            attachment.setParentId(newId);
        }
        attachmentTransaction.add(copies);
    }

    private static void markSynced(Context context, String id) {
        SyncDBTransaction<GuaranteeItem> dbTransaction = new SyncDBTransaction<>(context);
        GuaranteeItem stored = dbTransaction.getDynamicRealmObject(GuaranteeItem.class, "id", id);
        if (stored != null) {
            GuaranteeItem copy = dbTransaction.copyFromRealm(stored);
            copy.setSync(true);
            dbTransaction.add(copy);
        }
    }

    private static JSONObject withAccessToken(JSONArray items) {
        JSONObject body = new JSONObject();
        try {
            body.put("access_token", ApplicationClass.getInstance().getAccessToken());
            body.put("items", items);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }
}
