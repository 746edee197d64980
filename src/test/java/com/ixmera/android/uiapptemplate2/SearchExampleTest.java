/*
 * Tests the search screen: text typed into the box filters the 10-row list and a label reports the
 * match count, and clearing the text hides the label and restores every row. A second test checks
 * that the search screen's app bar background is fully transparent while the home screen's stays
 * opaque.
 */
package com.ixmera.android.uiapptemplate2;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchExampleTest {

    @Test
    public void typingFiltersByNameOrCityAndClearingRestoresAll() {
        SearchExample activity = Robolectric.buildActivity(SearchExample.class).setup().get();
        EditText search = activity.findViewById(R.id.textSearch);
        TextView results = activity.findViewById(R.id.textResults);
        RecyclerView list = activity.findViewById(R.id.recycler_view_search);
        assertEquals(10, list.getAdapter().getItemCount());

        // The results are checked straight after setText with no looper idling, so the filter must
        // run synchronously on each text change.
        search.setText("WAR");
        assertEquals("1 Results", results.getText().toString());
        assertEquals(1, list.getAdapter().getItemCount());

        // When no row matches, the label reads "0 Results" and the list is empty.
        search.setText("QQ");
        assertEquals("0 Results", results.getText().toString());
        assertEquals(0, list.getAdapter().getItemCount());

        // With empty text the label is hidden rather than showing 10.
        search.setText("");
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void onlyTheSearchScreensAppBarIsTransparent() {
        SearchExample search = Robolectric.buildActivity(SearchExample.class).setup().get();
        // An alpha of 0 means fully transparent; 255 means fully opaque.
        assertEquals(0, search.findViewById(R.id.app_bar).getBackground().getAlpha());
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(255, home.findViewById(R.id.app_bar).getBackground().getAlpha());
    }
}
