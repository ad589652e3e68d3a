package com.selvatro.guaranteeclaim_android.helpers;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Downloads a reply as raw bytes (a file), without decoding it.
 */
public class InputStreamRequestHelper extends Request<byte[]> {

    private final Response.Listener<byte[]> listener;
    private final HashMap<String, String> params;

    public InputStreamRequestHelper(int method, String url, Response.Listener<byte[]> listener,
                                    Response.ErrorListener errorListener,
                                    HashMap<String, String> params) {
        super(method, url, errorListener);
        // Files are written to disk by the caller; a cached copy is not wanted.
        setShouldCache(false);
        this.listener = listener;
        this.params = params;
    }

    /**
     * The params given to the constructor; may be null (no form body).
     */
    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        listener.onResponse(response);
    }
}
