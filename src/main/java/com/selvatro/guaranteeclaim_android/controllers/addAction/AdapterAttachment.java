/*
 * Shows a list of attachments as thumbnails in a RecyclerView and sends their clicks to one
 * listener. Each bound row picks its picture from the file path. Word and PDF files get fixed
 * drawables. Other files are read from local storage when the file exists, or are fetched through
 * the application's image loader when it does not. The row, its image and its delete icon all use
 * the holder as their click listener, and onClick tells them apart by view id.
 */
package com.selvatro.guaranteeclaim_android.controllers.addAction;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.selvatro.guaranteeclaim_android.R;
import com.selvatro.guaranteeclaim_android.bases.BaseViewHolder;
import com.selvatro.guaranteeclaim_android.business.ApplicationClass;
import com.selvatro.guaranteeclaim_android.constants.APIConstants;
import com.selvatro.guaranteeclaim_android.customviews.CustomAsyncTask;
import com.selvatro.guaranteeclaim_android.customviews.CustomImageLoader;
import com.selvatro.guaranteeclaim_android.helpers.FileHelper;
import com.selvatro.guaranteeclaim_android.helpers.ImageHelper;
import com.selvatro.guaranteeclaim_android.interfaces.RecyclerViewClickListener;
import com.selvatro.guaranteeclaim_android.models.Attachment;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class AdapterAttachment extends RecyclerView.Adapter<AdapterAttachment.AttachmentViewHolder> {

    private RecyclerViewClickListener<Object> listener;
    private List<Attachment> attachmentList;
    /**
     * Fetched once in the constructor and used by every row that has to download its image.
     */
    private CustomImageLoader imageLoader;
    private Context context;

    /**
     * itemList is stored by reference, not copied. Changes the caller makes to it appear once the
     * caller notifies the adapter.
     */
    public AdapterAttachment(Context context, List<Attachment> itemList, RecyclerViewClickListener<Object> listener) {
        attachmentList = itemList;
        this.listener = listener;
        this.context = context;
        imageLoader = ApplicationClass.getInstance().getImageLoader();
    }

    @Override
    public AttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_attachment_item, parent, false);
        return new AttachmentViewHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(AttachmentViewHolder holder, int position) {
        holder.setViews(attachmentList.get(position));
    }

    @Override
    public int getItemCount() {
        return attachmentList.size();
    }

    /**
     * The holder is an inner, non-static class, so it reads the adapter's attachmentList, context
     * and listener directly.
     */
    public class AttachmentViewHolder extends BaseViewHolder<Object> {
        private ImageView ivUploadFile, ivDelete;
        private ApplicationClass applicationClass;

        public AttachmentViewHolder(View itemView, RecyclerViewClickListener<Object> listener) {
            super(itemView, listener);

            ivUploadFile = itemView.findViewById(R.id.nivAttachment);
            ivDelete = itemView.findViewById(R.id.ivDeletedAttachments);
            applicationClass = ApplicationClass.getInstance();
            // The image, the whole row and the delete icon all report to onClick below, which
            // sorts them by view id.
            ivUploadFile.setOnClickListener(this);
            itemView.setOnClickListener(this);
            ivDelete.setOnClickListener(this);
        }

        @Override
        public Object getObject() {
            // getAdapterPosition returns NO_POSITION while a row is being removed, so callers
            // check it first, as onClick does.
            return attachmentList.get(getAdapterPosition());
        }

        @Override
        public void setViews(Object object) {
            Attachment item = (Attachment) object;
            // Matching is by substring anywhere in the path. ".doc" alone already covers ".docx",
            // and a name like "scan.pdf.jpg" gets the PDF icon.
            if (item.getFilenamePath().contains(".docx") || item.getFilenamePath().contains(".doc"))
                ivUploadFile.setImageResource(R.drawable.ic_docx);
            else if (item.getFilenamePath().contains(".pdf")) {
                ivUploadFile.setImageResource(R.drawable.ic_pdf);
            } else {
                String path;

                // A bare file name such as "scan.jpg" resolves to filesDir/<attachment_path
                // string>/scan.jpg. Any value containing a slash is used as a full path.
                if (!item.getFilenamePath().contains("/")) {
                    path = String.format("%s/%s/%s", applicationClass.getFilesDir().toString(), context.getString(R.string.attachment_path), item.getFilenamePath());
                } else path = item.getFilenamePath();

                // A local copy is used when one exists; the image is downloaded only when no
                // regular file is found at the path.
                if (new File(path).isFile()) {
                    ivUploadFile.setImageBitmap(ImageHelper.rotateImage(path));
                } else {
                    // The recycled view is cleared first so it does not keep showing the previous
                    // row's image while the download runs.
                    ivUploadFile.setImageBitmap(null);

                    // Builds DOWNLOAD_IMAGE_URL/<uploadedId>?access_token=<current token> from the
                    // attachment's uploaded id.
                    String requestUrl = String.format("%s/%s?%s=%s", APIConstants.DOWNLOAD_IMAGE_URL, item.getUploadedId(), "access_token", applicationClass.getAccessToken());

                    // The listener receives the position at bind time. The response callback
                    // passes the holder's current position to CustomAsyncTask instead.
                    CustomImageLoader.CustomImageListener customImageListener = new CustomImageLoader.CustomImageListener(item.getFilenamePath(), context, getAdapterPosition()) {

                        @Override
                        public void onCustomResponse(ImageLoader.ImageContainer response, boolean isImmediate, String path, int resourceHashCode) {
                            Bitmap bitmap = response.getBitmap();
                            // A null bitmap shows the placeholder drawable. A non-null bitmap goes
                            // to CustomAsyncTask together with the view, path and hash code.
                            if (null != bitmap) {
                                new CustomAsyncTask(ivUploadFile, path, resourceHashCode, AttachmentViewHolder.this.getAdapterPosition(), AdapterAttachment.this.context).execute(response.getBitmap());
                            } else {
                                ivUploadFile.setImageResource(R.drawable.placeholder);
                            }
                        }

                    };

                    imageLoader.get(requestUrl, customImageListener);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // The delete icon reports position -1 with the item so the listener can tell it apart.
            // Other clicks take the base class path. A row that is being removed has no item.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            if (v.getId() != R.id.ivDeletedAttachments) {
                super.onClick(v);
            } else {
                AdapterAttachment.this.listener.onRecyclerItemClick(-1, getObject());
            }
        }
    }

    private Bitmap rotateImage(String filePath) {
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        bmpFactoryOptions.inJustDecodeBounds = true;
        Bitmap decodeBitmap = FileHelper.decodeSampledBitmapFromFileWithBounds(filePath, 500, 600, bmpFactoryOptions);

        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        String orientString = exif == null ? null : exif.getAttribute(ExifInterface.TAG_ORIENTATION);
        int orientation = orientString != null ? Integer.parseInt(orientString) : ExifInterface.ORIENTATION_NORMAL;

        int rotationAngle = 0;
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
            rotationAngle = 90;
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
            rotationAngle = 180;
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
            rotationAngle = 270;

        Matrix matrix = new Matrix();
        matrix.setRotate(rotationAngle, decodeBitmap.getWidth() / 2f, decodeBitmap.getHeight() / 2f);

        return Bitmap.createBitmap(decodeBitmap, 0, 0, bmpFactoryOptions.outWidth, bmpFactoryOptions.outHeight, matrix, true);
    }
}
