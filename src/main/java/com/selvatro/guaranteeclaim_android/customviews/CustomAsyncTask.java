package com.selvatro.guaranteeclaim_android.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.selvatro.guaranteeclaim_android.helpers.ImageHelper;

/**
 * Saves the first bitmap off the main thread, then shows it on the main thread.
 */
public class CustomAsyncTask extends AsyncTask<Bitmap, Integer, Bitmap> {
	private ImageView imageView;
	private Context context;
	private String filename;
	private String currentFilename;
	private int attachmentPosition;
	private int currentPosition;

	/**
	 * Creates a task that saves the given image under the file name and shows it.
	 */
	public CustomAsyncTask(ImageView imageView, String filename, String currentFilename, Context context) {
		super();
		this.imageView = imageView;
		this.context = context;
		this.filename = filename;
		this.currentFilename = currentFilename;
	}

	/**
	 * Creates a task for an attachment image; the image is only shown
	 * while both positions are equal.
	 */
	public CustomAsyncTask(ImageView imageView, String filename, int attachmentPosition,
						   int currentPosition, Context context) {
		super();
		this.imageView = imageView;
		this.context = context;
		this.filename = filename;
		this.attachmentPosition = attachmentPosition;
		this.currentPosition = currentPosition;
	}

	@Override
	protected Bitmap doInBackground(Bitmap ... bitmaps) {
		// Called with no bitmap, the task saves nothing and shows nothing.
		if(bitmaps.length > 0) {
			Bitmap image = bitmaps[0];
			ImageHelper.handleDownloadImage(context, image, filename, false);

			return image;
		} else {

			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if(result != null) {
			// The first constructor leaves both positions at 0, so its image is always shown. For
			// attachments, a changed position means the view now shows something else, so the
			// image is not set.
			if(attachmentPosition == currentPosition) {
				this.imageView.setImageBitmap(result);
			}
		}
	}
}
