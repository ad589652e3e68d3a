/*
 * Signs the user in and opens the main dashboard. If the app already counts as logged in, it goes
 * straight to the dashboard; otherwise the email field is prefilled with the last saved email.
 * After both fields pass a non-empty check, the credentials are sent with a client secret. A
 * successful reply stores the tokens, the user record, the user id, the typed email and a device
 * id before the dashboard opens. The login request is tagged "login-tag" so onDestroy can cancel
 * it; Firebase token responses are handled in the same callbacks under their own request code.
 */
package com.selvatro.guaranteeclaim_android.controllers.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.selvatro.guaranteeclaim_android.R;
import com.selvatro.guaranteeclaim_android.api.FirebaseAPI;
import com.selvatro.guaranteeclaim_android.api.UserAPI;
import com.selvatro.guaranteeclaim_android.bases.BaseActivity;
import com.selvatro.guaranteeclaim_android.business.ApplicationClass;
import com.selvatro.guaranteeclaim_android.constants.APIConstants;
import com.selvatro.guaranteeclaim_android.constants.APIRequestCode;
import com.selvatro.guaranteeclaim_android.controllers.mainDashboard.ActivityMainDashboard;
import com.selvatro.guaranteeclaim_android.dao.SyncDBTransaction;
import com.selvatro.guaranteeclaim_android.listeners.ErrorResponseHandler;
import com.selvatro.guaranteeclaim_android.models.Login;
import com.selvatro.guaranteeclaim_android.models.OAuthentication;
import com.selvatro.guaranteeclaim_android.models.User;

public class ActivityLogin extends BaseActivity {
    private ApplicationClass applicationClass;
    private RequestQueue requestQueue;
    private SyncDBTransaction dbTransaction;

    private EditText etEmail;
    private EditText etPassword;
    private Button btnLogin;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applicationClass = ApplicationClass.getInstance();
        requestQueue = applicationClass.getRequestQueue();
        dbTransaction = new SyncDBTransaction(this);
        if(applicationClass.isLoggedIn()){
            // finish() does not return from onCreate, so the email prefill below still runs after
            // this call.
            goToDashboard();
        }
        if(applicationClass.getEmail() != null){
            etEmail.setText(applicationClass.getEmail());
        }
    }

    @Override
    protected void initData(Intent intent) { }

    @Override
    protected void initViews() {
        btnLogin = findViewById(R.id.btnLogin);
        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);

        setListeners();
        initBroadcastReceiver();
    }

    private void setListeners(){
        btnLogin.setOnClickListener(this);
    }

    @Override
    protected void handleCommonAPI(int requestCode) { }

    @Override
    protected void handleNotification(String message) { }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only requests tagged "login-tag" are cancelled; the Firebase request uses a different
        // tag.
        requestQueue.cancelAll("login-tag");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.btnLogin:
                // No request is sent unless both fields are non-empty.
                if(isValid()){
                    requestLogin();
                }
                break;
        }
    }

    private void goToDashboard(){
        startActivity(new Intent(this, ActivityMainDashboard.class));
        // Finishing removes the login screen from the back stack, so pressing Back on the
        // dashboard does not return here.
        finish();
    }

    private boolean isValid(){
        // Only exact empty strings fail the check; text made of spaces passes.
        if(etEmail.getText().toString().equals("")
                || etPassword.getText().toString().equals("")){
            Toast.makeText(getApplicationContext(), "Fields cannot be empty.",
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void showLoader(boolean show) {
        findViewById(R.id.llLoaderContainer).setVisibility(show ? View.VISIBLE : View.GONE);
        btnLogin.setText(show ? getString(R.string.login_logging_in) : getString(R.string.login));
    }

    private void requestLogin(){
        OAuthentication oAuthentication = new OAuthentication();
        oAuthentication.setEmail(etEmail.getText().toString());
        oAuthentication.setPassword(etPassword.getText().toString());
        oAuthentication.setClientSecret(APIConstants.API_SIGN_IN_SECRET_KEY);
        showLoader(true);
        // No separate error handler is passed here, unlike the Firebase request, so failures
        // arrive through this activity's onFailed under CODE_LOGIN.
        Request request = UserAPI.login(APIRequestCode.CODE_LOGIN, oAuthentication, this);
        request.setTag("login-tag");
        requestQueue.add(request);
    }

    private void handleSuccessfulLogin(Object data){
        Login login = (Login) data;
        // Tokens are saved first, then the user record goes to the database. The stored email is
        // the text typed in the field, not a value from the server.
        saveToken(login);
        User user = login.getUser();
        dbTransaction.add(user);
        saveUserId(user.getId());
        saveUserEmail(etEmail.getText().toString());
        saveDeviceId();
    }

    private void saveToken(Login login){
        applicationClass.saveToken(login.getAccessToken(), login.getRefreshToken());
    }

    private void saveUserId(String id){
        applicationClass.saveUserId(id);
    }

    private void saveUserEmail(String email){
        applicationClass.saveUserEmail(email);
    }

    private void saveDeviceId(){
        // Uses the hardware serial when the platform reports one; when it is Build.UNKNOWN, falls
        // back to the Secure ANDROID_ID.
        String deviceId = !Build.UNKNOWN.equals(Build.SERIAL) ? Build.SERIAL :
                Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        applicationClass.saveDeviceId(deviceId); }

    private void handleError(String errorMessage){
        Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        super.onSuccess(requestCode, data);
        switch (requestCode){
            case APIRequestCode.CODE_LOGIN:
                handleSuccessfulLogin(data);
                // The loader is not hidden on this path, because the activity closes when it opens
                // the dashboard.
                goToDashboard();
                break;
            case APIRequestCode.CODE_FIREBASE_SAVE_TOKEN:
                showLoader(false);
                Log.i("FIREBASE_TAG", "sendRegistrationToServer: " + data);
                // The saved flag is the string "true", not a boolean.
                applicationClass.setFirebaseTokenSaved("true");
                goToDashboard();
                break;
        }
    }

    @Override
    public void onFailed(int requestCode, String errorMessage) {
        super.onFailed(requestCode, errorMessage);
        switch (requestCode){
            case APIRequestCode.CODE_LOGIN:
                // The server message is shown and the button returns to its normal label so the
                // user can try again.
                handleError(errorMessage);
                showLoader(false);
                break;
            case APIRequestCode.CODE_FIREBASE_SAVE_TOKEN:
                handleError(errorMessage);
                Log.i("FIREBASE_TAG", "sendRegistrationToServer: " + errorMessage);
                showLoader(false);
                break;
        }
    }

    @Override
    protected void handleRefreshToken() {
        // A token refresh is handled by logging in again with whatever the fields currently hold.
        requestLogin();
    }

    /**
     * Saves FCM device token
     */
    private void requestSaveFirebaseToken(){
        // This request has its own ErrorResponseHandler bound to the Firebase code, so its
        // failures reach the CODE_FIREBASE_SAVE_TOKEN case in onFailed.
        Request request = FirebaseAPI.saveFirebaseToken(APIRequestCode.CODE_FIREBASE_SAVE_TOKEN,
                this, new ErrorResponseHandler(APIRequestCode.CODE_FIREBASE_SAVE_TOKEN, this));
        request.setTag("UNIVERSAL-REQUEST-TAG");

        showLoader(true);
        requestQueue.add(request);
    }

    private void initBroadcastReceiver(){
    }
}
