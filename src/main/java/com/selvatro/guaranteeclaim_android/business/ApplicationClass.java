/*
 * Application subclass that holds app-wide objects and settings. It publishes itself through
 * getInstance, sets up the default Realm database, and lazily builds two Volley request queues, an
 * image loader, a Firebase receiver and a local NANOServer. Tokens and the selected ship, project,
 * user, device and email are kept as strings in the default SharedPreferences, each saved with a
 * synchronous commit and read back as null when absent. refreshToken combines the stored tokens
 * with the refresh secret into an OAuthentication request sent on the default queue.
 */
package com.selvatro.guaranteeclaim_android.business;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.selvatro.guaranteeclaim_android.BuildConfig;
import com.selvatro.guaranteeclaim_android.api.UserAPI;
import com.selvatro.guaranteeclaim_android.constants.APIRequestCode;
import com.selvatro.guaranteeclaim_android.constants.DatabaseConstants;
import com.selvatro.guaranteeclaim_android.customviews.CustomImageLoader;
import com.selvatro.guaranteeclaim_android.customviews.CustomLruBitmapCache;
import com.selvatro.guaranteeclaim_android.dao.DatabaseMigration;
import com.selvatro.guaranteeclaim_android.interfaces.ResponseHandler;
import com.selvatro.guaranteeclaim_android.listeners.ErrorResponseHandler;
import com.selvatro.guaranteeclaim_android.models.OAuthentication;
import com.selvatro.guaranteeclaim_android.receivers.ConnectivityReceiver;
import com.selvatro.guaranteeclaim_android.receivers.FirebaseReceiver;
import com.selvatro.guaranteeclaim_android.server.NANOServer;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.IOException;

public class ApplicationClass extends Application {

    /**
     * Set in onCreate, so getInstance and every getter that reads preferences through it need
     * onCreate to have run first.
     */
    private static ApplicationClass instance;

    /**
     * requestQueue uses Volley's default HTTP stack and requestQueueStack a HurlStack; each is
     * created on first use and reused afterwards.
     */
    private RequestQueue requestQueue, requestQueueStack;
    private CustomImageLoader imageLoader;
    private FirebaseReceiver firebaseReceiver;
    private NANOServer myServerInstance;

    /******** Preference keys ********/
    private static final String REFRESH_TOKEN = "refreshToken", ACCESS_TOKEN = "accessToken",
                                NEW_FIREBASE_TOKEN = "newFirebaseToken", OLD_FIREBASE_TOKEN = "oldFirebaseToken",
                                PROJECT_ID = "project_id", IS_TOKEN_SAVED = "isTokenSaved", USER_ID="userId",
                                DEVICE_ID = "device_id", SHIP_ID="selectedShipId", USER_EMAIL = "user_email",
                                SHIP_NAME = "selectedShipName";

    private static final String REALM_NAME = "myrealm.realm";

    public static final int REQUEST_CODE_REFRESH_TOKEN = 404;

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before anything else so getInstance works for the rest of startup.
        instance = this;
        // Realm must be initialised before the configuration is built and made the default.
        Realm.init(getApplicationContext());
        setRealmConfiguration();

    }

    public static ApplicationClass getInstance() {
        return instance;
    }

    /**
     * Set configuration for Realm Database before use.
     */
    private void setRealmConfiguration() {

        // Opening a stored database whose schema version is older than SCHEMA_VERSION runs
        // DatabaseMigration to bring it up to date.
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name(REALM_NAME).schemaVersion(DatabaseConstants.SCHEMA_VERSION)
                .migration(new DatabaseMigration())
                .build();

        Realm.setDefaultConfiguration(config);
    }


    /**
     * The system property claims.server, when set, names another base address for the claims
     * server (for instance one on this machine).
     */
    public static String getDomain(){
        // Without the property the built-in base address is used; either way /mobileApi is
        // appended, and getImageDomain adds /Upload/download after it.
        return System.getProperty("claims.server", "https://claims.example") + "/mobileApi";
    }

    public static String getImageDomain() {
        return System.getProperty("claims.server", "https://claims.example") + "/mobileApi/Upload/download";
    }

    public static String getRefreshSecretKey(){
        return "REFRESH_SECRET_KEY_PLACEHOLDER";
    }
    public static String getSignInSecretKey() {
        return "SIGN_IN_SECRET_KEY_PLACEHOLDER";
    }
    public static String getWweatherDomain(){
        // Comes from the build configuration, so the claims.server property does not affect it.
        return BuildConfig.WEATHER_URL;
    }

    // Get Firebase Receiver
    public FirebaseReceiver getFirebaseReceiver() {

        // Created on the first call and the same receiver is returned afterwards.
        if (firebaseReceiver == null) {
            firebaseReceiver = new FirebaseReceiver();
        }

        return firebaseReceiver;
    }


    /**
     *
     * @return Image loader
     */

    public CustomImageLoader getImageLoader() {

        if (imageLoader == null) {

            // Built on the default queue, so image loads share it with other requests sent there.
            imageLoader = new CustomImageLoader(getRequestQueue(), new CustomLruBitmapCache());

        }

        return imageLoader;

    }


    /**
     * @return An instance of Request Queue (Without HurlStack)
     */

    public RequestQueue getRequestQueue() {

        if (requestQueue == null) {

            requestQueue = Volley.newRequestQueue(getApplicationContext());

        }

        return requestQueue;

    }

    public NANOServer getServerInstance() throws IOException {

        if (myServerInstance == null) {

            // If construction throws IOException, the exception reaches the caller and the field
            // stays null, so the next call tries again.
            myServerInstance = new NANOServer(getApplicationContext());

        }

        return myServerInstance;

    }

    /**
     * This is the instance of Request Queue with HurlStack
     * @return An instance of Request Queue
     */

    public RequestQueue getRequestQueueStack() {

        if (requestQueueStack == null) {

            // HurlStack sends requests through HttpURLConnection.
            requestQueueStack = Volley.newRequestQueue(getApplicationContext(), new HurlStack());

        }

        return requestQueueStack;
    }

    // Save access token and refresh token
    public void saveToken(String accessToken, String refreshToken) {

        // commit writes synchronously and its result is ignored here and in the other setters; a
        // null token removes its key, so saveToken(null, ...) makes isLoggedIn return false.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        editor.putString(ACCESS_TOKEN, accessToken);
        editor.putString(REFRESH_TOKEN, refreshToken);
        editor.commit();

    }

    // Get Access Token
    public String getAccessToken() {
        // getInstance and getApplicationContext lead to the same default preferences file, so
        // every getter sees what the setters wrote.
        return PreferenceManager.getDefaultSharedPreferences(getInstance()).getString(ACCESS_TOKEN, null);
    }

    // Save new Firebase Token
    public void saveNewFirebaseToken(String newToken) {

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        editor.putString(NEW_FIREBASE_TOKEN, newToken);
        editor.commit();

    }


    // Get New Firebase Token
    public String getNewFirebaseToken() {
        return PreferenceManager.getDefaultSharedPreferences(getInstance()).getString(NEW_FIREBASE_TOKEN, null);

    }


    // Save old Firebase Token
    public void saveOldFirebaseToken(String oldToken) {

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        editor.putString(OLD_FIREBASE_TOKEN, oldToken);
        editor.commit();

    }


    // Get Old Firebase Token
    public String getOldFirebaseToken() {
        return PreferenceManager.getDefaultSharedPreferences(getInstance()).getString(OLD_FIREBASE_TOKEN, null);

    }



    // save project Id
    public void saveProjectId(String projectId) {

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        editor.putString(PROJECT_ID, projectId);
        editor.commit();
    }


    // get project id
    public String getProjectId() {
        return PreferenceManager.getDefaultSharedPreferences(getInstance()).getString(PROJECT_ID, null);

    }


    // save device Id
    public void saveDeviceId(String deviceId) {

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        editor.putString(DEVICE_ID, deviceId);
        editor.commit();
    }


    // get device id
    public String getSavedDeviceId() {
        return PreferenceManager.getDefaultSharedPreferences(getInstance()).getString(DEVICE_ID, null);

    }

    // save user Id
    public void saveUserId(String userId) {

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        editor.putString(USER_ID, userId);
        editor.commit();
    }

    // get user id
    public String getSavedUserId() {
        return PreferenceManager.getDefaultSharedPreferences(getInstance()).getString(USER_ID, null);

    }


    //save ship Id
    public void saveShipId(String shipId, String shipName,String projectId){
        // Also overwrites the value saveProjectId stores, since both write PROJECT_ID.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        editor.putString(SHIP_ID, shipId);
        editor.putString(SHIP_NAME, shipName);
        editor.putString(PROJECT_ID, projectId);
        editor.commit();
    }

    public void saveUserEmail(String email){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        editor.putString(USER_EMAIL, email);
        editor.commit();
    }

    public String getEmail(){
        return PreferenceManager.getDefaultSharedPreferences(getInstance()).getString(USER_EMAIL, null);
    }

    //get ship id
    public String getShipId(){
        return PreferenceManager.getDefaultSharedPreferences(getInstance()).getString(SHIP_ID, null);
    }

    //get ship name
    public String getShipName(){
        return PreferenceManager.getDefaultSharedPreferences(getInstance()).getString(SHIP_NAME, null);
    }


    // Get Refresh Token
    public String getRefreshToken() {
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString(REFRESH_TOKEN, null);
    }

    // Set to let system know Firebase token was saved to server successfully
    public void setFirebaseTokenSaved(String isSaved) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getInstance()).edit();
        editor.putString(IS_TOKEN_SAVED, isSaved);
        editor.commit();
    }

    /* Removes the access token, ship, project and user id */
    public void deleteTokens() {
        // Only these five keys are cleared; the refresh token, device id, email and Firebase
        // entries stay, and each removal is its own commit.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        if(sharedPreferences.contains(ACCESS_TOKEN)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(ACCESS_TOKEN);
            editor.commit();
        }
        if(sharedPreferences.contains(SHIP_ID)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(SHIP_ID);
            editor.commit();
        }

        if(sharedPreferences.contains(SHIP_NAME)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(SHIP_NAME);
            editor.commit();
        }

        if(sharedPreferences.contains(PROJECT_ID)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(PROJECT_ID);
            editor.commit();
        }

        if(sharedPreferences.contains(USER_ID)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(USER_ID);
            editor.commit();
        }

    }

    // check whether Firebase Token get updated
    public boolean isUpdateFirebaseToken() {
        // True once an old Firebase token has been saved, whatever its value.
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).contains(OLD_FIREBASE_TOKEN);
    }

    public boolean isWithOldFirebaseToken(){
        // Checks the key of the new Firebase token, not the old one.
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).contains(NEW_FIREBASE_TOKEN);
    }

    // check whether Firebase Token was saved to server successfully
    public boolean isFirebaseTokenSavedToServer() {
        // Tests only that the key exists, so any stored string counts as saved.
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).contains(IS_TOKEN_SAVED);
    }


    /* check login is true or false*/
    public boolean isLoggedIn(){
        // Logged in means an access token key is present; its value is not checked.
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).contains(ACCESS_TOKEN);
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        // A static field, so there is one listener for the whole app and each call replaces the
        // previous one.
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }

    public void setFirebaseReceiverListener(FirebaseReceiver.FirebaseNotificationListener listener) {
        // Also static: the latest listener replaces any earlier one.
        FirebaseReceiver.listener = listener;
    }


    /**
     * @param executor is the handler that receives the Refresh Token response.
     */
    public static void refreshToken(ResponseHandler executor) {

        // Tokens are read at call time; if none was saved, the request carries null.
        ApplicationClass instance = ApplicationClass.getInstance();

        OAuthentication authentication = new OAuthentication();
        authentication.setClientSecret(ApplicationClass.getRefreshSecretKey());
        authentication.setRefreshToken(instance.getRefreshToken());
        authentication.setAccessToken(instance.getAccessToken());

        // The executor gets the success, and ErrorResponseHandler passes failures to the same
        // executor under CODE_REFRESH_TOKEN.
        Request request = UserAPI.refreshToken(APIRequestCode.CODE_REFRESH_TOKEN, authentication, executor, new ErrorResponseHandler(APIRequestCode.CODE_REFRESH_TOKEN, executor));

        // Sent on the default queue, not the HurlStack one.
        instance.getRequestQueue().add(request);

    }


}
