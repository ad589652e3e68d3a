/*
 * Keeps the Firebase registration token current. When Firebase reports a new token, the current
 * one is kept as the old token where that applies and the new one is saved. An update request is
 * queued when the app's flag asks for it, and an in-process broadcast announces the token. Request
 * results are only logged.
 */
package com.selvatro.guaranteeclaim_android.services;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.selvatro.guaranteeclaim_android.api.FirebaseAPI;
import com.selvatro.guaranteeclaim_android.business.ApplicationClass;
import com.selvatro.guaranteeclaim_android.constants.APIRequestCode;
import com.selvatro.guaranteeclaim_android.dao.SyncDBTransaction;
import com.selvatro.guaranteeclaim_android.interfaces.ResponseHandler;

public class FirebaseInstanceIDService extends FirebaseInstanceIdService implements ResponseHandler {

    private static final String TAG = "FirebaseInstanceIDService";
    private SyncDBTransaction dbTransaction;
    private RequestQueue requestQueue;
    private ApplicationClass applicationClass;

    /**
     * These collaborators are set here because onTokenRefresh uses applicationClass and
     * requestQueue.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        applicationClass = ApplicationClass.getInstance();
        dbTransaction = new SyncDBTransaction(this);
        requestQueue = applicationClass.getRequestQueue();
    }

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        // The token is saved before sending, so the stored pair already holds the refreshed token
        // when the update request is queued.
        storeRegIdInPref(refreshedToken);
        sendRegistrationToServer(refreshedToken);

        // Notify UI that registration has completed.
        Intent registrationComplete = new Intent("registrationComplete");
        // Receivers registered through LocalBroadcastManager for the "registrationComplete" action
        // get the token under the "token" extra; the broadcast stays inside this process.
        registrationComplete.putExtra("token", refreshedToken);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    private void sendRegistrationToServer(String token){
        Log.i("FIREBASE_TAG", "sendRegistrationToServer");
        // The request is sent only when the update flag is set. The token argument is not passed
        // on; FirebaseAPI gets only the request code and this callback.
        if(applicationClass.isUpdateFirebaseToken()) {
            requestUpdateFirebaseToken();
        }
    }

    private void storeRegIdInPref(String token) {
        // Example: with new token A stored, the old-token flag set and a user logged in, a refresh
        // to B saves A as old and B as new. Otherwise only the new slot changes.
        if(applicationClass.isWithOldFirebaseToken() && applicationClass.isLoggedIn()){
            String newToken = applicationClass.getNewFirebaseToken();
            applicationClass.saveOldFirebaseToken(newToken);
        }

        applicationClass.saveNewFirebaseToken(token);
    }

    @Override
    public void onSuccess(int requestCode, Object response) {
        // Only the token update code is logged; any other code is ignored.
        if(requestCode == APIRequestCode.CODE_FIREBASE_UPDATE_TOKEN) {
            Log.i("FIREBASE_TAG", "sendRegistrationToServer: " + response);
        }
    }

    @Override
    public void onFailed(int requestCode, String cause) {
        if(requestCode == APIRequestCode.CODE_FIREBASE_UPDATE_TOKEN) {
            Log.i("FIREBASE_TAG", "sendRegistrationToServer: " + cause);
        }
    }

    private void requestUpdateFirebaseToken() {
        // No error handler is passed, so both outcomes arrive through onSuccess and onFailed of
        // this service.
        Request request = FirebaseAPI.updateFirebaseToken(APIRequestCode.CODE_FIREBASE_UPDATE_TOKEN, this);
        request.setTag("REQUEST_TAG_SERVICE");
        requestQueue.add(request);
    }
}
