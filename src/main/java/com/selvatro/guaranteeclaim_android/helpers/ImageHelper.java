package com.selvatro.guaranteeclaim_android.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.selvatro.guaranteeclaim_android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image and attachment-folder helpers. Attachments live in
 * <filesDir>/<R.string.attachment_path>.
 */
public class ImageHelper {

    /**
     * Decodes the image at path (bounded by 500x600, see FileHelper) and turns it upright by its
     * EXIF orientation. Returns null when the file cannot be decoded.
     */
    public static Bitmap rotateImage(String path) {
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        bmpFactoryOptions.inJustDecodeBounds = true;
        Bitmap decodeBitmap = FileHelper.decodeSampledBitmapFromFileWithBounds(path, 500, 600,
                bmpFactoryOptions);
        if (decodeBitmap == null) {
            return null;
        }

        int orientation = ExifInterface.ORIENTATION_NORMAL;
        try {
            ExifInterface exif = new ExifInterface(path);
            String orientString = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            if (orientString != null) {
                orientation = Integer.parseInt(orientString);
            }
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        }

        int rotationAngle = 0;
        // Only the three plain rotations turn the image; mirrored and unknown ones stay as they
        // are.
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
            rotationAngle = 90;
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
            rotationAngle = 180;
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
            rotationAngle = 270;

        if (rotationAngle == 0) {
            return decodeBitmap;
        }

        Matrix matrix = new Matrix();
        matrix.setRotate(rotationAngle, decodeBitmap.getWidth() / 2f,
                decodeBitmap.getHeight() / 2f);

        return Bitmap.createBitmap(decodeBitmap, 0, 0, bmpFactoryOptions.outWidth,
                bmpFactoryOptions.outHeight, matrix, true);
    }

    /**
     * Saves the bitmap as fileName (PNG) in the attachment folder, creating the folder when
     * needed; errors are printed, not thrown.
     *
     * @param bitmap        the image (a Bitmap)
     * @param reserved unused (every caller passes false); an existing file of that name is
     *                 always replaced
     */
    public static void handleDownloadImage(Context context, Object bitmap, String fileName,
                                           boolean reserved) {
        File dir = new File(getAttachmentPath(context));
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(dir, fileName));
            ((Bitmap) bitmap).compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The attachment folder: <filesDir>/<R.string.attachment_path> (no trailing slash).
     */
    public static String getAttachmentPath(Context context) {
        return context.getFilesDir() + "/" + context.getString(R.string.attachment_path);
    }

    /**
     * Renames oldName to newName inside the attachment folder; nothing happens when no file
     * oldName exists.
     */
    public static void renameFile(Context context, String oldName, String newName) {
        String folder = getAttachmentPath(context);
        new File(folder, oldName).renameTo(new File(folder, newName));
    }
}
