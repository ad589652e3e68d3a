/*
 * Pinch-zooms an image by feeding touches to a ScaleGestureDetector, whose listener scales one
 * shared Matrix about the pinch focus. currentScale tracks the total zoom, so each step clamps the
 * product to 1–4x.
 */
package com.selvatro.guaranteeclaim_android.customviews;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * ImageView that zooms with a pinch, between 1x and 4x of the image's starting size, around the
 * pinch's focus point.
 */
public class CustomZoomImageView extends AppCompatImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private final Matrix zoomMatrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private float currentScale = MIN_SCALE;

    public CustomZoomImageView(Context context) {
        super(context);
        init(context);
    }

    public CustomZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // MATRIX scale type makes the view draw with zoomMatrix.
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(zoomMatrix);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returning true keeps the view receiving the rest of each gesture.
        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Example: at 3.5x, a factor of 1.5 gives 5.25, which is clamped to 4, so the step
            // factor is 4/3.5, about 1.143.
            float target = Math.max(MIN_SCALE,
                    Math.min(MAX_SCALE, currentScale * detector.getScaleFactor()));
            float factor = target / currentScale;
            // At a limit the factor is exactly 1, and the matrix is left untouched.
            if (factor != 1f) {
                currentScale = target;
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(zoomMatrix);
            }
            return true;
        }
    }
}
