/*
 * Builds Volley requests for signing in, listing users and renewing the access token. login and
 * refreshToken POST form fields through VolleyPostRequestHelper, and both turn a successful
 * APIResponse into a Login object; getUsers issues a GET with the token in the query string and
 * yields a list of People. Each method returns a Request with the SocketTimeOut retry policy for
 * the caller to enqueue, and reports through the ResponseHandler with the caller's requestCode.
 * login alone installs its own error listener and turns transport errors into onFailed messages;
 * the other two pass errors to the listener the caller supplies.
 */
package com.selvatro.guaranteeclaim_android.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvatro.guaranteeclaim_android.business.ApplicationClass;
import com.selvatro.guaranteeclaim_android.constants.APIConstants;
import com.selvatro.guaranteeclaim_android.helpers.VolleyPostRequestHelper;
import com.selvatro.guaranteeclaim_android.interfaces.ResponseHandler;
import com.selvatro.guaranteeclaim_android.models.APIResponse;
import com.selvatro.guaranteeclaim_android.models.Login;
import com.selvatro.guaranteeclaim_android.models.OAuthentication;
import com.selvatro.guaranteeclaim_android.models.People;
import com.selvatro.guaranteeclaim_android.utilities.GSONUtility;
import com.selvatro.guaranteeclaim_android.utilities.SocketTimeOut;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserAPI {

    /**
     * No access token is read from ApplicationClass here; the body carries only email, password
     * and the client secret under secret_key.
     */
    public static Request login(final int requestCode, OAuthentication oAuth, final ResponseHandler responseHandler){
        String url = String.format("%s/%s/%s",
                APIConstants.DOMAIN,
                "Auth",
                "Login_v2");
        Map<String, String> params = new HashMap<>();
        params.put("email", oAuth.getEmail());
        params.put("password", oAuth.getPassword());
        params.put("secret_key", oAuth.getClientSecret());

        Request request = new VolleyPostRequestHelper(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                APIResponse apiResponse = GSONUtility.createGsonBuilder().create().fromJson(response.toString(), APIResponse.class);
                if (apiResponse.isSuccess()) {
                    // getData() is re-serialized and parsed as Login, giving the handler a typed
                    // object rather than the raw payload.
                    Login login = GSONUtility.createGsonBuilder().create().fromJson(new Gson().toJson(apiResponse.getData()), Login.class);
                    responseHandler.onSuccess(requestCode, login);
                } else {
                    responseHandler.onFailed(requestCode, apiResponse.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley leaves networkResponse null when no HTTP reply arrived, as on a timeout
                // or a lost connection, so this check has to come before statusCode is read or a
                // NullPointerException follows.
                if (error.networkResponse == null) {
                    responseHandler.onFailed(requestCode, "Problem Connecting to Server");
                } else if (error.networkResponse.statusCode == 401) {
                    responseHandler.onFailed(requestCode, "WRONG USERNAME/PASSWORD");
                } else {
                    responseHandler.onFailed(requestCode, "Problem Connecting to Server");
                }
            }
        });

        request.setRetryPolicy(SocketTimeOut.getRetryPolicy());
        return request;
    }

    public static Request getUsers(final int requestCode, final ResponseHandler responseHandler, Response.ErrorListener errorListener){

        ApplicationClass applicationClass = ApplicationClass.getInstance();

        // With the literals filled in, the URL reads
        // DOMAIN/new_building/guarantee_claim/v2/GuaranteeClaim_mobile/getUsers?access_token=<token>,
        // with the token placed into the URL as returned by getAccessToken().
        String url = String.format("%s/%s/%s/%s/%s/%s?%s=%s",
                APIConstants.DOMAIN,
                "new_building",
                "guarantee_claim",
                "v2",
                "GuaranteeClaim_mobile",
                "getUsers",
                "access_token",
                applicationClass.getAccessToken());


        // Passing null as the JSON body makes JsonObjectRequest use GET, unlike the POST helper
        // used by the other calls.
        Request request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                APIResponse apiResponse = GSONUtility.createGsonBuilder().create().fromJson(response.toString(), APIResponse.class);
                if (apiResponse.isSuccess()) {

                    // The TypeToken keeps the People element type through erasure, so the handler
                    // gets a list of People objects.
                    List<People> peoples = GSONUtility.createGsonBuilder().create().fromJson(new Gson().toJson(apiResponse.getData()), new TypeToken<ArrayList<People>>() {
                    }.getType());
                    responseHandler.onSuccess(requestCode, peoples);
                } else {
                    responseHandler.onFailed(requestCode, apiResponse.getMessage());
                }
            }
        }, errorListener);

        request.setRetryPolicy(SocketTimeOut.getRetryPolicy());
        return request;
    }


    /**
     * Both tokens come from oAuth rather than from ApplicationClass, so the caller decides which
     * refresh and access token pair is sent.
     */
    public static Request refreshToken(final int requestCode, OAuthentication oAuth, final ResponseHandler responseHandler, Response.ErrorListener errorListener){
        // The refresh endpoint is always called on the v2 path.
        String url = String.format("%s/%s/%s",
                    APIConstants.DOMAIN,
                    "Auth",
                    "refreshAccessToken").replaceAll("v3", "v2");
        // The body pairs the refresh token with the current access token and the client secret
        // under secret_key.
        Map<String, String> params = new HashMap<>();
        params.put("refresh_token", oAuth.getRefreshToken());
        params.put("access_token", oAuth.getAccessToken());
        params.put("secret_key", oAuth.getClientSecret());

        Request request = new VolleyPostRequestHelper(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                APIResponse apiResponse = GSONUtility.createGsonBuilder().create().fromJson(response.toString(), APIResponse.class);
                if (apiResponse.isSuccess()) {
                    // A successful refresh yields a Login object exactly as login does, so one
                    // handler branch can take the result of either call.
                    Login login = GSONUtility.createGsonBuilder().create().fromJson(new Gson().toJson(apiResponse.getData()), Login.class);
                    responseHandler.onSuccess(requestCode, login);
                } else {
                    responseHandler.onFailed(requestCode, apiResponse.getMessage());
                }
            }
        }, errorListener);

        request.setRetryPolicy(SocketTimeOut.getRetryPolicy());
        return request;
    }

}
