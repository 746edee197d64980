/*
 * Drives the expandable, draggable and swipeable list screen under Robolectric: it taps a group
 * row to expand it, calls the drag adapter's callbacks directly to move a child into another
 * group, then swipes rows to pin them and answers the dialog that each swipe opens. The activity
 * field is shared with pinAndAnswer, which looks the dialog up in that activity's fragment
 * manager, so the test must assign it first. Every step ends in idle, which lets 300 ms of
 * main-looper time pass so that posted work and animations settle before the next assertion.
 */
package com.ixmera.android.uiapptemplate2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.ixmera.android.uiapptemplate2.adapter2.DragSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ListsExpandableDraggableSwipeableTest {

    private ListsExpandableDraggableSwipeable activity;

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private void tap(RecyclerView list, View row) {
        // The point is the row's centre in the list's coordinates: y is offset by the row's top,
        // while x assumes the row starts at the list's left edge.
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A DOWN followed 50 ms later by an UP at the same point forms a tap rather than a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Swipes the row left (see ListSwipeableWithButtonTest), then answers the pin dialog it opens. */
    private void pinAndAnswer(RecyclerView list, int position, String message, int button) {
        ListSwipeableWithButtonTest.swipeLeft(list, position);
        // If the swipe opened no dialog under this tag, dialog is null and the next line throws.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("item pinned dialog");
        TextView shown = dialog.getDialog().findViewById(android.R.id.message);
        // The message is checked before a button is clicked, because clicking dismisses the
        // dialog.
        assertEquals(message, shown.getText().toString());
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void expandMoveAndPin() {
        activity = Robolectric.buildActivity(ListsExpandableDraggableSwipeable.class).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        DragSource data = activity.dataProvider();
        // With every group collapsed, the 10 rows are groups only.
        assertEquals(10, list.getAdapter().getItemCount());

        tap(list, list.findViewHolderForAdapterPosition(0).itemView);
        // Expanding group 0 adds one row (10 to 11), so group 0 has one child, at adapter position
        // 1.
        assertEquals(11, list.getAdapter().getItemCount());

        // the drag manager's calls for group 0's child dropped below group 1's row
        DraggableItemAdapter drag = WrapperAdapterUtils.findWrappedAdapter(list.getAdapter(), DraggableItemAdapter.class);
        DragSource.DragChildItem child = data.getItem(0, 0);
        // Position 1 is group 0's child; 5, 5 is a touch point inside that row.
        assertTrue(drag.onCheckCanStartDrag(list.findViewHolderForAdapterPosition(1), 1, 5, 5));
        drag.onItemDragStarted(1);
        drag.onMoveItem(1, 2);
        drag.onItemDragFinished(1, 2, true);
        idle();
        assertEquals(0, data.getChildCount(0));
        assertEquals(child, data.getItem(1, 1));

        // After the move, row 0 is the childless group 0 and row 1 is group 1, which this tap
        // expands. Its children then fill rows 2 and 3, so row 2 is child 0 of group 1 (message
        // arguments 1, 0) and row 4 is group 2; the positive button keeps the pin, and the
        // negative button leaves the group unpinned.
        tap(list, list.findViewHolderForAdapterPosition(1).itemView);
        pinAndAnswer(list, 2, activity.getString(R.string.dialog_message_child_item_pinned, 1, 0), DialogInterface.BUTTON_POSITIVE);
        assertTrue(data.getItem(1, 0).isPinned());
        pinAndAnswer(list, 4, activity.getString(R.string.dialog_message_group_item_pinned, 2), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(data.getGroupItem(2).isPinned());
    }
}
