/*
 * Covers the session paths end to end: logging out from the drawer after confirming, a request
 * with an expired access token being sent again after a refresh, a token the server does not know
 * leading to a log-out prompt, and a claim sync the server refuses showing its message. The shared
 * assertLoggedOut check fixes what a finished log-out means here: no login state, no project id,
 * empty claim and user tables, the login screen started next and the old activity finishing.
 */
package com.selvatro.guaranteeclaim_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvatro.guaranteeclaim_android.bases.BaseDialogFragment;
import com.selvatro.guaranteeclaim_android.controllers.login.ActivityLogin;
import com.selvatro.guaranteeclaim_android.controllers.mainDashboard.ActivityMainDashboard;
import com.selvatro.guaranteeclaim_android.dao.SyncDBTransaction;
import com.selvatro.guaranteeclaim_android.models.GuaranteeItem;
import com.selvatro.guaranteeclaim_android.models.Ship;
import com.selvatro.guaranteeclaim_android.models.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** J11 (logging out) and J12 (the server's session replies). */
public class SessionTest extends ClaimsTestBase {

    /**
     * Idles the main looper first so work posted by the confirming click has run before any state
     * is read. getNextStartedActivity removes the intent it returns, so this check can pass only
     * once per activity.
     */
    private static void assertLoggedOut(android.app.Activity from) {
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app().isLoggedIn());
        assertNull(app().getProjectId());
        SyncDBTransaction db = new SyncDBTransaction<>(from);
        assertTrue(db.getAll(GuaranteeItem.class).isEmpty());
        assertTrue(db.getAll(User.class).isEmpty());
        assertEquals(ActivityLogin.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    @Test
    public void logoutFromTheDrawerClearsTheDeviceAfterConfirming() {
        ActivityMainDashboard dashboard = logInAndPickShip("MV Northern Star");
        // The confirmation is read as a framework android.app.AlertDialog, unlike the
        // support-library dialogs in the other tests, and its positive button performs the
        // log-out.
        dashboard.findViewById(R.id.tvLogout).performClick();
        ((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertLoggedOut(dashboard);
        // Ships are checked only here, because assertLoggedOut does not look at the ship table.
        assertTrue(new SyncDBTransaction<Ship>(dashboard).getAll(Ship.class).isEmpty());
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheRequestSentAgain() throws InterruptedException {
        // While this property is set, tokens issued are meant to last one second, so the login's
        // access token expires almost at once; the finally clears it even if the login wait fails.
        System.setProperty("claims.tokenSeconds", "1");
        try {
            ActivityLogin login = logIn(EMAIL, PASSWORD);
            waitUntil(login::isFinishing);
        } finally {
            System.clearProperty("claims.tokenSeconds");
        }
        String expired = app().getAccessToken();
        // Sleeping 1100 ms, just past the one-second life, makes the stored access token expired
        // before the dashboard sends its first request.
        Thread.sleep(1100);
        grantPermissions();

        System.setProperty("claims.tokenSeconds", "1");
        try {
            // The property is set again so the refreshed token also lasts one second, which lets
            // the second half force a second refresh.
            ActivityController<ActivityMainDashboard> controller = Robolectric.buildActivity(ActivityMainDashboard.class).setup();
            // The dialog tagged "create dialog" appearing shows the dashboard's requests went on
            // past the expired token, and the token held by app() must then differ from the
            // expired one.
            waitUntil(() -> controller.get().getSupportFragmentManager().findFragmentByTag("create dialog") != null);
            String refreshed = app().getAccessToken();
            assertNotEquals(expired, refreshed);

            // The screen comes back after the new token has expired too.
            ((BaseDialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("create dialog")).hideParent();
            waitUntil(() -> controller.get().getSupportFragmentManager().findFragmentByTag("create dialog") == null);
            Thread.sleep(1100);
            // Pausing and resuming after the refreshed token has also expired makes the screen
            // request again, so the token must change a second time.
            controller.pause().resume();
            pickOption(controller.get(), "MV Northern Star");
            assertNotEquals(refreshed, app().getAccessToken());
        } finally {
            System.clearProperty("claims.tokenSeconds");
        }
        // Project id 101 must have been stored by picking MV Northern Star, even though the token
        // had expired before that pick.
        assertEquals("101", app().getProjectId());
    }

    @Test
    public void anUnknownSessionAsksToLogOut() {
        ActivityLogin login = logIn(EMAIL, PASSWORD);
        waitUntil(login::isFinishing);
        // Replaces the stored tokens with values the server never issued, so the next
        // authenticated request matches no session and must end in the session-expired prompt.
        app().saveToken("unknown-token", "unknown-refresh");
        grantPermissions();

        ActivityMainDashboard dashboard = Robolectric.buildActivity(ActivityMainDashboard.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The text is read from the title view, not the message view, because this reply is shown
        // as the dialog's title.
        assertEquals("Session Expired. Please logout your account.",
                ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertLoggedOut(dashboard);
    }

    @Test
    public void aRefusedClaimSyncShowsTheErrorAndStopsTheSync() {
        ActivityMainDashboard dashboard = logInAndPickShip("viewer@claims.test", "secret2", "MV Northern Star");
        GuaranteeItem claim = new GuaranteeItem();
        claim.setId("local-1");
        claim.setShipId("101");
        // Marking the claim unsynced makes it a pending change, so the claim stage has something
        // to send and be refused.
        claim.setSync(false);
        new SyncDBTransaction<>(dashboard).add(claim);

        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.navClaimItem, 0);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Not authorized for the action.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        Fragment sync = dashboard.getSupportFragmentManager().findFragmentByTag("create dialog");
        ImageView claims = sync.getView().findViewById(R.id.ivSyncRemarks);
        // After the refusal the claim stage shows the failure icon, the upload stage's loader is
        // still visible because that stage never finished, and the local claim keeps its unsynced
        // flag.
        assertEquals(R.drawable.ic_sync_failed, shadowOf(claims.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, sync.getView().findViewById(R.id.loaderUploadFiles).getVisibility());
        assertFalse(new SyncDBTransaction<GuaranteeItem>(dashboard).getDynamicRealmObject(GuaranteeItem.class, "id", "local-1").isSync());
    }
}
