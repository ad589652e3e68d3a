package com.selvatro.guaranteeclaim_android.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A file attached to a claim (parentId = the claim's id). A server attachment has id ==
 * uploadedId == its server id and filename == filenamePath == its stored file name. A file added
 * on the device has id == uploadedId == a local id until it is uploaded, and is then stored again
 * under the server's id.
 */
public class Attachment extends RealmObject implements UploadedAttachment {

    @SerializedName("id")
    private String id;
    /**
     * Realm primary key, so at most one stored Attachment exists per uploadedId.
     */
    @SerializedName("uploaded_id")
    @PrimaryKey
    private String uploadedId;
    @SerializedName("parent_id")
    private String parentId;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("filename")
    private String filename;
    /**
     * The file's name inside the attachment folder (or a full path when it contains a slash).
     */
    @SerializedName("filename_path")
    private String filenamePath;
    /**
     * False while a file added or deleted on the device has not reached the server. Not sent by
     * the server, so parsed attachments start synced.
     */
    private boolean isSync = true;
    /**
     * True once the user deleted the attachment on the device; the row stays until the server
     * confirms the deletion.
     */
    private boolean isDeleted = false;

    //region Getter-Setter_Region
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getUploadedId() {
        return uploadedId;
    }

    public void setUploadedId(String uploadedId) {
        this.uploadedId = uploadedId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The filename field.
     */
    @Override
    public String getFileName() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilenamePath() {
        return filenamePath;
    }

    public void setFilenamePath(String filenamePath) {
        this.filenamePath = filenamePath;
    }

    public boolean isSync() {
        return isSync;
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }
    //endregion
}
