/*
 * Its only member is the two-argument constructor that layout inflation calls, which passes the
 * context and attributes straight to ViewPager.
 */
package com.ixmera.android.uiapptemplate2.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager for layouts. Its pages are ZoomableImageViews: while one is zoomed in and can still
 * pan, ViewPager's own canScroll check leaves the drag to the page instead of paging.
 */
public class ExtendedViewPager extends ViewPager {

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
