/*
 * Hosts a swipeable list whose items can be pinned open to show two buttons. On first creation
 * onCreate adds two fragments: a headless DataFragment tagged "data provider" that holds the
 * items, and a SwipeListFragment tagged "list view" that shows them. The other methods look both
 * fragments up by these tags, so the tags must stay the same. The public methods unpin items, ask
 * the list fragment to redraw changed rows and show snackbars.
 */
package com.ixmera.android.uiapptemplate2;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixmera.android.uiapptemplate2.adapter2.SwipeableItemList;
import com.ixmera.android.uiapptemplate2.cards.DataFragment;
import com.ixmera.android.uiapptemplate2.swipeable.SwipeListFragment;

public class ListSwipeableWithButton extends BaseActivity {

    /**
     * Unpins every pinned item except the one at except, and redraws each row it changes. Passing
     * -1 unpins all items, since no index equals -1.
     */
    public void closeOtherSwipedItems(int except) {
        // The count and items are read from the data fragment on each call, so that fragment must
        // already be attached.
        int size = getSwipeableItems().getCount();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                "list view");
        for (int i = 0; i < size; i++) {
            SwipeableItemList.SwipeableItem item = getSwipeableItems().getItem(i);

            if (i != except) {
                if (item.isPinned()) {
                    item.setPinned(false);
                    ((SwipeListFragment) fragment).notifyItemChanged(i);
                }
            }
        }
    }

    public void closeItemAt(int position) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("list view");

        SwipeableItemList.SwipeableItem item = getSwipeableItems().getItem(position);
        // Only a row that was pinned is redrawn.
        if (item.isPinned()) {
            item.setPinned(false);
            ((SwipeListFragment) fragment).notifyItemChanged(position);
        } else {
            item.setPinned(false);
        }
    }

    /**
     * Clears the item's pinned flag if it is set, then shows a short snackbar with the clicked
     * position.
     */
    public void onButtonOneClicked(int position) {
        SwipeableItemList.SwipeableItem item = getSwipeableItems().getItem(position);

        if (item != null) {
            if (item.isPinned()) {
                item.setPinned(false);
            }
        }

        // The position is formatted into snack_bar_text_button_clicked; for example, position 3
        // fills the string's placeholder with 3.
        String text = getString(R.string.snack_bar_text_button_clicked, position);
        Snackbar.make(findViewById(R.id.container), text, Snackbar.LENGTH_SHORT)
                .show();
    }

    public void onButtonTwoClicked(int position) {
        String text = getString(R.string.snack_bar_text_button_clicked, position);
        Snackbar.make(findViewById(R.id.container), text, Snackbar.LENGTH_SHORT)
                .show();
    }

    /**
     * Looks the data fragment up by tag on every call. It is found only after the add transaction
     * has run, because commit is asynchronous.
     */
    public SwipeableItemList getSwipeableItems() {
        DataFragment dataFragment = (DataFragment) getSupportFragmentManager()
                .findFragmentByTag("data provider");
        return dataFragment.getDataSource();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout contentFrameLayout = (FrameLayout) findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_demo, contentFrameLayout);

        TextView toobarTitle = (TextView) findViewById(R.id.toolbar_title);
        toobarTitle.setText(R.string.lists_swipe_title);

        // On first creation only. After a restore the fragment manager recreates both fragments
        // under the same tags, so adding them again would make duplicates.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(new DataFragment(),
                            "data provider").commit();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container,
                            new SwipeListFragment(),
                            "list view").commit();
        }
    }
}
