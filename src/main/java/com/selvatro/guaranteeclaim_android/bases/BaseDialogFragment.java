/*
 * Base for the app's dialog fragments. onCreate picks the dialog style and calls initMain;
 * onCreateView inflates the layout id given to setLayoutId; onViewCreated hands over the arguments
 * and views before the optional toolbar setup. On start, a chosen view slides in after a short
 * delay and viewDidLoad runs, while hideParent slides it out and then dismisses the dialog. As a
 * response handler, it routes refresh-token and download successes and sorts failures by message
 * into a token refresh, a logout dialog, an error dialog or handleCommonAPI. It saves downloaded
 * images and documents itself into the app's attachment folder.
 */
package com.selvatro.guaranteeclaim_android.bases;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.selvatro.guaranteeclaim_android.R;
import com.selvatro.guaranteeclaim_android.api.CommonAPI;
import com.selvatro.guaranteeclaim_android.business.ApplicationClass;
import com.selvatro.guaranteeclaim_android.constants.APIRequestCode;
import com.selvatro.guaranteeclaim_android.controllers.login.ActivityLogin;
import com.selvatro.guaranteeclaim_android.dao.SyncDBTransaction;
import com.selvatro.guaranteeclaim_android.interfaces.ResponseHandler;
import com.selvatro.guaranteeclaim_android.listeners.ErrorResponseHandler;
import com.selvatro.guaranteeclaim_android.models.Area;
import com.selvatro.guaranteeclaim_android.models.Attachment;
import com.selvatro.guaranteeclaim_android.models.ChartData;
import com.selvatro.guaranteeclaim_android.models.Deck;
import com.selvatro.guaranteeclaim_android.models.Discipline;
import com.selvatro.guaranteeclaim_android.models.GuaranteeItem;
import com.selvatro.guaranteeclaim_android.models.Login;
import com.selvatro.guaranteeclaim_android.models.People;
import com.selvatro.guaranteeclaim_android.models.Project;
import com.selvatro.guaranteeclaim_android.models.Supplier;
import com.selvatro.guaranteeclaim_android.models.User;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class BaseDialogFragment extends DialogFragment implements View.OnClickListener, ResponseHandler {

    public ApplicationClass applicationClass;
    /**
     * Starts at 0, which is not a valid layout resource, so setLayoutId must be called before
     * onCreateView inflates it.
     */
    private int layoutId = 0;
    /**
     * View animated by showParent and hideParent; it must be set through setViewToAnimate before
     * onStart, which uses it.
     */
    private View view;
    /**
     * Defaults slide in and out on the right; the setters can replace either one before the
     * matching show or hide.
     */
    private int animationEnter = R.anim.anim_slide_in_right;
    private int animationExit = R.anim.anim_slide_out_right;
    /**
     * Set when onFailed starts a refresh and cleared on its success or failure; while it is true,
     * repeat "Expired token" failures start nothing.
     */
    private boolean isRetrievingToken = false;
    private int currentRequest;
    private TextView tvTitle;
    private ImageView ivBack;
    /**
     * Name the next download response is saved under; forFile sets it just before onSuccess runs.
     */
    private String imageFileName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom style keeps STYLE_NORMAL; otherwise the title is removed, and theme 0 keeps
        // that style's default theme.
        if (isCustomDialog()) {
            setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog);
        } else {
            setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        }
        // Runs before onCreateView, so this is where a subclass can set the layout id, the
        // animated view and the animations.
        initMain();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // getArguments returns null when the fragment was created without arguments, so initData
        // must accept null.
        initData(getArguments());
        initViews(view, savedInstanceState);

        // setUpToolbar is empty by default, so a subclass that returns true here needs to override
        // it.
        if (hasToolbar()) {
            setUpToolbar(view);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again each time the fragment restarts, so the entry animation and
        // viewDidLoad repeat each time.
        showParent();
    }

    public void setToolbarTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Hook that runs after the animated view is made visible; empty by default.
     */
    public void viewDidLoad() {

    }

    public void setUpToolbar(View view) {

    }

    protected abstract boolean hasToolbar();

    /**
     * Whether the dialog uses the custom dialog style.
     */
    protected abstract boolean isCustomDialog();

    public abstract void initData(Bundle bundle);

    public abstract void initViews(View view, Bundle savedInstanceState);

    public abstract void initMain();

    public void onClick(View v) {

    }

    private void showParent() {
        // Waits 100 ms before animating; with the defaults, the view slides in from the right and
        // then viewDidLoad runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.startAnimation(AnimationUtils.loadAnimation(getActivity(), animationEnter));
                view.setVisibility(View.VISIBLE);
                viewDidLoad();
            }
        }, 100);
    }

    public void hideParent() {
        // Each step waits 100 ms, so dismiss happens about 200 ms after the call; the view is set
        // GONE when the exit animation starts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.startAnimation(AnimationUtils.loadAnimation(getActivity(), animationExit));
                view.setVisibility(View.GONE);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 100);
            }
        }, 100);
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setViewToAnimate(View view) {
        this.view = view;
    }

    public void setAnimationEnter(int animationEnter) {
        this.animationEnter = animationEnter;
    }

    public void setAnimationExit(int animationExit) {
        this.animationExit = animationExit;
    }

    @Override
    public void onSuccess(int requestId, Object response) {
        // Ids other than these three do nothing here unless a subclass overrides this method;
        // downloads are saved before handleCommonAPI runs.
        switch (requestId) {
            case APIRequestCode.CODE_REFRESH_TOKEN:
                handleSuccessfulRefreshToken(response);
                break;
            case APIRequestCode.CODE_DOWNLOAD_IMAGE:
                handleDownloadImage(response);
                handleCommonAPI(requestId);
                break;
            case APIRequestCode.CODE_DOWNLOAD_DOC_FILE:
                handleDownloadDocuments(response);
                handleCommonAPI(requestId);
                break;
        }
    }

    /**
     * While a refresh is in progress, repeat "Expired token" failures are dropped. A failed
     * refresh ends it.
     */
    @Override
    public void onFailed(int requestId, String errorMsg) {
        // Cleared first, so a failed refresh is routed by its message like any other failure;
        // errorMsg must not be null.
        if (requestId == APIRequestCode.CODE_REFRESH_TOKEN) isRetrievingToken = false;

        if (errorMsg.equalsIgnoreCase("Expired token")) {
            if (!isRetrievingToken) {
                // Stored so handleRefreshToken can retry it through getCurrentRequest once the new
                // tokens are saved.
                currentRequest = requestId;
                isRetrievingToken = true;
                ApplicationClass.refreshToken(this);
            }
        } else if (errorMsg.equalsIgnoreCase("Session Expired. Please logout your account.")) {
            showLogoutDialog();
        } else if (errorMsg.equalsIgnoreCase("Not authorized for the action.")) {
            showErrorDialog();
        } else {
            handleCommonAPI(requestId);
        }
    }

    protected abstract void handleCommonAPI(int requestId);


    public int getCurrentRequest() {
        return currentRequest;
    }

    private void handleSuccessfulRefreshToken(Object response) {
        isRetrievingToken = false;
        // The cast requires a Login response; both tokens are saved before the subclass's
        // handleRefreshToken runs.
        Login login = (Login) response;
        ApplicationClass.getInstance().saveToken(login.getAccessToken(), login.getRefreshToken());
        handleRefreshToken();
    }

    private void showErrorDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle("Error")
                .setMessage("Not authorized for the action.")
                .setCancelable(true)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void showLogoutDialog() {

        // getActivity supplies the context, so the fragment must still be attached when a failure
        // arrives.
        new AlertDialog.Builder(getActivity())
                .setTitle("Session Expired. Please logout your account.")
                .setMessage("Problem Connecting to Server")
                .setCancelable(false)
                .setPositiveButton(getString(R.string.logout), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Local tables are wiped before the tokens are deleted and the login
                        // screen opens.
                        deleteDB();
                        logout();
                    }
                })
                .show();
    }


    /**
     * Clear the saved tokens and redirect to login activity
     */
    private void logout() {
        ApplicationClass.getInstance().deleteTokens();
        startActivity(new Intent(getActivity(), ActivityLogin.class));
        // Dismisses only this dialog, not its host activity.
        this.dismiss();
    }


    private void deleteDB() {
        SyncDBTransaction db = new SyncDBTransaction<>(getActivity());

        // Empties ten model tables, so no synced records remain after logout.
        db.deleteAll(Project.class);
        db.deleteAll(Area.class);
        db.deleteAll(Deck.class);
        db.deleteAll(Discipline.class);
        db.deleteAll(People.class);
        db.deleteAll(Supplier.class);

        db.deleteAll(User.class);

        db.deleteAll(ChartData.class);
        db.deleteAll(GuaranteeItem.class);
        db.deleteAll(Attachment.class);
    }

    protected abstract void handleRefreshToken();

    public Request downloadDocFile(String fileName) {
        // Success goes through forFile so the file keeps this name; failures reach onFailed with
        // the document request code.
        Request request = CommonAPI.downloadFileFromServer(APIRequestCode.CODE_DOWNLOAD_DOC_FILE, fileName, forFile(fileName),
                new ErrorResponseHandler(APIRequestCode.CODE_DOWNLOAD_DOC_FILE, this));
        request.setTag("download-doc-file");
        return request;
    }

    public Request downloadImage(String fileName, String action) {
        // The request is built from action, while the file is saved under fileName, so the two can
        // differ.
        Request request = CommonAPI.downloadImageFromServer(APIRequestCode.CODE_DOWNLOAD_IMAGE, action, forFile(fileName),
                new ErrorResponseHandler(APIRequestCode.CODE_DOWNLOAD_IMAGE, this));
        request.setTag("download-image");
        return request;
    }

    /**
     * Passes a download's response on with the file name that download was started for.
     */
    private ResponseHandler forFile(final String fileName) {
        return new ResponseHandler() {
            @Override
            public void onSuccess(int requestId, Object response) {
                // Set right before dispatch, so the save in the same onSuccess call reads this
                // download's name.
                imageFileName = fileName;
                BaseDialogFragment.this.onSuccess(requestId, response);
            }

            @Override
            public void onFailed(int requestId, String message) {
                BaseDialogFragment.this.onFailed(requestId, message);
            }
        };
    }

    private void handleDownloadImage(Object response) {
        // The cast runs outside the try, so a response that is not a Bitmap throws out of this
        // method; later failures are only printed.
        Bitmap bitmap = (Bitmap) response;
        // For example, a files dir of /f and a resource value of a give "/f/a/"; the trailing
        // slash is harmless for new File(path, name).
        String path = String.format("%s/%s/", ApplicationClass.getInstance().getFilesDir().toString(), getString(R.string.attachment_path));

        File file = new File(path, imageFileName);
        FileOutputStream fos = null;
        try {
            File dir = new File(path);
            // mkdirs also creates any missing parent folders.
            if (!dir.isDirectory()) {
                dir.mkdirs();
            }
            fos = new FileOutputStream(file);
            // PNG is lossless, so the encoder ignores the quality of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is flushed and closed even when compress throws; fos is still null only
            // if opening the file failed.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();//close the stream
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Like the image path, this one creates the attachment folder if needed.
     */
    private void handleDownloadDocuments(Object response) {
        String path = String.format("%s/%s/", ApplicationClass.getInstance().getFilesDir().toString(), getString(R.string.attachment_path));

        // This cast is also outside the try, so a response that is not a byte array throws to the
        // caller.
        byte[] fileAsBytes = (byte[]) response;
        File file = new File(path, imageFileName);
        // The result is not checked; if the folder cannot be made, opening the stream below throws
        // and the error is printed.
        new File(path).mkdirs();
        // try-with-resources closes both streams, in reverse order, on success and on error.
        try (InputStream in = new ByteArrayInputStream(fileAsBytes);
             BufferedOutputStream out = new BufferedOutputStream(
                    new FileOutputStream(file))) {
            // A 2500-byte response, for example, is copied as 1024, 1024 and 452 bytes, and then
            // read returns -1.
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();

        } catch (Exception e) {
            // Errors are only printed; onSuccess still calls handleCommonAPI after this returns,
            // whether or not the file was written.
            e.printStackTrace();
        }

    }
}
