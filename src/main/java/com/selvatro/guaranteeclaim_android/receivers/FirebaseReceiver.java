/*
 * Forwards every broadcast this receiver gets to the one static listener when it is set; while the
 * listener is null, broadcasts are ignored.
 */
package com.selvatro.guaranteeclaim_android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FirebaseReceiver extends BroadcastReceiver{

    public static FirebaseNotificationListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if(listener != null)
            listener.onReceive(intent);
    }

    public static interface FirebaseNotificationListener{
        void onReceive(Intent intent);
    }
}
