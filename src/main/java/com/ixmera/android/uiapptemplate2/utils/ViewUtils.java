/*
 * Holds a static hit check for a view that is drawn moved by its translation.
 */
package com.ixmera.android.uiapptemplate2.utils;

import android.view.View;

public class ViewUtils {

    /**
     * Tells whether the point (x, y), in the coordinates of the view's parent, lies inside the
     * view's bounds moved by its translation. The edges count as inside.
     */
    public static boolean hitTest(View v, int x, int y) {
        // Adding 0.5 and truncating rounds to the nearest pixel for positive values (2.6 gives 3).
        // Negative values truncate toward zero (-2.6 gives -2). Scale is not taken into account.
        final int tx = (int) (v.getTranslationX() + 0.5f);
        final int ty = (int) (v.getTranslationY() + 0.5f);
        final int left = v.getLeft() + tx;
        final int right = v.getRight() + tx;
        final int top = v.getTop() + ty;
        final int bottom = v.getBottom() + ty;

        return (x >= left) && (x <= right) && (y >= top) && (y <= bottom);
    }
}
