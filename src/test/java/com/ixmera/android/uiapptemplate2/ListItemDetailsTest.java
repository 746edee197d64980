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
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        assertEquals(10, rv.getAdapter().getItemCount());

        // A tap on the second row: down and up on its centre.
        View row = rv.getChildAt(1);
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
        assertEquals(ListItemDetails.class.getName(), shadowOf(single).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(single).getNextStartedActivity());
    }

    @Test
    public void theListShowsItsTenRowsOnceOnReturn() {
        ListItemDetails list = Robolectric.buildActivity(ListItemDetails.class).setup().get();
        list.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new Fragment()).addToBackStack(null).commit();
        list.getSupportFragmentManager().executePendingTransactions();
        list.getSupportFragmentManager().popBackStackImmediate();
        assertEquals(10, ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
