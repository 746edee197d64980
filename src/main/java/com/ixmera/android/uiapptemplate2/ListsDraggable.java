/*
 * Hosts a draggable list. On first creation it adds a headless ModelFragment tagged "data
 * provider" and, in the container, a DraggableListFragment tagged "list view". getDraggableItems
 * returns the model held by the first fragment.
 */
package com.ixmera.android.uiapptemplate2;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixmera.android.uiapptemplate2.adapter2.DraggableItemList;
import com.ixmera.android.uiapptemplate2.cards.ModelFragment;
import com.ixmera.android.uiapptemplate2.draggable.DraggableListFragment;

public class ListsDraggable extends BaseActivity {

    /**
     * Looks the fragment up by tag on each call. It is found only once the add transaction has
     * run, because commit is asynchronous.
     */
    public DraggableItemList getDraggableItems() {
        ModelFragment dataFragment = (ModelFragment) getSupportFragmentManager()
                .findFragmentByTag("data provider");
        return dataFragment.getModel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout contentFrameLayout = (FrameLayout) findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_demo, contentFrameLayout);

        TextView toobarTitle = (TextView) findViewById(R.id.toolbar_title);
        toobarTitle.setText(R.string.lists_drag_title);

        // Skipped after a restore, because the fragment manager then recreates both fragments
        // under the same tags and adding them again would make duplicates.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(new ModelFragment(),
                            "data provider").commit();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container,
                            new DraggableListFragment(),
                            "list view").commit();
        }
    }
}
