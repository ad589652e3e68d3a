// Stand-in for the Firebase Instance ID library, written for this project: the token is made on
// this device, since the push service cannot be reached.
package com.google.firebase.iid;

import java.util.UUID;

/**
 * Holds this device's push token for the life of the process.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** The current token, made from a random UUID on first use; the same until renewed. */
    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        return token;
    }

    /** Drops the current token, so the next {@link #getToken()} makes a new one. */
    public synchronized void deleteInstanceId() {
        token = null;
    }
}
