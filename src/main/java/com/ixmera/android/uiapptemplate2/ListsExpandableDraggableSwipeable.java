/*
 * Hosts an expandable list whose group and child items can be pinned, and keeps the pinned flags
 * in step with what the list shows. On a fresh start, onCreate adds two fragments by tag: a
 * HelperFragment under "data provider", whose DragSource holds the items, and an
 * ExpandableListFragment under "list view", which displays them. A pin request opens a
 * PinDialogFragment, and its answer comes back through onPinResult. The unpin methods clear a flag
 * directly. In every path the flag is changed in the DragSource first and then the list fragment
 * is told to redraw that row, so both fragments must already be attached before any of these
 * methods runs.
 */
package com.ixmera.android.uiapptemplate2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixmera.android.uiapptemplate2.adapter2.DragSource;
import com.ixmera.android.uiapptemplate2.adapter3.ExpandableListFragment;
import com.ixmera.android.uiapptemplate2.cards.HelperFragment;
import com.ixmera.android.uiapptemplate2.cards.PinDialogFragment;

public class ListsExpandableDraggableSwipeable extends BaseActivity implements PinDialogFragment.OnPinResultListener {

    /**
     * Called with the dialog's result. A childPos of -1 marks a group row, matching the -1 that
     * showPinnedGroupDialog passes. If no fragment is tagged "list view", the cast yields null and
     * the notify call throws a NullPointerException.
     */
    @Override
    public void onPinResult(int groupPos, int childPos, boolean pinned) {
        // get fragment by tag
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("list view");

        if (childPos == -1) {
            // Group item pin click
            dataProvider().getGroupItem(groupPos).setPinned(pinned);
            ((ExpandableListFragment) fragment).notifyGroupItemChanged(groupPos);
        } else {
            // Child item pin click
            dataProvider().getItem(groupPos, childPos).setPinned(pinned);
            ((ExpandableListFragment) fragment).notifyChildItemChanged(groupPos, childPos);
        }
    }

    /**
     * Adds the dialog through a fragment transaction with no container, so it appears as a dialog.
     * The tag is the same one the group variant below uses.
     */
    public void showPinnedDialog(int groupPosition, int childPosition) {
        PinDialogFragment dialog = PinDialogFragment.newInstance(groupPosition, childPosition);
        // SHOW DIALOG
        getSupportFragmentManager().beginTransaction().add(dialog, "item pinned dialog").commit();
    }

    public void showPinnedGroupDialog(int groupPosition) {
        PinDialogFragment dialog = PinDialogFragment.newInstance(groupPosition, -1);
        // SHOW DIALOG
        getSupportFragmentManager().beginTransaction().add(dialog, "item pinned dialog").commit();
    }

    public void unpinChild(int groupPosition, int childPosition) {
        // get list fragment
        Fragment listFragment = getSupportFragmentManager().findFragmentByTag("list view");
        DragSource.DragChildItem child = dataProvider().getItem(groupPosition, childPosition);
        // Only an item that is pinned is changed and redrawn, so unpinning an unpinned child does
        // nothing.
        if (child.isPinned()) {
            child.setPinned(false);

            // fragment
            ((ExpandableListFragment) listFragment).notifyChildItemChanged(groupPosition, childPosition);
        }
    }

    public void unpinGroup(int groupPosition) {
        // get list fragment
        Fragment listFragment = getSupportFragmentManager().findFragmentByTag("list view");
        DragSource.DragGroupItem parent = dataProvider().getGroupItem(groupPosition);
        // Same rule as unpinChild: a group that is already unpinned is left alone and not redrawn.
        if (parent.isPinned()) {
            parent.setPinned(false);

            // fragment
            ((ExpandableListFragment) listFragment).notifyGroupItemChanged(groupPosition);
        }
    }

    /**
     * Looks up the data fragment on every call instead of caching it, so the DragSource stays tied
     * to the fragment the manager holds now.
     */
    public DragSource dataProvider() {
        return ((HelperFragment) getSupportFragmentManager().findFragmentByTag("data provider")).getHelper();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout contentFrameLayout = (FrameLayout) findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_demo, contentFrameLayout);

        // toolbar title
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.lists_drag_drop_swipe_title);

        // After a recreation the fragment manager restores both tagged fragments itself, so adding
        // them again here would create duplicates under the same tags.
        if (savedInstanceState == null) {
            // data provider fragment
            getSupportFragmentManager().beginTransaction().add(new HelperFragment(), "data provider").commit();

            // list fragment
            getSupportFragmentManager().beginTransaction().add(R.id.container, new ExpandableListFragment(), "list view").commit();
        }
    }
}
