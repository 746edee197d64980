/*
 * Shows the platform's down-arrow drawable and rotates the whole view 180 degrees to show the
 * expanded state, either animated or set at once.
 */
package com.ixmera.android.uiapptemplate2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An arrow beside a group row: it points down while the group is collapsed and up while it is
 * expanded.
 */
public class ExpandableItemIndicator extends ImageView {

    public ExpandableItemIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(android.R.drawable.arrow_down_float);
    }

    public void setExpandedState(boolean isExpanded, boolean animate) {
        final float rotation = isExpanded ? 180f : 0f;

        if (animate) {
            animate().rotation(rotation).start();
        } else {
            // A rotation animation still running would go on and overwrite the value set below, so
            // it is cancelled first.
            animate().cancel();
            setRotation(rotation);
        }
    }
}
