/*
 * Builds Volley requests for the guarantee-claim backend and returns them unqueued, so the caller
 * must add each one to a RequestQueue for anything to happen. Most methods read the access token
 * from the ApplicationClass singleton and put it in the URL or the POST params. They parse the
 * JSON reply into an APIResponse envelope. On success they convert its data into typed models
 * before calling ResponseHandler.onSuccess; otherwise they pass the server message to onFailed.
 * Transport errors such as timeouts go only to the caller's ErrorListener. Downloads and the
 * upload use the extended retry policy, and all other requests use the normal one.
 */
package com.selvatro.guaranteeclaim_android.api;

import android.graphics.Bitmap;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvatro.guaranteeclaim_android.business.ApplicationClass;
import com.selvatro.guaranteeclaim_android.constants.APIConstants;
import com.selvatro.guaranteeclaim_android.helpers.InputStreamRequestHelper;
import com.selvatro.guaranteeclaim_android.helpers.VolleyMultiPartRequestHelper;
import com.selvatro.guaranteeclaim_android.helpers.VolleyPostRequestHelper;
import com.selvatro.guaranteeclaim_android.interfaces.ResponseHandler;
import com.selvatro.guaranteeclaim_android.models.APIResponse;
import com.selvatro.guaranteeclaim_android.models.Area;
import com.selvatro.guaranteeclaim_android.models.Attachment;
import com.selvatro.guaranteeclaim_android.models.ChartData;
import com.selvatro.guaranteeclaim_android.models.Deck;
import com.selvatro.guaranteeclaim_android.models.Discipline;
import com.selvatro.guaranteeclaim_android.models.Reference;
import com.selvatro.guaranteeclaim_android.models.Ship;
import com.selvatro.guaranteeclaim_android.models.Supplier;
import com.selvatro.guaranteeclaim_android.utilities.GSONUtility;
import com.selvatro.guaranteeclaim_android.utilities.SocketTimeOut;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds only static factories and no state. The caller's requestCode is echoed back on every
 * callback, so one ResponseHandler can serve several concurrent requests and tell their replies
 * apart.
 */
public class CommonAPI {

    /**
     * Fetches the projects available to the user for the guarantee_claim_v2 module and delivers
     * them as a List of Ship.
     */
    public static Request getProjectList(final int requestCode, final ResponseHandler responseHandler,
                                         Response.ErrorListener errorListener) {

        ApplicationClass appClass = ApplicationClass.getInstance();

        // The seven placeholders are filled in order. The result is
        // DOMAIN/General/getProjectListByUserModuleV2?module_link=guarantee_claim_v2&access_token=<token>.
        // The token is inserted without URL encoding.
        String strURL = String.format(
                "%s/%s/%s?%s=%s&%s=%s",
                APIConstants.DOMAIN,
                "General",
                "getProjectListByUserModuleV2",
                "module_link",
                "guarantee_claim_v2",
                "access_token",
                appClass.getAccessToken());

        // A null JSON body makes Volley's JsonObjectRequest issue a GET.
        Request request = new JsonObjectRequest(strURL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // The whole reply is first read as the generic envelope. Only isSuccess,
                        // getMessage and getData are used from it.
                        APIResponse apiResponse = GSONUtility.createGsonBuilder().create().fromJson(response.toString(), APIResponse.class);

                        if(apiResponse.isSuccess()) {

                            Gson gson = GSONUtility.createGsonBuilder().create();

                            // getData is serialized back to JSON text with a plain Gson and then
                            // parsed again with the configured Gson. This turns whatever generic
                            // shape the envelope held into typed Ship objects. The anonymous
                            // TypeToken subclass keeps the ArrayList<Ship> element type, which
                            // erasure would otherwise lose.
                            final List<Ship> shipList = gson.fromJson(new Gson().toJson(apiResponse.getData()), new TypeToken<ArrayList<Ship>>(){}.getType());

                            responseHandler.onSuccess(requestCode, shipList);

                        } else {

                            // A reply with success false still arrives here, not at the
                            // ErrorListener, so server-side refusals surface as onFailed with the
                            // server's own text.
                            responseHandler.onFailed(requestCode, apiResponse.getMessage());
                        }
                    }
                },
                errorListener);

        // Without this call Volley's default timeout and retry count would apply instead of the
        // app's shared policy.
        request.setRetryPolicy(SocketTimeOut.getRetryPolicy());

        return request;
    }

    /**
     * Returns a List of ChartData for one project, grouped by whatever column the server accepts.
     * projID and columnName go into the query string unencoded, so they must already be URL-safe.
     * With projID 12, the query is project_id=12&column=<columnName>&access_token=<token>.
     */
    public static Request getChartData(final int requestCode, String projID, String columnName, final ResponseHandler responseHandler,
                                         Response.ErrorListener errorListener) {

        ApplicationClass appClass = ApplicationClass.getInstance();

        String strURL = String.format(
                "%s/%s/%s?%s=%s&%s=%s&%s=%s",
                APIConstants.DOMAIN,
                "GuaranteeClaimMobile",
                "getChartData",
                "project_id",
                projID,
                "column",
                columnName,
                "access_token",
                appClass.getAccessToken());

        // Follows the same envelope-then-typed-list path as getProjectList, only with ChartData
        // elements.
        Request request = new JsonObjectRequest(strURL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        APIResponse apiResponse = GSONUtility.createGsonBuilder().create().fromJson(response.toString(), APIResponse.class);

                        if(apiResponse.isSuccess()) {

                            Gson gson = GSONUtility.createGsonBuilder().create();

                            final List<ChartData> chartDataList = gson.fromJson(new Gson().toJson(apiResponse.getData()), new TypeToken<ArrayList<ChartData>>(){}.getType());

                            responseHandler.onSuccess(requestCode, chartDataList);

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
     * Lists the areas of a single project, given by projID, as a List of Area. The request carries
     * only project_id and access_token.
     */
    public static Request getAreaVenues(final int requestCode, String projID, final ResponseHandler responseHandler,
                                         Response.ErrorListener errorListener) {

        ApplicationClass appClass = ApplicationClass.getInstance();

        String strURL = String.format(
                "%s/%s/%s?%s=%s&%s=%s",
                APIConstants.DOMAIN,
                "GuaranteeClaimMobile",
                "getAreas",
                "project_id",
                projID,
                "access_token",
                appClass.getAccessToken());

        Request request = new JsonObjectRequest(strURL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        APIResponse apiResponse = GSONUtility.createGsonBuilder().create().fromJson(response.toString(), APIResponse.class);

                        if(apiResponse.isSuccess()) {

                            Gson gson = GSONUtility.createGsonBuilder().create();

                            // The list can be empty if the server returns an empty array. That
                            // still goes to onSuccess, not to onFailed.
                            final List<Area> areaList = gson.fromJson(new Gson().toJson(apiResponse.getData()), new TypeToken<ArrayList<Area>>(){}.getType());

                            responseHandler.onSuccess(requestCode, areaList);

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
     * Decks are requested without any project filter. The only query parameter is the access
     * token, so every caller gets the same list for the same user.
     */
    public static Request getDecks(final int requestCode, final ResponseHandler responseHandler,
                                         Response.ErrorListener errorListener) {

        ApplicationClass appClass = ApplicationClass.getInstance();

        String strURL = String.format(
                "%s/%s/%s?%s=%s",
                APIConstants.DOMAIN,
                "GuaranteeClaimMobile",
                "getDecks",
                "access_token",
                appClass.getAccessToken());

        Request request = new JsonObjectRequest(strURL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        APIResponse apiResponse = GSONUtility.createGsonBuilder().create().fromJson(response.toString(), APIResponse.class);

                        if(apiResponse.isSuccess()) {

                            Gson gson = GSONUtility.createGsonBuilder().create();

                            // Uses the same double Gson conversion as the other list endpoints,
                            // here producing Deck objects.
                            final List<Deck> deckList = gson.fromJson(new Gson().toJson(apiResponse.getData()), new TypeToken<ArrayList<Deck>>(){}.getType());

                            responseHandler.onSuccess(requestCode, deckList);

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
     * Fetches every discipline with just the access token and delivers a List of Discipline.
     */
    public static Request getAllDisciplines(final int requestCode, final ResponseHandler responseHandler,
                                   Response.ErrorListener errorListener) {

        ApplicationClass appClass = ApplicationClass.getInstance();

        String strURL = String.format(
                "%s/%s/%s?%s=%s",
                APIConstants.DOMAIN,
                "GuaranteeClaimMobile",
                "getDisciplines",
                "access_token",
                appClass.getAccessToken());

        Request request = new JsonObjectRequest(strURL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        APIResponse apiResponse = GSONUtility.createGsonBuilder().create().fromJson(response.toString(), APIResponse.class);

                        if(apiResponse.isSuccess()) {

                            Gson gson = GSONUtility.createGsonBuilder().create();

                            final List<Discipline> disciplineList = gson.fromJson(new Gson().toJson(apiResponse.getData()), new TypeToken<ArrayList<Discipline>>(){}.getType());

                            responseHandler.onSuccess(requestCode, disciplineList);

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
     * Uses a deeper path than the other endpoints. The result is
     * DOMAIN/new_building/guarantee_claim/v2/GuaranteeClaim/getSuppliersPerProject?access_token=<token>.
     * No project id is sent, so which suppliers come back is decided by the server.
     */
    public static Request getSuppliers(final int requestCode, final ResponseHandler responseHandler,
                                            Response.ErrorListener errorListener) {

        ApplicationClass appClass = ApplicationClass.getInstance();

        String strURL = String.format(
                "%s/%s/%s/%s/%s/%s?%s=%s",
                APIConstants.DOMAIN,
                "new_building",
                "guarantee_claim",
                "v2",
                "GuaranteeClaim",
                "getSuppliersPerProject",
                "access_token",
                appClass.getAccessToken());

        Request request = new JsonObjectRequest(strURL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        APIResponse apiResponse = GSONUtility.createGsonBuilder().create().fromJson(response.toString(), APIResponse.class);

                        if(apiResponse.isSuccess()) {

                            Gson gson = GSONUtility.createGsonBuilder().create();

                            // Delivers a List of Supplier, converted the same way as the other
                            // list endpoints.
                            final List<Supplier> suppliers = gson.fromJson(new Gson().toJson(apiResponse.getData()), new TypeToken<ArrayList<Supplier>>(){}.getType());

                            responseHandler.onSuccess(requestCode, suppliers);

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
     * Downloads an image by file name from DOWNLOAD_IMAGE_URL with the access token appended. The
     * result is delivered as a decoded Bitmap.
     */
    public static Request downloadImageFromServer(final int requestCode, String fileName, final ResponseHandler responseHandler,
                                                  Response.ErrorListener errorListener) {

        ApplicationClass appClass = ApplicationClass.getInstance();

        String strURL = String.format("%s/%s?%s=%s", APIConstants.DOWNLOAD_IMAGE_URL, fileName, "access_token", appClass.getAccessToken());

        // In Volley's ImageRequest, maxWidth and maxHeight of 0 mean no downscaling, so the bitmap
        // is decoded at full size. There is no envelope here. A reply that cannot be decoded
        // reaches the ErrorListener, and this method never calls onFailed.
        Request request = new ImageRequest(strURL,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        responseHandler.onSuccess(requestCode, bitmap);
                    }
                },
                0, 0, null, null, errorListener);

        // The extended policy gives large image transfers more time than the JSON calls get.
        request.setRetryPolicy(SocketTimeOut.getRetryPolicyExtended());

        return request;
    }

    /**
     * Fetches a file as raw bytes through InputStreamRequestHelper as a GET. Unlike
     * downloadImageFromServer, no access token is added to the URL.
     */
    public static Request downloadFileFromServer(final int requestCode, String fileName, final ResponseHandler responseHandler,
                                                  Response.ErrorListener errorListener) {

        String strURL = String.format("%s/%s", APIConstants.DOWNLOAD_IMAGE_URL, fileName);

        Request request =  new InputStreamRequestHelper(Request.Method.GET, strURL,
                new Response.Listener<byte[]>() {
                    @Override
                    public void onResponse(byte[] response) {
                        // A null byte array triggers neither callback, so the caller hears nothing
                        // for that request.
                        if (response != null) {
                            // Any exception thrown inside the handler's own onSuccess is caught
                            // here and turned into onFailed with the generic server message. A
                            // handler can therefore get both an onSuccess call and then an
                            // onFailed call for the same request.
                            try {
                                responseHandler.onSuccess(requestCode, response);

                            } catch (Exception e) {
                                responseHandler.onFailed(requestCode, "Problem Connecting to Server");
                                e.printStackTrace();
                            }
                        }
                    }
                }, errorListener, null);

        request.setRetryPolicy(SocketTimeOut.getRetryPolicyExtended());

        return request;
    }

         /**
          * Deletes an uploaded attachment, identified by id and file name, through a form POST. On
          * success it delivers the server's message string, not a data object.
          */
         public static Request deleteUploadFile(final int requestCode, String id, String fileName, final ResponseHandler responseHandler,
                                                 Response.ErrorListener errorListener) {

        ApplicationClass appClass = ApplicationClass.getInstance();

        String strURL = String.format(
                "%s/%s/%s",
                APIConstants.DOMAIN,
                "GuaranteeClaimMobile",
                "deleteAttachment");

        // The token travels in the POST body here rather than in the URL. All three values are
        // read when the request is built, not when it is sent.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", appClass.getAccessToken());
        params.put("id", id);
        params.put("filename", fileName);

        VolleyPostRequestHelper request = new VolleyPostRequestHelper(Request.Method.POST,
                strURL, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        APIResponse apiResponse = GSONUtility.createGsonBuilder().create().fromJson(response.toString(), APIResponse.class);

                        if (apiResponse.isSuccess()) {
                            // Only the message text is passed on; any data in the envelope is
                            // ignored.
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
     * Fetches the reference data for the guarantee_claim_v2 module. Unlike the list endpoints, the
     * data is read as a single Reference object.
     */
    public static Request getReferenceItems(final int requestCode, final ResponseHandler responseHandler,
                                         Response.ErrorListener errorListener) {

        ApplicationClass appClass = ApplicationClass.getInstance();

        String strURL = String.format(
                "%s/%s/%s?%s=%s&%s=%s",
                APIConstants.DOMAIN,
                "General",
                "getReferencesv2",
                "module_link",
                "guarantee_claim_v2",
                "access_token",
                appClass.getAccessToken());

        Request request = new JsonObjectRequest(strURL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        APIResponse apiResponse = GSONUtility.createGsonBuilder().create().fromJson(response.toString(), APIResponse.class);

                        if(apiResponse.isSuccess()) {

                            Gson gson = GSONUtility.createGsonBuilder().create();

                            // Passing Reference.class directly works because a non-generic target
                            // needs no TypeToken.
                            final Reference reference = gson.fromJson(new Gson().toJson(apiResponse.getData()), Reference.class);

                            responseHandler.onSuccess(requestCode, reference);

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
     * Uploads the file at filePath as a multipart POST, attached to the record given by parentID.
     * The parsed Attachment describing the stored file is delivered to onSuccess.
     */
    public static Request uploadAttachments(final int requestCode, final String parentID, String filePath, final ResponseHandler responseHandler,
                                            Response.ErrorListener errorListener) {

        ApplicationClass appClass = ApplicationClass.getInstance();

        String strURL = String.format(
                "%s/%s/%s/%s",
                APIConstants.DOMAIN,
                "Upload",
                "module",
                "attachments");

        // These form fields travel alongside the file. The module and type values are fixed, so
        // every upload goes under guarantee_claim attachments.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", appClass.getAccessToken());
        params.put("parent_id", parentID);
        params.put("module", "guarantee_claim");
        params.put("type", "attachments");

        VolleyMultiPartRequestHelper request = new VolleyMultiPartRequestHelper(strURL, filePath, APIResponse.class, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        APIResponse apiResponse = GSONUtility.createGsonBuilder().create().fromJson(response.toString(), APIResponse.class);

                        if(apiResponse.isSuccess()) {

                            Gson gson = GSONUtility.createGsonBuilder().create();

                            // The created attachment is returned as one object, so the caller can
                            // add it to its list without reloading.
                            final Attachment attachment = gson.fromJson(new Gson().toJson(apiResponse.getData()), Attachment.class);

                            responseHandler.onSuccess(requestCode, attachment);

                        } else {

                            responseHandler.onFailed(requestCode, apiResponse.getMessage());
                        }
                    }
                },
                errorListener);

        // Uploads use the extended policy because sending a file can take much longer than a JSON
        // call.
        request.setRetryPolicy(SocketTimeOut.getRetryPolicyExtended());

        return request;
    }

}
