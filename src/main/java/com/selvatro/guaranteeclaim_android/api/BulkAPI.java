/*
 * Builds Volley requests that bulk-sync guarantee claim items and bulk-delete attachments, and
 * returns them unsent so the caller can add them to a request queue. Two methods post a JSON
 * string the caller has already built. The other two build key/value form maps from
 * GuaranteeItemData lists and include the access token held by ApplicationClass. Every response is
 * parsed into APIResponse. On success its data is serialized back to JSON and parsed into the
 * expected type, then passed to responseHandler.onSuccess together with requestCode. Otherwise
 * onFailed receives the server message, and transport errors go to errorListener.
 */
package com.selvatro.guaranteeclaim_android.api;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvatro.guaranteeclaim_android.business.ApplicationClass;
import com.selvatro.guaranteeclaim_android.constants.APIConstants;
import com.selvatro.guaranteeclaim_android.helpers.VolleyPostRequestHelper;
import com.selvatro.guaranteeclaim_android.helpers.VolleyStringRequestHelper;
import com.selvatro.guaranteeclaim_android.interfaces.ResponseHandler;
import com.selvatro.guaranteeclaim_android.models.APIResponse;
import com.selvatro.guaranteeclaim_android.models.BulkAction;
import com.selvatro.guaranteeclaim_android.models.BulkModel;
import com.selvatro.guaranteeclaim_android.models.GuaranteeItemData;
import com.selvatro.guaranteeclaim_android.utilities.GSONUtility;
import com.selvatro.guaranteeclaim_android.utilities.SocketTimeOut;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class BulkAPI {

  /**
   * Posts the caller's json unchanged to GuaranteeClaimMobile/bulkSyncGuaranteeClaim and reports a
   * BulkAction on success, so the caller must serialize the payload first.
   */
  public static Request bulkSyncActions(final int requestCode,
      final String json, final ResponseHandler responseHandler, Response.ErrorListener errorListener) {
    // With a DOMAIN of D this yields "D/GuaranteeClaimMobile/bulkSyncGuaranteeClaim".
    String url =
        String.format("%s/%s/%s", APIConstants.DOMAIN,
            "GuaranteeClaimMobile", "bulkSyncGuaranteeClaim");
    VolleyStringRequestHelper stringRequest =
        new VolleyStringRequestHelper(Request.Method.POST, url, new Response.Listener<String>() {

          @Override
          public void onResponse(String response) {
            APIResponse apiResponse =
                GSONUtility.createGsonBuilder().create().fromJson(response, APIResponse.class);
            // On a failed response the data field is never read; only the message reaches the
            // handler.
            if (apiResponse.isSuccess()) {
              // The generically parsed data is turned back into JSON text so it can be parsed a
              // second time as a concrete BulkAction.
              String data = new Gson().toJson(apiResponse.getData());
              BulkAction items =
                  GSONUtility.createGsonBuilder().create().fromJson(data, BulkAction.class);
              responseHandler.onSuccess(requestCode, items);
            } else {
              responseHandler.onFailed(requestCode, apiResponse.getMessage());
            }
          }

        }, errorListener) {
          @Override
          public byte[] getBody() throws AuthFailureError {
            return json.getBytes();
          }

          @Override
          public String getBodyContentType() {
            // Declaring JSON here matches the body returned by getBody.
            return "application/json; charset=utf-8";
          }
        };

    // Uses the standard retry policy; the JSON-string attachment delete below uses the extended
    // one.
    stringRequest.setRetryPolicy(SocketTimeOut.getRetryPolicy());

    return stringRequest;
  }


  /**
   * Same flow as bulkSyncActions but against bulkDeleteAttachments, and the success payload is a
   * list of BulkModel.
   */
  public static Request bulkDeleteAttachment(final int requestCode,
      final String json, final ResponseHandler responseHandler, Response.ErrorListener errorListener) {
    String url =
        String.format("%s/%s/%s", APIConstants.DOMAIN,
            "GuaranteeClaimMobile", "bulkDeleteAttachments");
    VolleyStringRequestHelper stringRequest =
        new VolleyStringRequestHelper(Request.Method.POST, url, new Response.Listener<String>() {

          @Override
          public void onResponse(String response) {
            APIResponse apiResponse =
                GSONUtility.createGsonBuilder().create().fromJson(response, APIResponse.class);
            if (apiResponse.isSuccess()) {
              String data = new Gson().toJson(apiResponse.getData());
              // A TypeToken subclass is needed because the element type of ArrayList<BulkModel> is
              // erased at runtime, and Gson could not otherwise build BulkModel elements.
              List<BulkModel> items =
                  GSONUtility.createGsonBuilder().create().fromJson(data, new TypeToken<ArrayList<BulkModel>>(){}.getType());
              responseHandler.onSuccess(requestCode, items);
            } else {
              responseHandler.onFailed(requestCode, apiResponse.getMessage());
            }
          }

        }, errorListener) {
          @Override
          public byte[] getBody() throws AuthFailureError {
            return json.getBytes();
          }

          @Override
          public String getBodyContentType() {
            return "application/json; charset=utf-8";
          }
        };

    // The extended retry policy applies only to this request, giving bulk attachment deletion more
    // time than the other calls.
    stringRequest.setRetryPolicy(SocketTimeOut.getRetryPolicyExtended());

    return stringRequest;
  }
  
  /**
   * Sends each item as indexed form fields to the v2 GuaranteeClaim/bulkSyncEntry path and reports
   * a BulkAction on success.
   */
  public static Request bulkSyncEntry(final int requestCode, List<GuaranteeItemData> guaranteeItemDatas,
      final ResponseHandler responseHandler, Response.ErrorListener errorListener) {
    // The access token is read when the request is built, not when it is sent, so the session must
    // already hold it.
    ApplicationClass application = ApplicationClass.getInstance();
    String url = String.format("%s/%s/%s/%s/%s/%s", APIConstants.DOMAIN,
        "new_building", "guarantee_claim",
        "v2", "GuaranteeClaim", "bulkSyncEntry");
    
    // A TreeMap keeps keys in string order, so "items[10][id]" sorts before "items[2][id]", as the
    // log output will show.
    Map<String, String> body = new TreeMap<>();
    body.put("access_token", application.getAccessToken());
    // Each item's fields share the prefix items[index]; for example, the second item's id key is
    // "items[1][id]". An empty list sends only access_token.
    int index = 0;
    for (GuaranteeItemData data : guaranteeItemDatas) {
      body.put(String.format("%s[%s][%s]", "items", String.valueOf(index), "id"), data.getId());
      body.put(String.format("%s[%s][%s]", "items", String.valueOf(index), "project_id"), data.getProjectId());
      body.put(String.format("%s[%s][%s]", "items", String.valueOf(index), "date_of_claim"), data.getDateOfClaim());
      body.put(String.format("%s[%s][%s]", "items", String.valueOf(index), "status"), data.getStatus());
      // The server field description_of_defect is filled from getTaskName, so the request names
      // and the model names differ here and in the area, discipline and deck fields below.
      body.put(String.format("%s[%s][%s]", "items", String.valueOf(index), "description_of_defect"), data.getTaskName());
      body.put(String.format("%s[%s][%s]", "items", String.valueOf(index), "requested_action"), data.getRequestedAction());
      body.put(String.format("%s[%s][%s]", "items", String.valueOf(index), "contractor"), data.getContractor());
      body.put(String.format("%s[%s][%s]", "items", String.valueOf(index), "action_taken"), data.getActionTaken());
      body.put(String.format("%s[%s][%s]", "items", String.valueOf(index), "comments"), data.getComment());
      body.put(String.format("%s[%s][%s]", "items", String.valueOf(index), "claim_owner"), data.getClaimOwner());
      body.put(String.format("%s[%s][%s]", "items", String.valueOf(index), "area_name"), data.getArea());
      body.put(String.format("%s[%s][%s]", "items", String.valueOf(index), "area_manager"), data.getAreaManager());
      body.put(String.format("%s[%s][%s]", "items", String.valueOf(index), "discipline_name"), data.getDiscipline());
      body.put(String.format("%s[%s][%s]", "items", String.valueOf(index), "deck_name"), data.getDeck());
      body.put(String.format("%s[%s][%s]", "items", String.valueOf(index), "impact"), data.getImpact());
      body.put(String.format("%s[%s][%s]", "items", String.valueOf(index), "priority"), data.getPriority());
      body.put(String.format("%s[%s][%s]", "items", String.valueOf(index), "planned_startdate"), data.getPlannedStartdate());
      body.put(String.format("%s[%s][%s]", "items", String.valueOf(index), "planned_finishdate"), data.getPlannedFinishdate());
      body.put(String.format("%s[%s][%s]", "items", String.valueOf(index), "frame_no"), data.getFrameNo());
      body.put(String.format("%s[%s][%s]", "items", String.valueOf(index), "emark"), data.getEmark());
      body.put(String.format("%s[%s][%s]", "items", String.valueOf(index), "work_by"), data.getWorkBy());
      body.put(String.format("%s[%s][%s]", "items", String.valueOf(index), "contractor_email"), data.getContractorEmail());
      body.put(String.format("%s[%s][%s]", "items", String.valueOf(index), "maker_part_no"), data.getMakerPartNo());
      body.put(String.format("%s[%s][%s]", "items", String.valueOf(index), "maker_name"), data.getMakerName());
      body.put(String.format("%s[%s][%s]", "items", String.valueOf(index), "maker_partname"), data.getMakerPartName());
      body.put(String.format("%s[%s][%s]", "items", String.valueOf(index), "maker_serial_no"), data.getMakerSerialNo());
      body.put(String.format("%s[%s][%s]", "items", String.valueOf(index), "maker_model_no"), data.getMakerModelNo());
      body.put(String.format("%s[%s][%s]", "items", String.valueOf(index), "modified_date"), data.getModifiedDate());
      body.put(String.format("%s[%s][%s]", "items", String.valueOf(index), "modified_by"), data.getModifiedBy());
      body.put(String.format("%s[%s][%s]", "items", String.valueOf(index), "created_date"), data.getCreatedDate());
      body.put(String.format("%s[%s][%s]", "items", String.valueOf(index), "created_by"), data.getCreatedBy());
      // Duplicate items are not merged; each one gets its own index.
      index++;
    }
    
    // Keep the access token out of the log
    Map<String, String> loggedBody = new TreeMap<>(body);
    // The token is removed only from the copy, so body still sends it.
    loggedBody.remove("access_token");
    Log.i("ICHECK_TAG", loggedBody.toString());
    
    // This helper posts the body map and delivers a JSONObject, which is turned back into a string
    // so Gson can parse it.
    VolleyPostRequestHelper postRequest = new VolleyPostRequestHelper(Request.Method.POST, url, body, new Response.Listener<JSONObject>() {

      @Override
      public void onResponse(JSONObject response) {
        APIResponse apiResponse =
            GSONUtility.createGsonBuilder().create().fromJson(response.toString(), APIResponse.class);
        if (apiResponse.isSuccess()) {
          String data = new Gson().toJson(apiResponse.getData());
          BulkAction items = GSONUtility.createGsonBuilder().create().fromJson(data, BulkAction.class);
          responseHandler.onSuccess(requestCode, items);
        } else {
          responseHandler.onFailed(requestCode, apiResponse.getMessage());
        }
      }
    }, errorListener);

    postRequest.setRetryPolicy(SocketTimeOut.getRetryPolicy());

    return postRequest;
  }

  /**
   * This overload takes items rather than a JSON string, posts only their ids as form fields to
   * Upload/bulkDeleteAttachments, and reports a BulkModel list on success.
   */
  public static Request bulkDeleteAttachment(final int requestCode,
      final List<GuaranteeItemData> datas, final ResponseHandler responseHandler,
      Response.ErrorListener errorListener) {
    String url = String.format("%s/%s/%s", APIConstants.DOMAIN, "Upload",
        "bulkDeleteAttachments");

    ApplicationClass application = ApplicationClass.getInstance();
    // A HashMap is used here, so key order is unspecified; each id is located by its index rather
    // than by map order.
    Map<String, String> body = new HashMap<String, String>();
    body.put("access_token", application.getAccessToken());
    int index = 0;
    for (GuaranteeItemData data : datas) {
      // Three items produce the keys id[0], id[1] and id[2].
      body.put(String.format("%s[%s]", "id", String.valueOf(index)), data.getId());
      index++;
    }

    VolleyPostRequestHelper postRequest = new VolleyPostRequestHelper(Request.Method.POST, url, body, new Response.Listener<JSONObject>() {

      @Override
      public void onResponse(JSONObject response) {
        APIResponse apiResponse =
            GSONUtility.createGsonBuilder().create().fromJson(response.toString(), APIResponse.class);
        if (apiResponse.isSuccess()) {
          String data = new Gson().toJson(apiResponse.getData());
          // The parsed ArrayList<BulkModel> goes straight to onSuccess without a local variable.
          responseHandler.onSuccess(requestCode, GSONUtility.createGsonBuilder().create().fromJson(data, new TypeToken<ArrayList<BulkModel>>(){}.getType()));
        } else {
          responseHandler.onFailed(requestCode, apiResponse.getMessage());
        }
      }
    }, errorListener);

    // Unlike the JSON-string delete, this one uses the standard retry policy.
    postRequest.setRetryPolicy(SocketTimeOut.getRetryPolicy());

    return postRequest;
  }
}
