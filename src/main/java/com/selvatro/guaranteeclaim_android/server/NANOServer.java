/*
 * Runs a local HTTP server on port 8080 inside the app. Paths containing "canvas_drawing", and any
 * other non-image path, are read from the app's bundled assets. Paths with a jpg, jpeg or png
 * extension are read from the file system, but only when they resolve inside the attachment
 * folder. serve picks a branch by testing substrings of the URI in a fixed order, drops the
 * leading slash to form the asset or file path, and streams the content as a chunked response. A
 * failed open is logged and falls through to a plain-text 404. Listening begins in the
 * constructor, so creating an instance is enough to serve requests.
 */
package com.selvatro.guaranteeclaim_android.server;

import android.content.Context;
import android.util.Log;

import com.selvatro.guaranteeclaim_android.helpers.ImageHelper;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.Map;

@SuppressWarnings({"NullableProblems"})
public class NANOServer extends NanoHTTPD{

    private static NANOServer myInstance;
    public Context ctx = null;

    public static final String
            MIME_PLAINTEXT = "text/plain",
            MIME_HTML      = "text/html",
            MIME_JS        = "application/javascript",
            MIME_CSS       = "text/css",
            MIME_PNG       = "image/png",
            MIME_DEFAULT_BINARY = "application/octet-stream",
            MIME_JPEG           = "image/jpeg",
            MIME_XML            = "text/xml";

	// The port is given to super, ctx is assigned, and only then does listening start, because
	// serve uses ctx for every asset and attachment lookup.
	public NANOServer(Context ctx) throws IOException{
        super(8080);
        this.ctx = ctx;

        // In NanoHTTPD's start(timeout, daemon), 5000 is the socket read timeout in milliseconds,
        // and false makes the listener a non-daemon thread.
        start(5000, false);
        System.out.println("\nRunning! Point your browsers to http://localhost:8080/ \n");
	}

    @Override
	public Response serve(IHTTPSession session) {
        String uriRequested = session.getUri();

        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry :  session.getHeaders().entrySet()) {
            builder.append(entry.getKey() + " : " + entry.getValue() + "\n");
        }

        FileInputStream fs = null;
        // A request without a URI gets a null response instead of the 404 at the end.
        if(uriRequested == null){
            return null;
        }else if(uriRequested.contains("canvas_drawing")){
            InputStream is = null;
            try {
                // The tests use contains, not endsWith, and run in this order:
                // /canvas_drawing/data.json contains ".js" and is sent as MIME_JS. Any other path,
                // .php included, is sent as HTML. substring(1) turns "/canvas_drawing/app.css"
                // into the asset name "canvas_drawing/app.css".
                if(uriRequested.contains(".js")){
                    is = ctx.getAssets().open(uriRequested.substring(1));
                    return newChunkedResponse(Response.Status.OK, MIME_JS, is);
                }else if(uriRequested.contains(".php")){
                    is = ctx.getAssets().open(uriRequested.substring(1));
                    return newChunkedResponse(Response.Status.OK, MIME_HTML, is);
                }else if(uriRequested.contains(".css")){
                    is = ctx.getAssets().open(uriRequested.substring(1));
                    return newChunkedResponse(Response.Status.OK, MIME_CSS, is);
                }else if(uriRequested.contains(".png")){
                    is = ctx.getAssets().open(uriRequested.substring(1));
                    return newChunkedResponse(Response.Status.OK, MIME_PNG, is);
                }else{
                    is = ctx.getAssets().open(uriRequested.substring(1));
                    return newChunkedResponse(Response.Status.OK, MIME_HTML, is);
                }
            } catch (IOException e) {
                Log.d("SERVER", "Error opening file"+uriRequested.substring(1));
                e.printStackTrace();
            }
        }else if(uriRequested.contains(".jpg") || uriRequested.contains(".JPG") || uriRequested.contains(".jpeg") || uriRequested.contains(".JPEG")){
            try {
                File file = attachmentFile(uriRequested);
                fs = new FileInputStream(file);
                // The type comes from the extension through the JDK file name map, so a .jpg path
                // is sent as image/jpeg.
                String mimeType = URLConnection.getFileNameMap().getContentTypeFor(uriRequested);
                return newChunkedResponse(Response.Status.OK, mimeType, fs);
            } catch (IOException e) {
                Log.d("SERVER", "Error opening file"+uriRequested.substring(1));
                e.printStackTrace();
            }
        }else if(uriRequested.contains(".png") || uriRequested.contains(".PNG")){
            try {
                File file = attachmentFile(uriRequested);
                fs = new FileInputStream(file);
                String mimeType = URLConnection.getFileNameMap().getContentTypeFor(uriRequested);
                return newChunkedResponse(Response.Status.OK, mimeType, fs);
            } catch (IOException e) {
                Log.d("SERVER", "Error opening file"+uriRequested.substring(1));
                e.printStackTrace();
            }
        }else{
            InputStream is = null;
            try {
                is = ctx.getAssets().open(uriRequested.substring(1));
                return newChunkedResponse(Response.Status.OK, MIME_HTML, is);
            } catch (IOException e) {
                Log.d("SERVER", "Error opening file"+uriRequested.substring(1));
                e.printStackTrace();
            }
        }

        // Every branch whose open throws ends here.
        return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
    }

    /** The requested image, which must lie inside the attachment folder. */
    private File attachmentFile(String uri) throws IOException {
        // Removing the leading slash leaves a relative path, which getCanonicalPath resolves
        // against the working directory; ".." parts are resolved there too.
        File file = new File(uri.substring(1));
        // The trailing separator makes the prefix test compare whole folder names. With folder
        // /x/att, a file at /x/att2/a.jpg fails because it does not start with "/x/att/", and
        // /x/att/../b.jpg becomes /x/b.jpg and fails as well.
        String folder = new File(ImageHelper.getAttachmentPath(ctx)).getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(folder)) {
            throw new FileNotFoundException(uri);
        }
        return file;
    }
}
