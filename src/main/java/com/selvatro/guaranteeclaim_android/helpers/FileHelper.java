package com.selvatro.guaranteeclaim_android.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers for attachments.
 */
public class FileHelper {

    /**
     * Writes the downloaded bytes as fileName in the attachment folder
     * (ImageHelper.getAttachmentPath), creating the folder when needed; errors are printed, not
     * thrown.
     *
     * @param bytes        the file content (a byte[])
     * @param reserved unused (every caller passes false); an existing file of that name is
     *                 always replaced
     */
    public static void handleDownloadDocuments(Context context, Object bytes, String fileName,
                                               boolean reserved) {
        File dir = new File(ImageHelper.getAttachmentPath(context));
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, fileName));
            out.write((byte[]) bytes);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decodes the image at path scaled down by a power of two so that it is not much larger than
     * reqWidth x reqHeight. On return options.outWidth / outHeight hold the size of the decoded
     * bitmap (so they can be passed to Bitmap.createBitmap with it). Returns null when the file
     * cannot be decoded.
     */
    public static Bitmap decodeSampledBitmapFromFileWithBounds(String path, int reqWidth,
                                                               int reqHeight,
                                                               BitmapFactory.Options options) {
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight,
                reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        if (bitmap != null) {
            options.outWidth = bitmap.getWidth();
            options.outHeight = bitmap.getHeight();
        }
        return bitmap;
    }

    /**
     * The largest power of two that keeps both halves of the image at least as large as the
     * requested size, e.g. 2000x1600 asked at 500x600 gives 2.
     */
    private static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (width > reqWidth || height > reqHeight) {
            int halfWidth = width / 2;
            int halfHeight = height / 2;
            while ((halfWidth / inSampleSize) >= reqWidth
                    && (halfHeight / inSampleSize) >= reqHeight) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
