/*
 * Each constant pairs a page layout with its tab title resource. The declaration order is the page
 * order, so reordering the constants reorders the tabs and pages together.
 */
package com.ixmera.android.uiapptemplate2;

/**
 * The pages of SectionPagerAdapter, in page order: each page's layout and its tab title.
 */
public enum ScreenType {

    BLUE(R.layout.view_blue, R.string.tab_follow),
    RED(R.layout.view_red, R.string.tab_profile),
    GREEN(R.layout.view_green, R.string.tab_rate),
    /**
     * The three _1 constants repeat the first three in pattern, each with its own layout and title
     * resource.
     */
    BLUE_1(R.layout.view_blue_1, R.string.tab_follow_1),
    RED_1(R.layout.view_red_1, R.string.tab_profile_1),
    GREEN_1(R.layout.view_green_1, R.string.tab_rate_1);

    private final int layoutRes;
    private final int titleRes;

    ScreenType(int layoutRes, int titleRes) {
        this.layoutRes = layoutRes;
        this.titleRes = titleRes;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public int getTitleRes() {
        return titleRes;
    }
}
