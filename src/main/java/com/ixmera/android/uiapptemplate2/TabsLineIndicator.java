/*
 * Inflates the tab layout into the drawer's content frame, gives the pager a SectionPagerAdapter
 * and links the TabLayout to the pager, so that tabs and pages stay in step.
 */
package com.ixmera.android.uiapptemplate2;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixmera.android.uiapptemplate2.adapter.SectionPagerAdapter;

/**
 * TABS section screen: a tab per SectionPagerAdapter page, each page hosting its card list.
 */
public class TabsLineIndicator extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout contentFrameLayout = (FrameLayout) findViewById(R.id.content_frame);
        // Inflated into content_frame rather than set as the content view, so the drawer and
        // toolbar of the base remain around it.
        getLayoutInflater().inflate(R.layout.tabs_line_indicator, contentFrameLayout);

        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.tabs_title);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new SectionPagerAdapter(this));
        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        // setupWithViewPager creates one tab per adapter page, titled from the adapter's page
        // titles, and keeps the selected tab and the current page in sync both ways.
        tabs.setupWithViewPager(pager);
    }
}
