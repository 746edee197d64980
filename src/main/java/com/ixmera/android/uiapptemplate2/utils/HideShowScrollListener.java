/*
 * Turns the scroll deltas of a RecyclerView into single onHide and onShow calls, which subclasses
 * supply. The visible flag and the summed distance carry over from one scroll event to the next.
 */
package com.ixmera.android.uiapptemplate2.utils;

import android.support.v7.widget.RecyclerView;

/**
 * Calls onHide once the list has scrolled down past a small threshold and onShow once it has
 * scrolled back up past it, so floating controls can leave and return with the content.
 */
public abstract class HideShowScrollListener extends RecyclerView.OnScrollListener {

    /**
     * The distance must be strictly greater than this, so a sum of exactly 20 does not flip the
     * state.
     */
    private static final int HIDE_THRESHOLD = 20;

    private int scrolledDistance = 0;
    private boolean controlsVisible = true;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Only movement away from the current state counts toward the threshold.
        if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
            scrolledDistance += dy;
        }

        // Example: while visible, downward deltas of 8, 8 and 8 sum to 24, so onHide runs on the
        // third event. Upward deltas in between are ignored and do not reset the sum, and the
        // reset after each flip starts the next count from zero.
        if (controlsVisible && scrolledDistance > HIDE_THRESHOLD) {
            onHide();
            controlsVisible = false;
            scrolledDistance = 0;
        } else if (!controlsVisible && scrolledDistance < -HIDE_THRESHOLD) {
            onShow();
            controlsVisible = true;
            scrolledDistance = 0;
        }
    }

    public abstract void onHide();

    public abstract void onShow();
}
