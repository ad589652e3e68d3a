package com.selvatro.guaranteeclaim_android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvatro.guaranteeclaim_android.controllers.login.ActivityLogin;

import claimsserver.ClaimsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): does the host's part. It starts the claims-server stand-in at the
 * address the build points the app to, lets Robolectric create ApplicationClass and the launcher
 * activity, prints the texts the first screen shows, and ends.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ClaimsServer server = new ClaimsServer(Integer.getInteger("claims.port", 18089));
        server.start();
        try {
            ActivityLogin activity = Robolectric.buildActivity(ActivityLogin.class).setup().get();
            System.out.println("Claims server: " + System.getProperty("claims.server"));
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
