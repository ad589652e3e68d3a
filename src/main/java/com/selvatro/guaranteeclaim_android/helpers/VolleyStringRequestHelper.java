package com.selvatro.guaranteeclaim_android.helpers;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * A plain Volley StringRequest; callers subclass it to send their own body (getBody,
 * getBodyContentType).
 */
public class VolleyStringRequestHelper extends StringRequest {

    public VolleyStringRequestHelper(int method, String url, Response.Listener<String> listener,
                                     Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }
}
