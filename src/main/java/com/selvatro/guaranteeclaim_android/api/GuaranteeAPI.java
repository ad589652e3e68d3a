/*
 * Builds Volley POST requests for the guarantee-claim backend: listing a project's claims, saving
 * a new claim, updating an existing one and fetching a claim's attachments. Each method reads the
 * current access token from the ApplicationClass singleton, packs form parameters into a map and
 * returns a Request with the SocketTimeOut retry policy. Nothing is sent until the caller adds
 * that Request to a queue. Each reply is parsed into APIResponse, and its success flag decides
 * between onSuccess and onFailed on the ResponseHandler; both carry the caller's requestCode so
 * one handler can tell calls apart. Transport-level errors skip this path and go to the supplied
 * ErrorListener.
 */
package com.selvatro.guaranteeclaim_android.api;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvatro.guaranteeclaim_android.business.ApplicationClass;
import com.selvatro.guaranteeclaim_android.constants.APIConstants;
import com.selvatro.guaranteeclaim_android.helpers.VolleyPostRequestHelper;
import com.selvatro.guaranteeclaim_android.interfaces.ResponseHandler;
import com.selvatro.guaranteeclaim_android.models.APIResponse;
import com.selvatro.guaranteeclaim_android.models.Attachment;
import com.selvatro.guaranteeclaim_android.models.GuaranteeItem;
import com.selvatro.guaranteeclaim_android.models.GuaranteeItemData;
import com.selvatro.guaranteeclaim_android.utilities.GSONUtility;
import com.selvatro.guaranteeclaim_android.utilities.SocketTimeOut;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GuaranteeAPI {

    /**
     * Fetches the claims of one project; only getProjectId() is read from data, so the other
     * fields of data are not used here.
     */
    public static Request getGuaranteeClaims(final int requestCode, GuaranteeItemData data, final ResponseHandler responseHandler, Response.ErrorListener errorListener){

        // The params map holds the token as read at build time, so a Request built before a token
        // refresh still carries the earlier token.
        ApplicationClass applicationClass = ApplicationClass.getInstance();
        // With the literals filled in, the URL reads
        // DOMAIN/new_building/guarantee_claim/v2/GuaranteeClaim/getList/10000/1; the trailing
        // 10000/1 segments are fixed and never taken from data.
        String url = String.format("%s/%s/%s/%s/%s/%s/10000/1",
                APIConstants.DOMAIN,
                "new_building",
                "guarantee_claim",
                "v2",
                "GuaranteeClaim",
                "getList");

        Map<String, String> params = new HashMap<>();
        params.put("access_token", applicationClass.getAccessToken());
        params.put("project_id", data.getProjectId());
        // String.format yields the bracketed keys sort[field] and sort[direction], so the list is
        // requested sorted by id in descending order.
        params.put(String.format("%s[%s]", "sort", "field"), "id");
        params.put(String.format("%s[%s]", "sort", "direction"), "desc");
        params.put("is_mobile", "true");

        Request request = new VolleyPostRequestHelper(Request.Method.POST, url, params,  new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Gson maps the whole reply onto APIResponse, and its success flag picks the
                // branch rather than the HTTP status, so a reply that Volley accepts but that
                // carries a failure flag still ends in onFailed.
                APIResponse apiResponse = GSONUtility.createGsonBuilder().create().fromJson(response.toString(), APIResponse.class);
                if (apiResponse.isSuccess()) {

                    // getData() is serialized back to JSON and parsed again with a TypeToken; the
                    // anonymous TypeToken subclass keeps the ArrayList<GuaranteeItem> element type
                    // that erasure would drop, so the handler receives GuaranteeItem objects
                    // rather than whatever generic structure getData() holds.
                    List<GuaranteeItem> guaranteeItems = GSONUtility.createGsonBuilder().create().fromJson(new Gson().toJson(apiResponse.getData()), new TypeToken<ArrayList<GuaranteeItem>>() {
                    }.getType());

                    responseHandler.onSuccess(requestCode, guaranteeItems);

                } else {
                    responseHandler.onFailed(requestCode, apiResponse.getMessage());
                }
            }
        }, errorListener);

        // Every request in this class takes its timeout and retry settings from SocketTimeOut, so
        // a change there applies to all four calls.
        request.setRetryPolicy(SocketTimeOut.getRetryPolicy());
        return request;
    }

    /**
     * Creates a claim from the fields of data; it posts to GuaranteeClaimMobile/saveGuaranteeClaim
     * rather than the versioned new_building path used by the list call.
     */
    public static Request saveGuaranteeItem(final int requestCode, GuaranteeItemData data, final ResponseHandler responseHandler, Response.ErrorListener errorListener){

        ApplicationClass applicationClass = ApplicationClass.getInstance();
        String url = String.format("%s/%s/%s",
                            APIConstants.DOMAIN,
                            "GuaranteeClaimMobile",
                            "saveGuaranteeClaim");

        // The body holds no id, ship_code or punchlist_id; updateGuaranteeItem sends those three
        // in addition to the fields below.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", applicationClass.getAccessToken());
        params.put("ship_id", data.getShipId());
        params.put("date_of_claim", data.getDateOfClaim());
        params.put("priority", data.getPriority());
        params.put("discipline_id", data.getDisciplineId());
        params.put("impact", data.getImpact());
        params.put("area_id", data.getAreaId());
        // The defect description is taken from getTaskName(), so whatever data holds as its task
        // name is what is sent as description_of_defect.
        params.put("description_of_defect", data.getTaskName());
        params.put("requested_action", data.getRequestedAction());
        params.put("work_by", data.getWorkBy());
        params.put("claim_owner", data.getClaimOwner());
        params.put("maker_part_no", data.getMakerPartNo());
        params.put("maker_name", data.getMakerName());
        params.put("maker_partname", data.getMakerPartName());
        params.put("maker_serial_no", data.getMakerSerialNo());
        params.put("maker_model_no", data.getMakerModelNo());
        params.put("status", data.getStatus());
        params.put("action_taken", data.getActionTaken());
        params.put("comments", data.getComment());
        params.put("created_date", data.getCreatedDate());
        params.put("area_manager", data.getAreaManager());
        params.put("contractor", data.getContractor());
        params.put("contractor_email", data.getContractorEmail());
        params.put("project_id", data.getProjectId());

        // Logs through paramsForLog, which drops only access_token from a copy; the map sent in
        // the request keeps the token.
        Log.i("ICHECK_TAG", paramsForLog(params).toString());

        Request request = new VolleyPostRequestHelper(Request.Method.POST, url, params,  new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                APIResponse apiResponse = GSONUtility.createGsonBuilder().create().fromJson(response.toString(), APIResponse.class);
                if (apiResponse.isSuccess()) {
                    // Unlike the list and attachment calls, the data payload is handed on without
                    // conversion, so the handler must interpret its shape itself.
                    responseHandler.onSuccess(requestCode, apiResponse.getData());
                } else {
                    responseHandler.onFailed(requestCode, apiResponse.getMessage());
                }
            }
        }, errorListener);

        request.setRetryPolicy(SocketTimeOut.getRetryPolicy());
        return request;
    }


    /**
     * Sends the same fields as saveGuaranteeItem plus id, ship_code and punchlist_id, to the
     * updateGuaranteeClaim endpoint.
     */
    public static Request updateGuaranteeItem(final int requestCode, GuaranteeItemData data, final ResponseHandler responseHandler, Response.ErrorListener errorListener){

        ApplicationClass applicationClass = ApplicationClass.getInstance();
        String url = String.format("%s/%s/%s",
                APIConstants.DOMAIN,
                "GuaranteeClaimMobile",
                "updateGuaranteeClaim");

        Map<String, String> params = new HashMap<>();
        params.put("access_token", applicationClass.getAccessToken());
        params.put("ship_id", data.getShipId());
        params.put("id", data.getId());
        params.put("date_of_claim", data.getDateOfClaim());
        params.put("priority", data.getPriority());
        params.put("discipline_id", data.getDisciplineId());
        params.put("impact", data.getImpact());
        params.put("area_id", data.getAreaId());
        params.put("description_of_defect", data.getTaskName());
        params.put("requested_action", data.getRequestedAction());
        params.put("work_by", data.getWorkBy());
        params.put("claim_owner", data.getClaimOwner());
        params.put("maker_part_no", data.getMakerPartNo());
        params.put("maker_name", data.getMakerName());
        params.put("maker_partname", data.getMakerPartName());
        params.put("maker_serial_no", data.getMakerSerialNo());
        params.put("maker_model_no", data.getMakerModelNo());
        params.put("status", data.getStatus());
        params.put("action_taken", data.getActionTaken());
        params.put("comments", data.getComment());
        params.put("created_date", data.getCreatedDate());
        params.put("area_manager", data.getAreaManager());
        params.put("contractor", data.getContractor());
        params.put("contractor_email", data.getContractorEmail());
        params.put("ship_code", data.getShipCode());

        params.put("punchlist_id", data.getPunchlistId());
        params.put("project_id", data.getProjectId());

        Log.i("ICHECK_TAG", paramsForLog(params).toString());

        Request request = new VolleyPostRequestHelper(Request.Method.POST, url, params,  new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                APIResponse apiResponse = GSONUtility.createGsonBuilder().create().fromJson(response.toString(), APIResponse.class);
                if (apiResponse.isSuccess()) {
                    // On success the handler receives the server's message, not the data payload,
                    // so callers handling this requestCode get the message value.
                    responseHandler.onSuccess(requestCode, apiResponse.getMessage());
                } else {
                    responseHandler.onFailed(requestCode, apiResponse.getMessage());
                }
            }
        }, errorListener);

        request.setRetryPolicy(SocketTimeOut.getRetryPolicy());
        return request;
    }

    /**
     * The request body carries the token, module "guarantee_claim" and the claim id.
     */
    public static Request getAttachments(final int requestCode, String id, final ResponseHandler responseHandler, Response.ErrorListener errorListener){

        ApplicationClass applicationClass = ApplicationClass.getInstance();
        // The URL reads DOMAIN/Upload/get/attachments; the module parameter below is what ties the
        // lookup to guarantee claims.
        String url = String.format("%s/%s/%s/%s",
                APIConstants.DOMAIN,
                "Upload",
                "get",
                "attachments");

        Map<String, String> params = new HashMap<>();
        params.put("access_token", applicationClass.getAccessToken());
        params.put("module", "guarantee_claim");
        params.put("id", id);

        Log.i("ICHECK_TAG", paramsForLog(params).toString());

        Request request = new VolleyPostRequestHelper(Request.Method.POST, url, params,  new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                APIResponse apiResponse = GSONUtility.createGsonBuilder().create().fromJson(response.toString(), APIResponse.class);
                if (apiResponse.isSuccess()) {

                    // Same JSON round trip as the claim list, here with an Attachment TypeToken;
                    // Gson keeps the order of the JSON array.
                    List<Attachment>  attachments = GSONUtility.createGsonBuilder().create().fromJson(new Gson().toJson(apiResponse.getData()), new TypeToken<ArrayList<Attachment>>() {}.getType());
                    responseHandler.onSuccess(requestCode, attachments);

                } else {
                    responseHandler.onFailed(requestCode, apiResponse.getMessage());
                }
            }
        }, errorListener);

        request.setRetryPolicy(SocketTimeOut.getRetryPolicy());
        return request;
    }

    // Copy of the request parameters without the access token, for logging.
    private static Map<String, String> paramsForLog(Map<String, String> params) {
        // The removal works on a copy because the caller's map is the one passed to the request;
        // removing the key from params itself would drop the token from the POST body.
        Map<String, String> logged = new HashMap<>(params);
        logged.remove("access_token");
        return logged;
    }


}
