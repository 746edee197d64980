/*
 * Zooms and pans by setting the view's own scale and translation, and leaves the image matrix
 * alone. onTouchEvent feeds every event to the ScaleGestureDetector. Its onScale clamps the scale
 * and then calls panBy to re-clamp the translation. A single-finger move pans by the
 * raw-coordinate delta from lastX and lastY. canScrollHorizontally uses the same translation
 * bounds, so a parent such as a pager can tell whether the image still takes the drag.
 */
package com.ixmera.android.uiapptemplate2.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that zooms with a pinch (1x to 4x) and pans by dragging while zoomed in.
 */
public class ZoomableImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;

    public ZoomableImageView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The current scaleX is multiplied by the gesture factor and clamped to [1, 4], so
                // 3.5 × 1.5 = 5.25 becomes 4.
                float scale = Math.max(1f, Math.min(getScaleX() * detector.getScaleFactor(), MAX_SCALE));
                setScaleX(scale);
                setScaleY(scale);
                // A zero pan re-clamps the translation after zooming out. At scale 1 both limits
                // are 0, so the image re-centres.
                panBy(0, 0);
                return true;
            }
        });
    }

    // Moves the zoomed image, keeping its edges at or beyond the view's edges.
    private void panBy(float dx, float dy) {
        // The limit is half of the extra width that scaling adds: a 400-pixel-wide view at scale 2
        // gets (2 - 1) × 400 / 2 = 200 pixels of travel each way.
        float maxX = (getScaleX() - 1f) * getWidth() / 2;
        float maxY = (getScaleY() - 1f) * getHeight() / 2;
        setTranslationX(Math.max(-maxX, Math.min(getTranslationX() + dx, maxX)));
        setTranslationY(Math.max(-maxY, Math.min(getTranslationY() + dy, maxY)));
    }

    /**
     * True while the zoomed image can still pan that way, so a pager leaves the drag to it.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        float maxX = (getScaleX() - 1f) * getWidth() / 2;
        // At scale 1, maxX and the translation are both 0, so this returns false in both
        // directions and the drag passes to the parent.
        return direction > 0 ? getTranslationX() > -maxX : getTranslationX() < maxX;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Raw coordinates, since the view's own scale and translation change the local ones.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress()) {
            panBy(event.getRawX() - lastX, event.getRawY() - lastY);
        }
        // The last position is recorded on every event, including ACTION_DOWN, so the first move's
        // delta is measured from where the finger went down.
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }
}
