/*
 * Volley ImageLoader subclass whose nested listener keeps a file name and position for each
 * request and hands them to onCustomResponse along with the loaded image. The constructor and get
 * only delegate to Volley.
 */
package com.selvatro.guaranteeclaim_android.customviews;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

public class CustomImageLoader extends ImageLoader {

    /**
     * Constructs a new ImageLoader.
     *
     * @param queue      The RequestQueue to use for making image requests.
     * @param imageCache The cache to use as an L1 cache.
     */
    public CustomImageLoader(RequestQueue queue, ImageCache imageCache) {
        super(queue, imageCache);
    }

    @Override
    public ImageContainer get(String requestUrl, ImageListener imageListener) {
        return super.get(requestUrl, imageListener);
    }

    /**
     * Subclasses override onCustomResponse; here both it and onErrorResponse do nothing.
     */
    public static class CustomImageListener implements ImageLoader.ImageListener, CustomListener {
        private String filename;
        private Context context;
        private int position;

        public CustomImageListener(String filename, Context context, int position) {
            super();

            this.filename = filename;
            this.context = context;
            this.position = position;
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            // Volley may call this first with isImmediate true and no bitmap yet, so
            // onCustomResponse can receive an empty container.
            onCustomResponse(response, isImmediate, filename, position);
        }

        @Override
        public void onCustomResponse(ImageLoader.ImageContainer response, boolean isImmediate,
                                     String filename, int position) {}

        @Override
        public void onErrorResponse(VolleyError error) {

        }
    }

    /**
     * Extends ImageListener so a listener of this type can be passed straight to get.
     */
    public interface CustomListener extends ImageLoader.ImageListener {
        void onCustomResponse(ImageLoader.ImageContainer response, boolean isImmediate,
                              String filename, int position);
    }
}
