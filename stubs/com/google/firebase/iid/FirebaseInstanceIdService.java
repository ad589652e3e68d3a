// Stand-in for the Firebase Instance ID library, written for this project: a plain service, since
// the push service cannot be reached.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the app's token service; the push host calls {@link #onTokenRefresh()} when the token
 * changes.
 */
public class FirebaseInstanceIdService extends Service {

    /** Called when the token changes; does nothing here. */
    public void onTokenRefresh() {
    }

    /** Not bindable. */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
