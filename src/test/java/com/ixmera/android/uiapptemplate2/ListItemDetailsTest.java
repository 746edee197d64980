/*
 * Checks the item-details list in three ways. A real touch on a row opens the single-person screen
 * with that person's figures, and back returns to the list below it. DetailAdapter keeps a reused
 * row's avatar when a slow load or lookup for the row's previous item ends. The list still has ten
 * rows after a fragment placed on top is popped. The image test borrows CardsTest's bindInTurn and
 * shown helpers.
 */
package com.ixmera.android.uiapptemplate2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixmera.android.uiapptemplate2.adapter.DetailAdapter;
import com.ixmera.android.uiapptemplate2.adapter2.DetailItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ListItemDetailsTest {

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void tapOpensThatPersonAndBackReturnsToTheList() {
        ListItemDetails list = Robolectric.buildActivity(ListItemDetails.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // Ten sample rows are present before any tap.
        assertEquals(10, rv.getAdapter().getItemCount());

        // A tap on the second row: down and up on its centre.
        View row = rv.getChildAt(1);
        // A down and an up at the same point 50 ms apart count as a tap, not a scroll or a long
        // press.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(ListItemDetailsSingle.class.getName(), intent.getComponent().getClassName());

        ListItemDetailsSingle single = Robolectric.buildActivity(ListItemDetailsSingle.class, intent).setup().get();
        assertEquals("Pena Valdez", text(single, R.id.txtName));
        assertEquals("Dunnavant", text(single, R.id.txtAbout));
        assertEquals("2281", text(single, R.id.numPhotos));
        assertEquals("58", text(single, R.id.numFollowers));
        assertEquals("16", text(single, R.id.numFollowing));

        single.onBackPressed();
        Intent back = shadowOf(single).getNextStartedActivity();
        assertEquals(ListItemDetails.class.getName(), back.getComponent().getClassName());
        // to the list below this screen, not a second list on top of it
        int reuse = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        assertEquals(reuse, back.getFlags() & reuse);
        // Back must start exactly one activity; a second queued intent would mean the list was
        // opened twice.
        assertEquals(null, shadowOf(single).getNextStartedActivity());
    }

    @Test
    public void aRecycledRowKeepsItsOwnImageWhenTheRowBeforeLoadsLate() {
        DetailItem stored = new DetailItem(), linked = new DetailItem();
        stored.image = "a.png";
        linked.image = "http://127.0.0.1:1/a.png";
        // The sample item names a local drawable resource, so binding it sets ic_avatarshowman
        // without any load.
        DetailItem sample = new DetailItem("S", "s", R.drawable.ic_avatarshowman, "1", "", "2", "", "3", "");
        // The lookup of a.png fails (no storage folder) after the row shows the sample
        View row = CardsTest.bindInTurn(new DetailAdapter(Arrays.asList(stored, sample)), 2);
        // The sample's avatar remains even after the failed lookup for the previous item ends.
        assertEquals(R.drawable.ic_avatarshowman, CardsTest.shown(row, R.id.year));

        // The URL load waits for the row's size, which it gets once shown, after it was bound to the sample
        FrameLayout screen = new FrameLayout(Robolectric.setupActivity(android.app.Activity.class));
        ((android.app.Activity) screen.getContext()).setContentView(screen);
        // The holder is bound to linked and then to sample before it is attached, so linked's URL
        // load is still waiting for a size when the row gets one.
        DetailAdapter adapter = new DetailAdapter(Arrays.asList(linked, sample));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(screen, 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        screen.addView(holder.itemView);
        // idle runs layout, which gives the row its size and releases any load that was waiting
        // for it.
        shadowOf(Looper.getMainLooper()).idle();
        // The year view is 48 dp wide (96 px at density 2), within one pixel, which shows the row
        // was measured and any waiting load could start.
        assertEquals(48 * screen.getResources().getDisplayMetrics().density, holder.itemView.findViewById(R.id.year).getWidth(), 1);
        assertEquals(R.drawable.ic_avatarshowman, CardsTest.shown(holder.itemView, R.id.year));
    }

    @Test
    public void theListShowsItsTenRowsOnceOnReturn() {
        ListItemDetails list = Robolectric.buildActivity(ListItemDetails.class).setup().get();
        // The list's fragment is replaced and then popped back, so the list view is created again.
        // The count must still be 10, not grow from the records being added a second time.
        list.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new Fragment()).addToBackStack(null).commit();
        list.getSupportFragmentManager().executePendingTransactions();
        list.getSupportFragmentManager().popBackStackImmediate();
        assertEquals(10, ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
