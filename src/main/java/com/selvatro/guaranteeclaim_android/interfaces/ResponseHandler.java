package com.selvatro.guaranteeclaim_android.interfaces;

/**
 * Receives the outcome of a server request. The request code passed when the request was built
 * comes back unchanged, so one handler can serve several requests.
 */
public interface ResponseHandler {

    /**
     * The request succeeded; response is the parsed data (its type depends on the request).
     */
    void onSuccess(int requestCode, Object response);

    /**
     * The request failed; message is the server's message or a connection problem text.
     */
    void onFailed(int requestCode, String message);
}
