package com.selvatro.guaranteeclaim_android.helpers;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * POSTs a multipart/form-data body: one text part per param with a non-null value, then the file
 * at filePath as the part "file" (file name = the file's own name, content type guessed from the
 * name, else application/octet-stream). The reply is parsed as a JSON object.
 */
public class VolleyMultiPartRequestHelper extends VolleyPostRequestHelper {

    private final String boundary = "volleyBoundary" + System.currentTimeMillis();
    private final String filePath;

    /**
     * clazz names the model the caller reads the reply into; the request hands over the JSON.
     */
    public VolleyMultiPartRequestHelper(String url, String filePath, Class clazz,
                                        Map<String, String> params,
                                        Response.Listener<JSONObject> listener,
                                        Response.ErrorListener errorListener) {
        super(Method.POST, url, params, listener, errorListener);
        this.filePath = filePath;
        setShouldCache(false);
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, String> entry : getParams().entrySet()) {
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                    + "\"\r\n\r\n" + entry.getValue() + "\r\n");
        }
        File file = new File(filePath);
        String contentType = URLConnection.guessContentTypeFromName(file.getName());
        write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                + file.getName() + "\"\r\nContent-Type: "
                + (contentType != null ? contentType : "application/octet-stream") + "\r\n\r\n");
        try {
            out.write(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            // A missing or unreadable file fails the request instead of sending a partial body.
            throw new AuthFailureError("Cannot read the file to upload: " + filePath, e);
        }
        write(out, "\r\n--" + boundary + "--\r\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
    }
}
