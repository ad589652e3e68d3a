/*
 * Drives the login screen against the server the base class starts. A good login must store both
 * tokens, the user id, the email and the platform's device id, write the user to the local store
 * and start the dashboard. Empty fields and a wrong password must show their toasts and leave the
 * screen open. Saved tokens make a freshly built login screen finish at once and start the
 * dashboard.
 */
package com.selvatro.guaranteeclaim_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.selvatro.guaranteeclaim_android.controllers.login.ActivityLogin;
import com.selvatro.guaranteeclaim_android.controllers.mainDashboard.ActivityMainDashboard;
import com.selvatro.guaranteeclaim_android.dao.SyncDBTransaction;
import com.selvatro.guaranteeclaim_android.models.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J1: logging in on the launcher screen. */
public class LoginTest extends ClaimsTestBase {

    @Test
    public void goodLoginStoresTheSessionAndOpensTheDashboard() {
        // The device's id, which the platform holds.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // The device id is set before logging in so the saved device id can be compared with it
        // afterwards.
        ActivityLogin login = logIn(EMAIL, PASSWORD);
        waitUntil(() -> login.isFinishing());

        assertNotNull(app().getAccessToken());
        assertNotNull(app().getRefreshToken());
        assertEquals("7", app().getSavedUserId());
        assertEquals(EMAIL, app().getEmail());
        assertEquals("device-1", app().getSavedDeviceId());
        User user = new SyncDBTransaction<User>(login).getFirstObject(User.class);
        assertEquals(EMAIL, user.getEmail());
        // Robolectric records the started intent instead of opening the dashboard, and the intent
        // is read back here.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ActivityMainDashboard.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() {
        // The empty-field toast is checked with no wait, so it shows without the server, unlike
        // the wrong-password reply below.
        logIn(EMAIL, "");
        assertEquals("Fields cannot be empty.", ShadowToast.getTextOfLatestToast());

        ActivityLogin login = logIn(EMAIL, "wrong");
        waitUntil(() -> "WRONG USERNAME/PASSWORD".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login stores no session, and the screen stays open for another try.
        assertFalse(app().isLoggedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aStoredSessionGoesStraightToTheDashboard() {
        // Saving only the tokens, with no user id or email, is enough for the screen to finish
        // during setup and start the dashboard.
        app().saveToken("access", "refresh");
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        assertTrue(login.isFinishing());
        assertEquals(ActivityMainDashboard.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
