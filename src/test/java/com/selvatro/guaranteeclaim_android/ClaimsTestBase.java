package com.selvatro.guaranteeclaim_android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selvatro.guaranteeclaim_android.business.ApplicationClass;
import com.selvatro.guaranteeclaim_android.controllers.login.ActivityLogin;
import com.selvatro.guaranteeclaim_android.controllers.mainDashboard.ActivityMainDashboard;

import claimsserver.ClaimsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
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

    /** Taps the row showing the text in the RecyclerView of a dialog fragment or screen. */
    protected static void tapRow(View root, int recyclerId, String text) {
        RecyclerView list = root.findViewById(recyclerId);
        waitUntil(() -> rowWithText(list, text) != null);
        rowWithText(list, text).performClick();
    }

    /** Lays the list out as a screen would and returns it. */
    protected static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    private static View rowWithText(RecyclerView list, String text) {
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Waits for the option dialog a screen opened and taps the row showing the text. */
    protected static void pickOption(FragmentActivity activity, String text) {
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("create dialog") != null);
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("create dialog");
        waitUntil(() -> dialog.getView() != null);
        tapRow(dialog.getView(), R.id.rvItems, text);
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("create dialog") == null);
    }

    /**
     * Logs in, opens the dashboard with the permissions granted and picks the ship in the picker
     * it opens, then waits for the ship's data to be downloaded.
     */
    protected static ActivityMainDashboard logInAndPickShip(String shipName) {
        return logInAndPickShip(EMAIL, PASSWORD, shipName);
    }

    protected static ActivityMainDashboard logInAndPickShip(String email, String password, String shipName) {
        ActivityLogin login = logIn(email, password);
        waitUntil(login::isFinishing);
        grantPermissions();
        ActivityMainDashboard dashboard = Robolectric.buildActivity(ActivityMainDashboard.class).setup().get();
        pickOption(dashboard, shipName);
        waitUntil(() -> dashboard.findViewById(R.id.rlLoader).getVisibility() == View.GONE);
        return dashboard;
    }

    protected static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }
}
