/*
 * Tests the expandable list screen and its data source: the built-in provider's sizes, ids and
 * out-of-range errors, tap-to-expand on the list, and, with data written under a temporary folder
 * through ListsDraggableTest's helpers, polling that stops with the list view and avatars that
 * stay with their own rows. text and tap are shared static helpers: text reads a TextView inside a
 * laid-out row, and tap sends a tap to a row and then runs the tasks that are due on the main
 * looper.
 */
package com.ixmera.android.uiapptemplate2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixmera.android.uiapptemplate2.adapter2.ExpandableSource;
import com.ixmera.android.uiapptemplate2.adapter2.FirebaseExpandableProvider;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListsExpandableTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void clearProperties() {
        // Both properties are cleared after every test, so a value set during one test does not
        // carry over to the next test in the same JVM.
        System.clearProperty("firebase.database.file");
        System.clearProperty("firebase.storage.dir");
    }

    static String text(RecyclerView list, int row, int id) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
        // makes this throw a NullPointerException.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    static void tap(RecyclerView list, View row) {
        long t = SystemClock.uptimeMillis();
        // getX and getY include any translation, so the point is the row's drawn centre in the
        // list's coordinates.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // idle runs only the tasks that are already due, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void groupsShowAndATapExpandsAndCollapsesAGroup() {
        ListsExpandable activity = Robolectric.buildActivity(ListsExpandable.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Collapsed, the list shows the 10 groups only.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Lee Sample", text(list, 0, R.id.textName));
        assertEquals("(1983)", text(list, 1, R.id.textGroupYear));

        tap(list, list.findViewHolderForAdapterPosition(0).itemView);
        // Expanding group 0 gives 12 rows (10 groups plus 2 children): the children sit at rows 1
        // and 2, and group 1 moves down to row 3.
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("Rowan Demo", text(list, 1, R.id.textChildName));
        assertEquals("+1 (555) 010-0002", text(list, 2, R.id.textChildTelephone));
        assertEquals("Morgan Sample", text(list, 3, R.id.textName));

        tap(list, list.findViewHolderForAdapterPosition(0).itemView);
        // Collapsing the group again brings group 1 back to row 1.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Morgan Sample", text(list, 1, R.id.textName));
    }

    @Test
    public void builtInProviderHasTenGroupsOfTwoChildrenAndChecksPositions() {
        ExpandableSource source = new FirebaseExpandableProvider(RuntimeEnvironment.getApplication());
        assertEquals(10, source.getGroupCount());
        // The built-in provider reports no loaded state.
        assertNull(source.getLoadedState());
        for (int g = 0; g < 10; g++) {
            assertEquals(2, source.getChildrenCount(g));
            assertEquals(g, source.getGroup(g).getId());
            // Group ids equal their group position, and child ids equal their position within the
            // group.
            assertEquals(1, source.getChild(g, 1).getId());
        }
        assertEquals("Linden Demo", source.getChild(9, 1).getTitle());
        // For a child, getTitle holds the name and getName holds the telephone text.
        assertEquals("+1 (555) 010-0018", source.getChild(9, 1).getName());
        // Position 2 is one past the last child, so the call throws an IndexOutOfBoundsException
        // whose message names the bad position.
        try {
            source.getChild(0, 2);
            fail();
        } catch (IndexOutOfBoundsException e) {
            assertEquals("childPosition = 2", e.getMessage());
        }
        try {
            source.getGroup(10);
            fail();
        } catch (IndexOutOfBoundsException e) {
            assertEquals("groupPosition = 10", e.getMessage());
        }
    }

    @Test
    public void firebaseListPollStopsWithItsView() throws Exception {
        // The shared helper seeds three records for the expandable list under tmp, using the field
        // names this list reads, and then checks that polling ends once the list view goes.
        ListsDraggableTest.annBobAndCat(tmp, "expandable", "title", "phone", "email", "lists/expandable");
        ListsDraggableTest.listViewGoesWhileItPolls(Robolectric.buildActivity(ListsExpandable.class).create().start());
    }

    @Test
    public void firebaseRowReusedWhileOtherPicturesLoadKeepsItsOwnAvatar() throws Exception {
        ListsDraggableTest.annBobAndCat(tmp, "expandable", "title", "phone", "email", "lists/expandable");
        RecyclerView list = Robolectric.buildActivity(ListsExpandable.class).setup().get().findViewById(R.id.recycler_view);
        ListsDraggableTest.bobsRowReusedBeforeTheOthersPicturesCome(list, R.id.imageAvatar);

        // CAT's row reused for ANN does not show CAT's picture while ANN's lookup runs
        RecyclerView.ViewHolder cat = list.findViewHolderForAdapterPosition(2);
        // Binding position 2's holder to position 0 imitates recycling that row for another item
        // while that item's picture lookup is still running.
        list.getAdapter().onBindViewHolder(cat, 0);
        // The reused holder must not keep the avatar of the row it was bound to before.
        assertFalse(ListsDraggableTest.picture(cat, R.id.imageAvatar));
    }
}
