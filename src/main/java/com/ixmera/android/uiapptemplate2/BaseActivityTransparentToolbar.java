/*
 * Drawer screen with two flags for subclasses to set, which collapses the app bar without
 * animation right after the parent has built its views.
 */
package com.ixmera.android.uiapptemplate2;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;

/**
 * Base activity for screens that draw their own transparent toolbar over the content frame.
 */
public class BaseActivityTransparentToolbar extends BaseActivity {

    /**
     * Set by the screen once its own layout is in place; 1 for the full-screen layout.
     */
    int layoutMode = 0;

    /**
     * When true, back returns to the previous activity; otherwise the screen routes back itself.
     */
    boolean backToPrevious = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first: this class sets no layout of its own, so findViewById finds app_bar
        // only after super.onCreate has run.
        super.onCreate(savedInstanceState);
        // The drawer's app bar stays collapsed, so the content frame fills the rest of the screen.
        ((AppBarLayout) findViewById(R.id.app_bar)).setExpanded(false, false);
    }
}
