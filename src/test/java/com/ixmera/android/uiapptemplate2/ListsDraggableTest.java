package com.ixmera.android.uiapptemplate2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixmera.android.uiapptemplate2.adapter2.DragListProvider;
import com.ixmera.android.uiapptemplate2.adapter2.DraggableItemList;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class ListsDraggableTest {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void itemsShowADropReordersThemAndTheFabShowsASnackbar() {
        ListsDraggable activity = Robolectric.buildActivity(ListsDraggable.class).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("Alex Example", ListsExpandableTest.text(list, 0, android.R.id.text1));

        // Row 3 dragged by its handle up three places, as a finger does. The drag scrolls on
        // every frame: frames come at the clock's pace, as a display gives them.
        ShadowChoreographer.setPaused(true);
        View row = list.findViewHolderForAdapterPosition(3).itemView;
        View handle = row.findViewById(R.id.drag_handle);
        float x = handle.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 30; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * step, MotionEvent.ACTION_MOVE, x, y - 3 * row.getHeight() * step / 30f, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, y - 3 * row.getHeight(), 0));
        ShadowChoreographer.setPaused(false);
        idle();
        assertEquals("Dana Example", activity.getDraggableItems().getItem(0).getTitle());
        assertEquals("Alex Example", activity.getDraggableItems().getItem(1).getTitle());
        assertEquals("Dana Example", ListsExpandableTest.text(list, 0, android.R.id.text1));
        assertEquals("Casey Example", ListsExpandableTest.text(list, 3, android.R.id.text1));

        View fab = activity.findViewById(R.id.fab);
        fab.performClick();
        idle();
        TextView snackbar = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("FAB Button pressed", snackbar.getText().toString());

        list.scrollBy(0, 300);
        idle();
        assertTrue(fab.getTranslationY() > fab.getHeight());
        list.scrollBy(0, -300);
        idle();
        assertEquals(0f, fab.getTranslationY(), 0f);
    }

    @Test
    public void moveItemWorksAtBothEndsAndGetItemChecksTheIndex() {
        DraggableItemList items = new DragListProvider(RuntimeEnvironment.getApplication());
        items.moveItem(10, 0);
        assertEquals("Kai Example", items.getItem(0).getTitle());
        assertEquals("Alex Example", items.getItem(1).getTitle());
        items.moveItem(0, 10);
        assertEquals("Kai Example", items.getItem(10).getTitle());
        assertEquals("Alex Example", items.getItem(0).getTitle());
        assertEquals(11, items.getCount());
        try {
            items.getItem(11);
            fail();
        } catch (IndexOutOfBoundsException e) {
            assertEquals("index = 11", e.getMessage());
        }
    }
}
