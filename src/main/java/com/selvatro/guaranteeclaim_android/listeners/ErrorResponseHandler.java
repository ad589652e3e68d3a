package com.selvatro.guaranteeclaim_android.listeners;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvatro.guaranteeclaim_android.interfaces.ResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Volley error listener that turns a failed request into ResponseHandler.onFailed. With no reply
 * at all (timeout, no connection) the message is "Problem Connecting to Server"; a reply whose
 * body is a JSON object carrying a non-empty "message" passes that message on (e.g. "Expired
 * token"); any other reply gives "Problem Connecting to Server" as well.
 */
public class ErrorResponseHandler implements Response.ErrorListener {

    public static final String CONNECTION_PROBLEM = "Problem Connecting to Server";

    private int requestCode;
    private ResponseHandler responseHandler;

    public ErrorResponseHandler(ResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    public ErrorResponseHandler(int requestCode, ResponseHandler responseHandler) {
        this.requestCode = requestCode;
        this.responseHandler = responseHandler;
    }

    /**
     * Sets the code reported to onFailed. A shared handler must be given the code of each request
     * before that request is sent.
     */
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NetworkResponse networkResponse = error == null ? null : error.networkResponse;
        if (networkResponse == null) {
            responseHandler.onFailed(requestCode, CONNECTION_PROBLEM);
            return;
        }
        String message = readMessage(networkResponse);
        responseHandler.onFailed(requestCode, message != null ? message : CONNECTION_PROBLEM);
    }

    /**
     * The non-empty "message" of a JSON object body, else null.
     */
    private static String readMessage(NetworkResponse response) {
        if (response.data == null || response.data.length == 0) {
            return null;
        }
        try {
            JSONObject body = new JSONObject(new String(response.data, "UTF-8"));
            String message = body.optString("message", "");
            return message.isEmpty() || body.isNull("message") ? null : message;
        } catch (JSONException | UnsupportedEncodingException e) {
            return null;
        }
    }
}
