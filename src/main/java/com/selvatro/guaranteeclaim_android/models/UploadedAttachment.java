package com.selvatro.guaranteeclaim_android.models;

/**
 * An attachment as the server knows it after an upload: its stored file name and its server id.
 */
public interface UploadedAttachment {

    /**
     * The file name the server stored the file under.
     */
    String getFileName();

    /**
     * The server's id of the attachment.
     */
    String getUploadedId();
}
