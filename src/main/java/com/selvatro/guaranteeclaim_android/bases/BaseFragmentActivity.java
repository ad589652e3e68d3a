/*
 * Base fragment that calls the subclass's initViews once its view exists and downloads images and
 * documents from the server into an attachment folder under the app's files directory.
 * downloadImage and downloadDocFile build requests whose success goes through forFile, which
 * records the requested name in imageFileName before onSuccess dispatches by request code to the
 * matching save method. Errors reach onFailed through ErrorResponseHandler. After a save attempt,
 * or on a failure, handleCommonAPI gets the request code so the subclass can react. onDetach
 * clears the support library's child fragment manager by reflection.
 */
package com.selvatro.guaranteeclaim_android.bases;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.android.volley.Request;
import com.selvatro.guaranteeclaim_android.R;
import com.selvatro.guaranteeclaim_android.api.CommonAPI;
import com.selvatro.guaranteeclaim_android.business.ApplicationClass;
import com.selvatro.guaranteeclaim_android.constants.APIRequestCode;
import com.selvatro.guaranteeclaim_android.dao.SyncDBTransaction;
import com.selvatro.guaranteeclaim_android.interfaces.ResponseHandler;
import com.selvatro.guaranteeclaim_android.listeners.ErrorResponseHandler;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

/**
 * Base class for the app's fragments
 *
 * */

public abstract class BaseFragmentActivity extends android.support.v4.app.Fragment implements ResponseHandler {

    /**
     * Resolved once in the static block; it stays null when the lookup fails, and onDetach then
     * skips the reset.
     */
    private static final Field sChildFragmentManagerField;
    private SyncDBTransaction dbTransaction;
    /**
     * Set to a download's own file name when its response arrives, so each file is saved under the
     * name it was requested with.
     */
    private String imageFileName;
    static {
        Field f = null;
        try {
            // Looks the private field up by name; setAccessible lets onDetach write it even though
            // it is not public.
            f = Fragment.class.getDeclaredField("mChildFragmentManager");
            f.setAccessible(true);
        } catch (NoSuchFieldException e) {
            Log.e("Fragment", "Error getting mChildFragmentManager field", e);
        }
        sChildFragmentManagerField = f;
    }


    public static android.support.v4.app.Fragment createInstance(@Nullable Bundle bundle){

        android.support.v4.app.Fragment fragment = new android.support.v4.app.Fragment();
        fragment.setArguments(bundle);

        return fragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        dbTransaction = new SyncDBTransaction(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        initViews(view, savedInstanceState);
    }

    @Override
    public void onDetach() {

        super.onDetach();

        // clear the child fragment manager through reflection so a detached fragment doesn't keep the old one
        if (sChildFragmentManagerField != null) {
            try {
                sChildFragmentManagerField.set(this, null);
            } catch (Exception e) {
                Log.e("Fragment", "Error setting mChildFragmentManager field", e);
            }
        }
    }


    // initializes the views in the layout of the fragment
    protected abstract void initViews(View view, @Nullable Bundle savedInstanceState);


    public abstract void handleCommonAPI(int requestId);


    /**
     *
     * @param fileName is image file name to be downloaded from the server
     */
    public Request downloadImage(String fileName){

        // Success goes through forFile so the file name travels with this response, and errors
        // reach onFailed with the same request code.
        Request request = CommonAPI.downloadImageFromServer(APIRequestCode.CODE_DOWNLOAD_IMAGE, fileName,
                forFile(fileName), new ErrorResponseHandler(APIRequestCode.CODE_DOWNLOAD_IMAGE, this));

        // The tag lets a Volley queue cancel all image downloads together through cancelAll.
        request.setTag("download-image");

        return request;
    }


    /**
     *
     * @param fileName is document file name to be downloaded from the server
     */

    public Request downloadDocFile(String fileName){

        // Same path as downloadImage, but the data is raw bytes and is saved by
        // handleDownloadDocuments.
        Request request = CommonAPI.downloadFileFromServer(APIRequestCode.CODE_DOWNLOAD_DOC_FILE, fileName, forFile(fileName),
                new ErrorResponseHandler(APIRequestCode.CODE_DOWNLOAD_DOC_FILE, this));

        request.setTag("download-doc-file");

        return request;
    }


    /**
     * Passes a download's response on with the file name that download was started for.
     */
    private ResponseHandler forFile(final String fileName){

        return new ResponseHandler() {
            @Override
            public void onSuccess(int requestId, Object data) {
                // Written just before dispatch because both save methods read this field, so each
                // response is saved under its own name and not one from another download.
                imageFileName = fileName;
                BaseFragmentActivity.this.onSuccess(requestId, data);
            }

            @Override
            public void onFailed(int requestId, String message) {
                BaseFragmentActivity.this.onFailed(requestId, message);
            }
        };
    }


    @Override
    public void onSuccess(int requestId, Object data) {

        // Only the two download codes are handled; any other code reaching here is ignored and
        // handleCommonAPI is not called.
        switch (requestId){
            case APIRequestCode.CODE_DOWNLOAD_IMAGE:
                handleDownloadImage(data);
                // Runs after the save even when writing failed, because the save methods catch the
                // exceptions inside their try blocks.
                handleCommonAPI(requestId);
                break;
            case APIRequestCode.CODE_DOWNLOAD_DOC_FILE:
                handleDownloadDocuments(data);
                handleCommonAPI(requestId);
                break;
        }

    }


    @Override
    public void onFailed(int requestId, String message) {

             // Called for every failed request with nothing written, so the subclass gets the same
             // call it gets after a success.
             handleCommonAPI(requestId);

    }


    private static boolean isInsideFolder(File folder, File file) throws IOException {

        String base = folder.getCanonicalPath();
        String target = file.getCanonicalPath();

        // A trailing separator is added before the prefix test so a sibling folder does not pass:
        // with base /files/att, /files/attX/a.png fails because it lacks /files/att/, while
        // /files/att/a.png passes. Canonical paths resolve "..", so a name like ../x.png ends up
        // outside and fails.
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    private void handleDownloadImage(Object data){

        Bitmap bmp = (Bitmap)data;

        // The folder is filesDir/attachment_path/, where attachment_path comes from a string
        // resource; handleDownloadDocuments uses the same folder.
        String mImageFilePath = String.format("%s/%s/",
                ApplicationClass.getInstance().getFilesDir().toString(), getString(R.string.attachment_path));

        File mImageFile = new File(mImageFilePath,imageFileName);

        FileOutputStream out = null;

        try {
            File mPath = new File(mImageFilePath);

            if (!mPath.isDirectory()) mPath.mkdirs();

            // A name that resolves outside the folder throws here; the catch below swallows it, so
            // nothing is written.
            if (!isInsideFolder(mPath, mImageFile)) {
                throw new IOException("File name outside attachment folder: " + imageFileName);
            }

            out = new FileOutputStream(mImageFile);

            // PNG is lossless, so the quality value 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);

        } catch (Exception e) {

                e.printStackTrace();

        } finally {

            // Runs after success or failure; out is still null when the check or the open failed,
            // and then nothing is closed.
            try {

                if (out != null) {
                    out.flush();
                    out.close();
                }

            } catch (IOException e) {

                e.printStackTrace();

            }

        }

    }

    private void handleDownloadDocuments(Object object) {

        String mFilePath = String.format("%s/%s/",
                ApplicationClass.getInstance().getFilesDir().toString(), getString(R.string.attachment_path));
        byte[] mBytes = (byte[]) object;

        File mDocFile = new File(mFilePath,imageFileName);

        InputStream inputStream =null;

        try {

            File mPath = new File(mFilePath);

            if (!mPath.isDirectory()) mPath.mkdirs();

            if (!isInsideFolder(mPath, mDocFile)) {
                throw new IOException("File name outside attachment folder: " + imageFileName);
            }

            inputStream = new ByteArrayInputStream(mBytes);

            // try-with-resources closes the file stream even when a write throws.
            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(mDocFile))) {

                byte[] buf = new byte[1024];
                int read;

                // Copies in 1024-byte chunks until read returns -1, writing only the count read
                // each time: a 2500-byte array is written as 1024, 1024, then 452 bytes.
                while ((read = inputStream.read(buf))!= -1){

                    bos.write(buf, 0, read);

                }

                bos.flush();
            }
            inputStream.close();

        } catch (Exception e) {

            // Failures inside the try are only printed, and onSuccess still goes on to
            // handleCommonAPI.
            e.printStackTrace();

        }

    }


}
