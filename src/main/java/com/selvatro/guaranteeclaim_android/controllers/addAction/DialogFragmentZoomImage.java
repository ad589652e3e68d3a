/*
 * Full-screen dialog that shows one local image, rotated to match its EXIF orientation, in a
 * zoomable image view with a close button. The image path comes from the "png" argument read in
 * initData. The views are found in initViews, and setViews runs from onViewCreated to fill the
 * preview. The rlParent view slides up on entry and down on exit.
 */
package com.selvatro.guaranteeclaim_android.controllers.addAction;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.selvatro.guaranteeclaim_android.R;
import com.selvatro.guaranteeclaim_android.bases.BaseDialogFragment;
import com.selvatro.guaranteeclaim_android.customviews.CustomZoomImageView;
import com.selvatro.guaranteeclaim_android.helpers.FileHelper;

import java.io.File;
import java.io.IOException;

public class DialogFragmentZoomImage extends BaseDialogFragment {

    private CustomZoomImageView ivPreview;
    private String imagePath;
    private Button btnClose;

    /**
     * args should carry the image path under "png", which initData reads and setViews then wraps
     * in a File.
     */
    public static DialogFragmentZoomImage createInstance(@Nullable Bundle args) {
        DialogFragmentZoomImage fragment = new DialogFragmentZoomImage();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isCustomDialog() {
        return true;
    }

    @Override
    public void initMain() {
        setLayoutId(R.layout.dialog_fragment_zoom);
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected void handleRefreshToken() {
        // No implementation
    }

    @Override
    protected void handleCommonAPI(int method) {
        // No implementation
    }

    @Override
    public void initData(Bundle args) {
        imagePath = args.getString("png");
    }

    @Override
    public void initViews(View v, Bundle savedInstanceState) {
        setViewToAnimate(v.findViewById(R.id.rlParent));
        setAnimationEnter(R.anim.anim_slide_up_enter);
        setAnimationExit(R.anim.anim_slide_down_exit);
        ivPreview = v.findViewById(R.id.ivPreview);
        btnClose = v.findViewById(R.id.btnClose);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, because setViews needs ivPreview, which initViews
        // assigns.
        setViews();
    }

    private void setViews() {
        // When the path is not a regular file, the preview is left blank.
        if (new File(imagePath).isFile()) {
            ivPreview.setImageBitmap(rotateImage(imagePath));
        }
    }

    /**
     * Decodes the file at a bounded size through FileHelper and reads its EXIF orientation. It
     * returns a copy turned by 0, 90, 180 or 270 degrees.
     */
    private Bitmap rotateImage(String filePath) {
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        bmpFactoryOptions.inJustDecodeBounds = true;
        Bitmap decodeBitmap = FileHelper.decodeSampledBitmapFromFileWithBounds(filePath, 500, 600, bmpFactoryOptions);

        ExifInterface exif = null;
        try {
            // If the EXIF data cannot be read, the error is printed and exif stays null.
            exif = new ExifInterface(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        String orientString = exif == null ? null : exif.getAttribute(ExifInterface.TAG_ORIENTATION);
        // A missing orientation tag, or unreadable EXIF data, counts as normal, so no rotation is
        // applied.
        int orientation = orientString != null ? Integer.parseInt(orientString) : ExifInterface.ORIENTATION_NORMAL;

        int rotationAngle = 0;
        // Only the three pure rotations are handled. Mirrored and any other orientation values
        // leave the angle at 0.
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
            rotationAngle = 90;
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
            rotationAngle = 180;
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
            rotationAngle = 270;

        Matrix matrix = new Matrix();
        // Rotates about the centre of the decoded bitmap. For 90 or 270 degrees, createBitmap
        // returns a result with width and height swapped.
        matrix.setRotate(rotationAngle, decodeBitmap.getWidth() / 2f, decodeBitmap.getHeight() / 2f);

        // The source area comes from outWidth and outHeight in the options passed to FileHelper,
        // not from the decoded bitmap's own width and height.
        return Bitmap.createBitmap(decodeBitmap, 0, 0, bmpFactoryOptions.outWidth, bmpFactoryOptions.outHeight, matrix, true);
    }
}
