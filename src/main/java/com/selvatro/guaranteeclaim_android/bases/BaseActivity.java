/*
 * Base for the app's activities. onCreate runs the subclass hooks in a fixed order (intent data,
 * layout, views), plays an entry slide, and listens for local broadcasts, passing
 * push-notification messages to handleNotification. Each activity is also the response handler for
 * its API calls: it routes refresh-token and download successes, and it sorts failures by message
 * text into a token refresh, a forced-logout dialog, an authorization error dialog, or the
 * subclass's handleCommonAPI. The flag isRetrievingToken and the field currentRequest are shared
 * by onFailed and the refresh success path. A second "Expired token" failure therefore starts
 * nothing while a refresh is pending, and the request that triggered the refresh can be retried
 * from handleRefreshToken.
 */
package com.selvatro.guaranteeclaim_android.bases;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.android.volley.Request;
import com.selvatro.guaranteeclaim_android.R;
import com.selvatro.guaranteeclaim_android.api.CommonAPI;
import com.selvatro.guaranteeclaim_android.business.ApplicationClass;
import com.selvatro.guaranteeclaim_android.constants.APIRequestCode;
import com.selvatro.guaranteeclaim_android.controllers.login.ActivityLogin;
import com.selvatro.guaranteeclaim_android.dao.SyncDBTransaction;
import com.selvatro.guaranteeclaim_android.helpers.FileHelper;
import com.selvatro.guaranteeclaim_android.helpers.ImageHelper;
import com.selvatro.guaranteeclaim_android.interfaces.ResponseHandler;
import com.selvatro.guaranteeclaim_android.listeners.ErrorResponseHandler;
import com.selvatro.guaranteeclaim_android.models.Area;
import com.selvatro.guaranteeclaim_android.models.Attachment;
import com.selvatro.guaranteeclaim_android.models.ChartData;
import com.selvatro.guaranteeclaim_android.models.Deck;
import com.selvatro.guaranteeclaim_android.models.Discipline;
import com.selvatro.guaranteeclaim_android.models.GuaranteeItem;
import com.selvatro.guaranteeclaim_android.models.Login;
import com.selvatro.guaranteeclaim_android.models.People;
import com.selvatro.guaranteeclaim_android.models.Project;
import com.selvatro.guaranteeclaim_android.models.Supplier;
import com.selvatro.guaranteeclaim_android.models.User;
import com.selvatro.guaranteeclaim_android.services.DashboardAPIRequestService;
import com.selvatro.guaranteeclaim_android.utilities.NotificationUtils;

/**
 * Parent layer of all activities
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, ResponseHandler {

    /**
     * Set when onFailed starts a refresh, and cleared when the refresh succeeds or fails; while it
     * is true, further "Expired token" failures start nothing.
     */
    private boolean isRetrievingToken = false;
    private BroadcastReceiver registrationBroadcastReceiver;
    /**
     * finish plays this pair, which reverses the slide-in-right and slide-out-left pair that
     * onCreate uses on entry.
     */
    private int animationEnter = R.anim.anim_slide_in_left;
    private int animationExit = R.anim.anim_slide_out_right;
    /**
     * Id of the request that last triggered a token refresh, read through getCurrentRequest so a
     * subclass can repeat that call in handleRefreshToken.
     */
    private int currentRequest;
    /**
     * Set to a download's own file name when its response arrives, so the response is saved under
     * the name it was requested with.
     */
    private String imageFileName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView and initViews, so initData can fill fields that the view
        // setup reads.
        getData();
        setContentView(getLayoutId());
        initViews();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        // Must run before the two registerReceiver calls, or the receiver field would still be
        // null when it is registered.
        initBroadCast();

        // One receiver is registered under two filters; the single unregister in onDestroy removes
        // it from both.
        LocalBroadcastManager.getInstance(this).registerReceiver(registrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        LocalBroadcastManager.getInstance(this).registerReceiver(registrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        NotificationUtils.clearNotifications(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registrations in onCreate so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(registrationBroadcastReceiver);
    }

    private void initBroadCast() {
        registrationBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // registration broadcasts need no handling here

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received
                    handleNotification(intent.getStringExtra("message"));
                }
            }
        };
    }

    protected abstract void handleNotification(String message);

    private void getData() {
        initData(getIntent());
    }

    /**
     * Layout resource that onCreate passes to setContentView, right after initData.
     */
    protected abstract int getLayoutId();

    protected abstract void initData(Intent intent);

    /**
     * Runs after setContentView, so views from getLayoutId can be looked up here.
     */
    protected abstract void initViews();

    @Override
    public void finish() {
        super.finish();
        // Plays the exit slide whichever path calls finish, including logout.
        overridePendingTransition(animationEnter, animationExit);
    }

    @Override
    public void onClick(View v) {
        // Override this method in subclass
    }


    @Override
    public void onSuccess(int requestId, Object response) {
        // Ids other than these three do nothing here unless a subclass overrides this method.
        switch (requestId) {
            case APIRequestCode.CODE_REFRESH_TOKEN:
                handleSuccessfulRefreshToken(response);
                break;
            case APIRequestCode.CODE_DOWNLOAD_IMAGE:
                // The file is saved first; handleCommonAPI then lets the subclass react, even if
                // saving failed.
                handleDownloadImage(response);
                handleCommonAPI(requestId);
                break;
            case APIRequestCode.CODE_DOWNLOAD_DOC_FILE:
                handleDownloadDocuments(response);
                handleCommonAPI(requestId);
                break;
        }
    }

    /**
     * Messages are matched case-insensitively. While a refresh is in progress, further "Expired
     * token" failures are dropped and never reach handleCommonAPI. A failed refresh ends it.
     */
    @Override
    public void onFailed(int requestId, String errorMsg) {
        // Cleared before the message check, so a failed refresh is then routed by its message like
        // any other failure; errorMsg must not be null, since every branch calls equalsIgnoreCase
        // on it.
        if (requestId == APIRequestCode.CODE_REFRESH_TOKEN) isRetrievingToken = false;
        if (errorMsg.equalsIgnoreCase("Expired token")) {
            if (!isRetrievingToken) {
                // For example, request id 7 failing with "EXPIRED TOKEN" stores 7, sets the flag
                // and starts a refresh with this activity as the handler.
                currentRequest = requestId;
                isRetrievingToken = true;
                ApplicationClass.refreshToken(this);
            }
        } else if (errorMsg.equalsIgnoreCase("Session Expired. Please logout your account.")) {
            showLogoutDialog();
        } else if (errorMsg.equalsIgnoreCase("Not authorized for the action.")) {
            showErrorDialog();
        } else {
            // Every message not matched above goes to the subclass as a plain failure.
            handleCommonAPI(requestId);
        }
    }

    protected abstract void handleCommonAPI(int requestId);

    /**
     * Starts the dashboard service; stopDashboardService stops the same component.
     */
    public void requestViaService() {
        startService(new Intent(this, DashboardAPIRequestService.class));
    }

    protected abstract void handleRefreshToken();

    public void stopDashboardService() {
        stopService(new Intent(this, DashboardAPIRequestService.class));
    }

    public int getCurrentRequest() {
        return currentRequest;
    }

    private void handleSuccessfulRefreshToken(Object response) {
        isRetrievingToken = false;
        // The cast requires the refresh response to be a Login; the flag is cleared before
        // handleRefreshToken, so a retry that fails with an expired token can start a new refresh.
        Login login = (Login) response;
        ApplicationClass.getInstance().saveToken(login.getAccessToken(), login.getRefreshToken());
        handleRefreshToken();
    }

    private void showLogoutDialog() {
        // Not cancelable, so the only way out is the logout button, which wipes the local tables
        // before it deletes the tokens.
        new AlertDialog.Builder(this)
                .setTitle("Session Expired. Please logout your account.")
                .setMessage("Problem Connecting to Server")
                .setCancelable(false)
                .setPositiveButton(getString(R.string.logout), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        deleteDB();
                        logout();
                    }
                })
                .show();
    }

    private void showErrorDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Error")
                .setMessage("Not authorized for the action.")
                .setCancelable(true)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .show();
    }


    /**
     * Clear the saved tokens and redirect to login activity
     */
    private void logout() {
        ApplicationClass.getInstance().deleteTokens();
        startActivity(new Intent(this, ActivityLogin.class));
        this.finish();
    }

    /**
     * Empties ten model tables, so no synced records remain after logout.
     */
    private void deleteDB() {
        SyncDBTransaction db = new SyncDBTransaction<>(getApplicationContext());

        db.deleteAll(Project.class);
        db.deleteAll(Area.class);
        db.deleteAll(Deck.class);
        db.deleteAll(Discipline.class);
        db.deleteAll(People.class);
        db.deleteAll(Supplier.class);

        db.deleteAll(User.class);

        db.deleteAll(ChartData.class);
        db.deleteAll(GuaranteeItem.class);
        db.deleteAll(Attachment.class);
    }

    public Request downloadImage(String fileName) {
        // Success goes through forFile so the saved file keeps this name; failures reach onFailed
        // through ErrorResponseHandler with the download's request code.
        Request request = CommonAPI.downloadImageFromServer(APIRequestCode.CODE_DOWNLOAD_IMAGE, fileName, forFile(fileName),
                new ErrorResponseHandler(APIRequestCode.CODE_DOWNLOAD_IMAGE, this));
        // The tag groups image downloads so they can be cancelled together by tag.
        request.setTag("download-image");
        return request;
    }

    public Request downloadDocFile(String fileName) {
        // Same wiring as downloadImage, but with the document request code, so success leads to
        // handleDownloadDocuments.
        Request request = CommonAPI.downloadFileFromServer(APIRequestCode.CODE_DOWNLOAD_DOC_FILE, fileName, forFile(fileName),
                new ErrorResponseHandler(APIRequestCode.CODE_DOWNLOAD_DOC_FILE, this));
        request.setTag("download-doc-file");
        return request;
    }

    /**
     * Passes a download's response on with the file name that download was started for.
     */
    private ResponseHandler forFile(final String fileName) {
        return new ResponseHandler() {
            @Override
            public void onSuccess(int requestId, Object response) {
                // Set right before dispatch, so the save in the same onSuccess call reads this
                // download's name and not one from another download.
                imageFileName = fileName;
                BaseActivity.this.onSuccess(requestId, response);
            }

            @Override
            public void onFailed(int requestId, String message) {
                // Failures need no file name, so they pass straight through.
                BaseActivity.this.onFailed(requestId, message);
            }
        };
    }

    private void handleDownloadDocuments(Object response) {
        // Hands the raw response and the name set by forFile to FileHelper.
        FileHelper.handleDownloadDocuments(getApplicationContext(), response, imageFileName, false);
    }

    private void handleDownloadImage(Object response) {
        ImageHelper.handleDownloadImage(getApplicationContext(), response, imageFileName, false);
    }
}
