package com.selvatro.guaranteeclaim_android.helpers;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * POSTs a multipart/form-data body: one text part per param with a non-null value, then the file
 * at filePath as the part "file" (file name = the file's own name, content type guessed from the
 * name, else application/octet-stream). The reply is parsed as a JSON object.
 */
public class VolleyMultiPartRequestHelper extends Request<JSONObject> {

    private static final String LINE_END = "\r\n";
    private static final String TWO_HYPHENS = "--";

    private final String boundary = "volleyBoundary" + System.currentTimeMillis();
    private final String filePath;
    /**
     * The model the caller parses the reply into; kept for the caller, the request itself only
     * hands over the JSON.
     */
    private final Class clazz;
    private final Map<String, String> params;
    private final Response.Listener<JSONObject> listener;

    public VolleyMultiPartRequestHelper(String url, String filePath, Class clazz,
                                        Map<String, String> params,
                                        Response.Listener<JSONObject> listener,
                                        Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.filePath = filePath;
        this.clazz = clazz;
        this.params = params;
        this.listener = listener;
        setShouldCache(false);
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getKey() == null || entry.getValue() == null) {
                        continue;
                    }
                    write(out, TWO_HYPHENS + boundary + LINE_END);
                    write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\""
                            + LINE_END);
                    write(out, LINE_END);
                    write(out, entry.getValue() + LINE_END);
                }
            }

            if (filePath != null) {
                File file = new File(filePath);
                String fileName = file.getName();
                String contentType = URLConnection.guessContentTypeFromName(fileName);
                if (contentType == null) {
                    contentType = "application/octet-stream";
                }
                write(out, TWO_HYPHENS + boundary + LINE_END);
                write(out, "Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName
                        + "\"" + LINE_END);
                write(out, "Content-Type: " + contentType + LINE_END);
                write(out, LINE_END);
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    in.close();
                }
                write(out, LINE_END);
            }

            write(out, TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END);
        } catch (IOException e) {
            // A missing or unreadable file fails the request instead of sending a partial body.
            throw new AuthFailureError("Cannot read the file to upload: " + filePath, e);
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(new JSONObject(json),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
