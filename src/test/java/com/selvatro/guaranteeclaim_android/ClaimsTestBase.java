package com.selvatro.guaranteeclaim_android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.EditText;

import com.selvatro.guaranteeclaim_android.business.ApplicationClass;
import com.selvatro.guaranteeclaim_android.controllers.login.ActivityLogin;

import claimsserver.ClaimsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Runs each test against a freshly seeded claims-server stand-in at the address the build points
 * the app to (claims.server), and waits for replies the way the app gets them: on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ClaimsTestBase {

    protected static final String EMAIL = "engineer@claims.test";
    protected static final String PASSWORD = "secret1";

    protected ClaimsServer server;

    @Before
    public void startServer() throws Exception {
        server = new ClaimsServer(Integer.getInteger("claims.port", 18089));
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds, for at most about ten seconds. */
    protected static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static ApplicationClass app() {
        return ApplicationClass.getInstance();
    }

    /** Logs in on the login screen as a user would and returns the screen. */
    protected static ActivityLogin logIn(String email, String password) {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.etEmail)).setText(email);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    protected static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }
}
