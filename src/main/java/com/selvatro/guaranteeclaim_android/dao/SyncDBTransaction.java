/*
 * Wraps the default Realm database in generic helpers that insert, update, query and delete
 * objects of a Realm model class T. Every method opens its own default instance; writes run inside
 * executeTransaction and close the instance afterwards, while most queries hand back live managed
 * results and leave the instance open so those results stay valid. Methods that need detached data
 * copy through copyFromRealm before closing. Attachments are soft-deleted through isDeleted and
 * isSync flags, which getDeletedObjects and the unsync queries then read.
 */
package com.selvatro.guaranteeclaim_android.dao;

import android.content.Context;
import android.support.annotation.Nullable;

import com.selvatro.guaranteeclaim_android.helpers.StringHelper;
import com.selvatro.guaranteeclaim_android.models.Attachment;
import com.selvatro.guaranteeclaim_android.models.FilterDataList;
import com.selvatro.guaranteeclaim_android.models.GuaranteeItem;
import com.selvatro.guaranteeclaim_android.models.GuaranteeItemData;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

public class SyncDBTransaction<T extends RealmObject> extends DBTransaction<T> {

    private Context context;

    public SyncDBTransaction(Context context){
        this.context = context;
    }

    /**
     * Inserts the object or overwrites the stored one with the same primary key, so T needs a
     * primary key for copyToRealmOrUpdate.
     */
    @Override
    public boolean add(final T object) {
        boolean ret = false;
         Realm mRealm = Realm.getDefaultInstance();
         mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(object);
            }
        });
        mRealm.close();

        return ret;
    }

    /**
     * The whole list is written in one transaction, so if one object fails, executeTransaction
     * cancels and none are stored.
     */
    @Override
    public boolean add(final List<T> objects) {
        boolean ret = false;
        Realm mRealm = Realm.getDefaultInstance();
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(objects);
            }
        });
        mRealm.close();
        return ret;
    }

    /**
     * The object must be managed by the default Realm on this thread: deleteFromRealm needs its
     * own Realm in a write transaction, and getDefaultInstance on the same thread returns that
     * same instance. A null object does nothing.
     */
    @Override
    public boolean delete(Class<T> className,final T object) {

        boolean ret = false;

        Realm mRealm = Realm.getDefaultInstance();

        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                if(object!=null)
                    object.deleteFromRealm();
            }
        });
        mRealm.close();

        return ret;
    }

    /**
     * Same upsert as add, so an object with no stored match is inserted rather than rejected.
     */
    @Override
    public boolean update(final T object) {
        Realm mRealm = Realm.getDefaultInstance();
        boolean ret = false;

        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(object);
            }
        });

        mRealm.close();

        return ret;
    }

    @Override
    public boolean isExisting(Class<T> className,Object fieldValue) {
        Realm mRealm = Realm.getDefaultInstance();
        RealmResults results = null;
        if(fieldValue instanceof String) {
        }

        mRealm.close();
        if(results!=null)
            return results.size()>0;
        return false;
    }

    /**
     * Returns live RealmResults; the instance stays open because closing it would invalidate them,
     * and they can only be read on the calling thread.
     */
    @Override
    public List<T> getAll(Class<T> className) {
        Realm mRealm = Realm.getDefaultInstance();
        return  mRealm.where(className).findAll();
    }

    @Override
    public void deleteAll(final Class<T> className) {
        Realm mRealm = Realm.getDefaultInstance();

        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(className);
            }
        });
        mRealm.close();
    }

    /**
     * Returns a managed object, or null when the class has no rows.
     */
    public T getFirstObject(Class<T> className) {
        Realm mRealm = Realm.getDefaultInstance();
        return mRealm.where(className).findFirst();
    }

    /**
     * Looks up and deletes within one transaction on the transaction's own Realm; no match leaves
     * the store untouched.
     */
    public void deleteRealmObject(final Class<T> className, final String id, final String key) {
        Realm mRealm = Realm.getDefaultInstance();

        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmObject obj = realm.where(className).equalTo(key, id).findFirst();
                if(obj!=null)
                    obj.deleteFromRealm();
            }
        });

        mRealm.close();
    }

    public T getDynamicRealmObject(Class<T> className,String key,String id){
        Realm mRealm = Realm.getDefaultInstance();
        return mRealm.where(className).equalTo(key,id).findFirst();
    }

    public List<T> getDynamicRealmListObject(Class<T> className,String key,String id){
        Realm mRealm = Realm.getDefaultInstance();
        return mRealm.where(className).equalTo(key,id).findAll();

    }

    /**
     * Returns a detached copy that stays usable after the instance closes; obj must be a valid
     * managed object, since copyFromRealm rejects unmanaged ones.
     */
    public T copyFromRealm(T obj){
        Realm mRealm = Realm.getDefaultInstance();
        T copy = mRealm.copyFromRealm(obj);
        mRealm.close();
        return copy;
    }

    public List<T> copyFromRealmList(List<T> listObj){
        Realm mRealm = Realm.getDefaultInstance();
        List<T> copy = mRealm.copyFromRealm(listObj);
        mRealm.close();
        return copy;
    }

    public List<T> getAllByShipId(Class<T> className,String id) {
        return Realm.getDefaultInstance().where(className).equalTo("projectId", id).findAll();

    }

    /**
     * ANDs one equalTo per filled filter field, sorts by rowNo ascending, then detaches the
     * results. getProjectId must not be null, as equals is called on it directly; other fields
     * that are null or empty are skipped. Example: projectId P1, area empty and discipline Mech
     * give projectId == P1 AND disciplineName == Mech.
     */
    public List<T> getActionsWithFilter(Class<T> className, GuaranteeItemData filterData,List<FilterDataList> filterDataList){
        Realm mRealm = Realm.getDefaultInstance();
        RealmQuery<T> realmQuery = mRealm.where(className);
        if(filterData!=null){
            if(!filterData.getProjectId().equals("")){
                realmQuery.equalTo("projectId",filterData.getProjectId());
            }
            if(filterData.getArea()!=null && !filterData.getArea().equals("")){
                realmQuery.equalTo("areaName",filterData.getArea());
            }
            if(null!=filterData.getClaimOwner() && !filterData.getClaimOwner().equals("")) {
                realmQuery.equalTo("claimOwner", filterData.getClaimOwner());
            }
            if(filterData.getDiscipline()!=null && !filterData.getDiscipline().equals("")) {
                realmQuery.equalTo("disciplineName", filterData.getDiscipline());
            }
        }

        List<T> list = realmQuery.sort("rowNo", Sort.ASCENDING).findAll();

        if(list!=null){
            // Copying happens before mRealm.close so the managed results are still valid;
            // copyFromRealmList only opens and closes an extra reference to the same instance.
            list = copyFromRealmList(list);
        }
        mRealm.close();
        return list;
    }

    /**
     * Same filter and sort, but returns managed live results on an open instance so the objects
     * can still be written or deleted. A null projectId does not throw here: "".equals(null) is
     * false, so the query then requires projectId to be null.
     */
    public List<T> getActionsWithFilterForDelete(Class<T> className, GuaranteeItemData filterData,List<FilterDataList> filterDataList){
        Realm mRealm = Realm.getDefaultInstance();
        RealmQuery<T> realmQuery = mRealm.where(className);
        if(filterData!=null){
            if(!"".equals(filterData.getProjectId())){
                realmQuery.equalTo("projectId",filterData.getProjectId());
            }

            if(filterData.getArea() != null && !"".equals(filterData.getArea())){
                realmQuery.equalTo("areaName",filterData.getArea());
            }
            if(filterData.getClaimOwner() != null && !filterData.getClaimOwner().equals("")) {
                realmQuery.equalTo("claimOwner", filterData.getClaimOwner());

            }
            if(filterData.getDiscipline() != null && !filterData.getDiscipline().equals("")) {
                realmQuery.equalTo("disciplineName", filterData.getDiscipline());
            }
        }
        return  realmQuery.sort("rowNo", Sort.ASCENDING).findAll();
    }

    /**
     * The projectId condition always applies; a null value switches to isNull, matching rows where
     * searchField holds no value.
     */
    public List<T> getItemsByColumnAndProjectId(Class<T> className, String projectId, String searchField, @Nullable String value){
        Realm mRealm = Realm.getDefaultInstance();
        RealmQuery<T> realmQuery = mRealm.where(className);
        realmQuery.equalTo("projectId",projectId);
        if(value == null){
            realmQuery.isNull(searchField);
        }else {
            realmQuery.equalTo(searchField,value);
        }

        return  realmQuery.findAll();
    }

    /**
     * Expects a match: the first row where fieldName equals fieldValue is detached before the
     * instance closes.
     */
    public T getObjectCopy(Class<T> className,String fieldName, String fieldValue){
        Realm mRealm = Realm.getDefaultInstance();
        T realmObj = mRealm.where(className).equalTo(fieldName, fieldValue)
                .findFirst();
        realmObj = mRealm.copyFromRealm(realmObj);
        mRealm.close();
        return realmObj;
    }

    /**
     * Overwrites the fields of the stored GuaranteeItem whose id matches actionData. className
     * must be GuaranteeItem for the cast, and the item must exist, since the result is used
     * without a null check; setters on the managed object write straight to the database.
     */
    public void updateGuaranteeItem(Class<T> className, GuaranteeItemData actionData) {
        Realm mRealm = Realm.getDefaultInstance();

        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The lookup uses the transaction's Realm, so the setters below may write.
                GuaranteeItem object = (GuaranteeItem) realm.where(className).equalTo("id", actionData.getId()).findFirst();

                object.setShipId(actionData.getShipId());
                object.setAreaName(actionData.getArea());
                object.setAreaId(actionData.getAreaId());
                object.setDisciplineName(actionData.getDiscipline());
                object.setDisciplineId(actionData.getDisciplineId());
                object.setComments(actionData.getComment());
                object.setStatus(actionData.getStatus());
                object.setDateOfClaim(actionData.getDateOfClaim());
                object.setPriority(actionData.getPriority());
                object.setImpact(actionData.getImpact());
                object.setDescriptionOfDefect(actionData.getTaskName());
                object.setRequestedAction(actionData.getRequestedAction());
                object.setWorkBy(actionData.getWorkBy());
                object.setClaimOwner(actionData.getClaimOwner());
                object.setClaimOwnerName(actionData.getClaimOwnerName());
                object.setDeckName(actionData.getDeck());

                object.setMakerPartNo(actionData.getMakerPartNo());
                object.setMakerPartname(actionData.getMakerPartName());
                object.setMakerName(actionData.getMakerName());
                object.setMakerSerialNo(actionData.getMakerSerialNo());
                object.setMakerModelNo(actionData.getMakerModelNo());

                object.setActionTaken(actionData.getActionTaken());
                object.setCreatedDate(actionData.getCreatedDate());
                object.setShipName(actionData.getShipName());
                object.setAreaManager(actionData.getAreaManager());
                object.setContractor(actionData.getContractor());
                object.setContractorEmail(actionData.getContractorEmail());
                object.setProjectId(actionData.getProjectId());
                object.setPunchlistId(actionData.getPunchlistId());
                object.setShipCode(actionData.getShipCode());

                //additional columns
                object.setModifiedBy(actionData.getModifiedBy());
                object.setModifiedDate(actionData.getModifiedDate());
                object.setPlannedStartdate(actionData.getPlannedStartdate());
                object.setPlannedFinishdate(actionData.getPlannedFinishdate());
                object.setEmark(actionData.getEmark());
                object.setFrameNo(actionData.getFrameNo());
                // The sync flag is taken from actionData, so the caller decides whether
                // getUnsyncObjects will return this record.
                object.setSync(actionData.isSync());


            }
        });

        mRealm.close();

    }

    /**
     * Always queries Attachment, whatever className is, ORing one parentId condition per split id:
     * ids splitting into a and b give parentId == a OR parentId == b. An empty split leaves the
     * query without conditions, so every attachment is returned.
     */
    public List<T> getUploadFileList(Class<T> className,String ids){
        Realm mRealm = Realm.getDefaultInstance();

        RealmQuery realmQuery = mRealm.where(Attachment.class);
        String arr[] =  StringHelper.splitStringArrayToArray(ids);
        boolean hasTerm = false;
        for (String str : arr)
        {
            if(!hasTerm) {
                realmQuery.equalTo("parentId", str);
                hasTerm = true;
            }else{
                realmQuery.or().equalTo("parentId",str);
            }
        }



        return realmQuery.findAll();
    }

    /**
     * Matches attachments the same way as getUploadFileList, queries outside the transaction and
     * deletes inside it on the same instance; with no ids after splitting, every attachment is
     * deleted.
     */
    public void deleteFileList(Class<T> className,String ids){
        Realm mRealm = Realm.getDefaultInstance();

        RealmQuery realmQuery = mRealm.where(Attachment.class);
        String arr[] =  StringHelper.splitStringArrayToArray(ids);
        boolean hasTerm = false;
        for (String str : arr)
        {
            if(!hasTerm) {
                realmQuery.equalTo("parentId", str);
                hasTerm = true;
            }else{
                realmQuery.or().equalTo("parentId",str);
            }
        }

        final RealmResults<T> results = realmQuery.findAll();
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                results.deleteAllFromRealm();
            }
        });

        mRealm.close();
    }

    /**
     * Marks the attachment deleted and unsynced instead of removing it, so getDeletedObjects finds
     * it and getUnsyncAttachments skips it. The id must exist, as the object is used without a
     * null check.
     */
    public void deleteUploadFileOffline(Class<T> className,String id){
        Realm mRealm = Realm.getDefaultInstance();

        final Attachment object = (Attachment)mRealm.where(className).equalTo("id", id).findFirst();
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                object.setDeleted(true);
                object.setSync(false);
            }
        });
        mRealm.close();

    }

    /**
     * Live results for records whose isSync is false, soft-deleted ones included.
     */
    public List<T> getUnsyncObjects(Class<T> className) {
        Realm realm = Realm.getDefaultInstance();
        return realm.where(className).equalTo("isSync",false).findAll();

    }

    public List<T> getUnsyncAttachments(Class<T> className) {
        Realm realm = Realm.getDefaultInstance();
        return realm.where(className).equalTo("isSync",false).equalTo("isDeleted",false).findAll();

    }

    public List<T> getDeletedObjects(Class<T> className) {
        Realm realm = Realm.getDefaultInstance();
        return realm.where(className).equalTo("isDeleted",true).findAll();

    }

    /**
     * RealmResults.sort returns a new view ordered by empName rather than reordering the list in
     * place.
     */
    public List<T> getPeopleListSorted(Class<T> className,String fieldName,String fieldValue){
        Realm realm = Realm.getDefaultInstance();
        RealmResults<T> list =  realm.where(className).equalTo(fieldName,fieldValue).findAll();
        list = list.sort("empName", Sort.ASCENDING);
        return list;
    }

    public List<T> getAllReferenceByProjectId(Class<T> className,String fieldName,String fieldValue){
        Realm realm = Realm.getDefaultInstance();
        RealmResults<T> list =  realm.where(className).equalTo(fieldName,fieldValue).findAll();
        list = list.sort("value", Sort.ASCENDING);
        return list;
    }



}
