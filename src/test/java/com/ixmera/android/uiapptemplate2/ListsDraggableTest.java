package com.ixmera.android.uiapptemplate2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.ixmera.android.uiapptemplate2.adapter2.DragListProvider;
import com.ixmera.android.uiapptemplate2.adapter2.DraggableItemList;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

        // The drag manager calls onMoveItem on the adapter when a dragged row is dropped.
        WrapperAdapterUtils.findWrappedAdapter(list.getAdapter(), DraggableItemAdapter.class).onMoveItem(0, 2);
        idle();
        assertEquals("Blair Example", activity.getDraggableItems().getItem(0).getTitle());
        assertEquals("Alex Example", ListsExpandableTest.text(list, 2, android.R.id.text1));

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
