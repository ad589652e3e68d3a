/*
 * Registers, replaces and removes this device's Firebase messaging token on the backend. It does
 * this with form POSTs to FireBaseMobile endpoints, each tagged with module "GuaranteeItem Log"
 * and the access token. The token values are read from ApplicationClass when each request is
 * built, so ApplicationClass must already hold the right tokens before a request is created.
 * Replies are parsed into APIResponse, and only the message string is passed to the
 * ResponseHandler. Each request is returned unqueued for the caller to add.
 */
package com.selvatro.guaranteeclaim_android.api;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvatro.guaranteeclaim_android.business.ApplicationClass;
import com.selvatro.guaranteeclaim_android.constants.APIConstants;
import com.selvatro.guaranteeclaim_android.helpers.VolleyPostRequestHelper;
import com.selvatro.guaranteeclaim_android.interfaces.ResponseHandler;
import com.selvatro.guaranteeclaim_android.models.APIResponse;
import com.selvatro.guaranteeclaim_android.utilities.GSONUtility;
import com.selvatro.guaranteeclaim_android.utilities.SocketTimeOut;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds only stateless static factories. The requestCode passed in is returned unchanged in every
 * callback.
 */
public class FirebaseAPI {

    /**
     * Takes no ErrorListener. Transport failures are mapped to onFailed text below, so every
     * outcome of this request reaches the ResponseHandler.
     */
    public static Request updateFirebaseToken(final int requestCode, final ResponseHandler responseHandler) {

        ApplicationClass appClass = ApplicationClass.getInstance();

        String strURL = String.format(
                "%s/%s/%s",
                APIConstants.DOMAIN,
                "FireBaseMobile",
                "updateFirebaseToken");

        // Sends both the old and the new token in the same POST. Both are read from
        // ApplicationClass at this point.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", appClass.getAccessToken());
        params.put("module", "GuaranteeItem Log");
        params.put("new_token", appClass.getNewFirebaseToken());
        params.put("old_token", appClass.getOldFirebaseToken());
        
        VolleyPostRequestHelper request = new VolleyPostRequestHelper(Request.Method.POST,
                strURL, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        APIResponse apiResponse = GSONUtility.createGsonBuilder().create().fromJson(response.toString(), APIResponse.class);

                        if(apiResponse.isSuccess()) {
                            // Success delivers the server's message text, not any data.
                            responseHandler.onSuccess(requestCode, apiResponse.getMessage());
                        } else {
                            responseHandler.onFailed(requestCode, apiResponse.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Keeping this mapping inside means callers of updateFirebaseToken never see a
                    // raw VolleyError.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A NoConnectionError is reported with the "No Internet Connection." text.
                        // Any other error, including a timeout, gets the generic message.
                        if (error instanceof NoConnectionError) {
                            responseHandler.onFailed(requestCode, "No Internet Connection.");
                        } else {
                            responseHandler.onFailed(requestCode, "Problem Connecting to Server");
                        }
                    }
                });

        // Uses the same normal retry policy as the other two token calls.
        request.setRetryPolicy(SocketTimeOut.getRetryPolicy());

        return request;
    }

    /**
     * Registers the current token under the key "token", without an old_token. Transport errors go
     * to the caller's ErrorListener instead of the ResponseHandler.
     */
    public static Request saveFirebaseToken(final int requestCode, final ResponseHandler responseHandler,
                                            Response.ErrorListener errorListener) {

        ApplicationClass appClass = ApplicationClass.getInstance();

        String strURL = String.format(
               "%s/%s/%s",
               APIConstants.DOMAIN,
               "FireBaseMobile",
               "saveFirebaseToken");

        Map<String, String> params = new HashMap<>();
        params.put("access_token", appClass.getAccessToken());
        params.put("module", "GuaranteeItem Log");
        // getNewFirebaseToken is read now, so saving before ApplicationClass holds the token would
        // send whatever value it has at that moment.
        params.put("token", appClass.getNewFirebaseToken());

        VolleyPostRequestHelper request = new VolleyPostRequestHelper(Request.Method.POST, strURL, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        APIResponse apiResponse = GSONUtility.createGsonBuilder().create().fromJson(response.toString(), APIResponse.class);

                        if(apiResponse.isSuccess()) {
                            responseHandler.onSuccess(requestCode, apiResponse.getMessage());
                        } else {
                            responseHandler.onFailed(requestCode, apiResponse.getMessage());
                        }
                    }
                },
                errorListener);

        request.setRetryPolicy(SocketTimeOut.getRetryPolicy());

        return request;
    }

    /**
     * Asks the server to remove the token that getNewFirebaseToken returns. It must therefore be
     * built while ApplicationClass still holds the token to be removed.
     */
    public static Request deleteFirebaseToken(final int requestCode, final ResponseHandler responseHandler,
                                                   Response.ErrorListener errorListener) {

        ApplicationClass appClass = ApplicationClass.getInstance();

        String strURL = String.format(
                "%s/%s/%s",
                APIConstants.DOMAIN,
                "FireBaseMobile",
                "deleteFirebaseToken");

        Map<String, String> params = new HashMap<>();
        params.put("access_token", appClass.getAccessToken());
        params.put("module", "GuaranteeItem Log");
        // Sends the same token field as saveFirebaseToken. Save and delete are told apart only by
        // the endpoint path.
        params.put("token", appClass.getNewFirebaseToken());

        VolleyPostRequestHelper request = new VolleyPostRequestHelper(Request.Method.POST, strURL, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        APIResponse apiResponse = GSONUtility.createGsonBuilder().create().fromJson(response.toString(), APIResponse.class);

                        if(apiResponse.isSuccess()) {
                            responseHandler.onSuccess(requestCode, apiResponse.getMessage());
                        } else {
                            responseHandler.onFailed(requestCode, apiResponse.getMessage());
                        }
                    }
                },
                errorListener);

        // Network failures here are reported through the caller's ErrorListener, not through
        // onFailed.
        request.setRetryPolicy(SocketTimeOut.getRetryPolicy());

        return request;
    }
}
