/*
 * Hosts an expandable list. On first creation it adds a headless RepositoryFragment tagged "data
 * provider" and, in the container, an ExpandableListFragment tagged "list view".
 * getExpandableItems returns the repository held by the first fragment.
 */
package com.ixmera.android.uiapptemplate2;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixmera.android.uiapptemplate2.adapter2.ExpandableSource;
import com.ixmera.android.uiapptemplate2.cards.RepositoryFragment;
import com.ixmera.android.uiapptemplate2.expandable.ExpandableListFragment;

public class ListsExpandable extends BaseActivity {

    /**
     * Looks the fragment up by tag on each call. It is found only once the add transaction has
     * run, because commit is asynchronous.
     */
    public ExpandableSource getExpandableItems() {
        RepositoryFragment dataFragment = (RepositoryFragment) getSupportFragmentManager()
                .findFragmentByTag("data provider");
        return dataFragment.getRepository();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout contentFrameLayout = (FrameLayout) findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_demo, contentFrameLayout);

        TextView toobarTitle = (TextView) findViewById(R.id.toolbar_title);
        toobarTitle.setText("EXPANDABLE");

        // Skipped after a restore, because the fragment manager then recreates both fragments
        // under the same tags and adding them again would make duplicates.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(new RepositoryFragment(),
                            "data provider").commit();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container,
                            new ExpandableListFragment(),
                            "list view").commit();
        }
    }
}
