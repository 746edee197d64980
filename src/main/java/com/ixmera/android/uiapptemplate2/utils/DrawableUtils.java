/*
 * One static helper that resets a drawable to the empty state set. It reuses a single shared empty
 * array instead of allocating one on every call.
 */
package com.ixmera.android.uiapptemplate2.utils;

import android.graphics.drawable.Drawable;

public class DrawableUtils {

    private static final int[] EMPTY_STATE = new int[]{};

    /**
     * Drops any pressed or focused state, so a dragged row's foreground does not stay
     * highlighted. A null drawable is ignored.
     */
    public static void clearState(Drawable drawable) {
        if (drawable != null) {
            drawable.setState(EMPTY_STATE);
        }
    }
}
