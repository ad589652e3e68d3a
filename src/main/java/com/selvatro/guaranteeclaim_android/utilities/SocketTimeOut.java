package com.selvatro.guaranteeclaim_android.utilities;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;

/**
 * Retry policies for the server requests: no retries, so a request is never sent twice.
 */
public class SocketTimeOut {

    private static final int TIMEOUT_MS = 30000;
    private static final int TIMEOUT_EXTENDED_MS = 60000;

    /**
     * 30 s timeout, no retry.
     */
    public static RetryPolicy getRetryPolicy() {
        return new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f);
    }

    /**
     * 60 s timeout, no retry (uploads, downloads, bulk deletes).
     */
    public static RetryPolicy getRetryPolicyExtended() {
        return new DefaultRetryPolicy(TIMEOUT_EXTENDED_MS, 0, 1f);
    }
}
