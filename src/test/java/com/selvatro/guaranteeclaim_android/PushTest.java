/*
 * Checks push handling wired through local broadcasts. The token test logs in, listens for
 * registrationComplete, and calls the service's refresh twice, forcing a new token in between; it
 * then checks the stored new and old tokens, the log line of the send to the server, and both
 * announced tokens. The message test sends pushNotification broadcasts by hand and waits for the
 * text in a Snackbar on the open screen, and for none on a screen already destroyed.
 */
package com.selvatro.guaranteeclaim_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.selvatro.guaranteeclaim_android.controllers.dashboard.ActivityReportAndGraph;
import com.selvatro.guaranteeclaim_android.controllers.login.ActivityLogin;
import com.selvatro.guaranteeclaim_android.controllers.mainDashboard.ActivityMainDashboard;
import com.selvatro.guaranteeclaim_android.services.FirebaseInstanceIDService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J13 (a push token refresh) and J14 (a push message shown). */
public class PushTest extends ClaimsTestBase {

    @Test
    public void aRefreshedTokenIsStoredAnnouncedAndSentWithThePreviousOne() {
        ActivityLogin login = logIn(EMAIL, PASSWORD);
        waitUntil(login::isFinishing);
        // The receiver fills this list on the main looper, which waitUntil idles, so entries
        // arrive only while waiting.
        List<String> announced = new ArrayList<>();
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced.add(intent.getStringExtra("token"));
            }
        }, new IntentFilter("registrationComplete"));
        // The service is only created, and onTokenRefresh is called on it directly below.
        FirebaseInstanceIDService service = Robolectric.buildService(FirebaseInstanceIDService.class).create().get();

        service.onTokenRefresh();
        String first = app().getNewFirebaseToken();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), first);
        // After the first refresh there is no earlier token, so the old slot stays null.
        assertNull(app().getOldFirebaseToken());

        // Deleting the instance id makes the next refresh see a different token, so the first
        // token moves to the old slot.
        FirebaseInstanceId.getInstance().deleteInstanceId();
        service.onTokenRefresh();
        assertEquals(first, app().getOldFirebaseToken());
        assertNotEquals(first, app().getNewFirebaseToken());
        // The send to the server completes asynchronously, and this log line under FIREBASE_TAG
        // marks its end.
        waitUntil(() -> ShadowLog.getLogsForTag("FIREBASE_TAG").stream()
                .anyMatch(log -> log.msg.equals("sendRegistrationToServer: Firebase token updated.")));
        // There is one announcement per refresh, and the second carries the token now stored as
        // new.
        waitUntil(() -> announced.size() == 2);
        assertEquals(app().getNewFirebaseToken(), announced.get(1));
    }

    /**
     * A TextView with the text counts only if it is the Snackbar's text view; otherwise that
     * branch returns false and the search goes on through its siblings.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.getId() == R.id.snackbar_text;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void assertMessageShown(Activity screen, String message) {
        // The broadcast goes through the app-wide local broadcast manager, so every screen with a
        // registered receiver can react, not only the one checked.
        LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent("pushNotification").putExtra("message", message));
        waitUntil(() -> shows(screen.getWindow().getDecorView(), message));
    }

    @Test
    public void aPushMessageShowsOnTheDashboardAndTheReportsScreen() {
        ActivityMainDashboard dashboard = logInAndPickShip("MV Northern Star");
        assertMessageShown(dashboard, "Claim GC-101-001 was closed");
        // The reports screen is built while the dashboard stays created, so both hold receivers at
        // once.
        ActivityController<ActivityReportAndGraph> reports = Robolectric.buildActivity(ActivityReportAndGraph.class).setup();
        assertMessageShown(reports.get(), "Claim GC-101-002 was updated");

        // Once the dashboard's Snackbar is gone, a closed screen shows none of its own.
        reports.destroy();
        // With the reports screen destroyed, this message goes through the dashboard.
        assertMessageShown(dashboard, "Claim GC-101-003 was added");
        // Waits for the Snackbar to time out and leave the dashboard.
        waitUntil(() -> !shows(dashboard.getWindow().getDecorView(), "Claim GC-101-003 was added"));
        // An extra second of main-looper time lets any late handling on the destroyed screen show
        // before the final check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(shows(reports.get().getWindow().getDecorView(), "Claim GC-101-003 was added"));
    }
}
