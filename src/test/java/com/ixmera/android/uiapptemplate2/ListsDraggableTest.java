/*
 * Tests the draggable list. A finger drag by the handle reorders rows, the FAB shows a snackbar
 * and hides while the list scrolls, and moveItem works at both ends. It also defines two Firebase
 * cases that the swipe test reuses. annBobAndCat writes three records into the shared database
 * file and sets catsPicture, which bobsRowReusedBeforeTheOthersPicturesCome invalidates in
 * Picasso, so annBobAndCat must run first. listViewGoesWhileItPolls detaches and reattaches the
 * fragment tagged list view around the poll timer's work.
 */
package com.ixmera.android.uiapptemplate2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmera.android.uiapptemplate2.adapter2.DragListProvider;
import com.ixmera.android.uiapptemplate2.adapter2.DraggableItemList;
import com.squareup.picasso.Picasso;

import java.time.Duration;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class ListsDraggableTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void clearProperties() {
        System.clearProperty("firebase.database.file");
        System.clearProperty("firebase.storage.dir");
    }

    /**
     * Firebase mode with ANN, whose image a.png is stored in folder, BOB, whose image name is
     * blank, and CAT, whose image address is that file's.
     */
    static void annBobAndCat(TemporaryFolder tmp, String path, String name, String image, String url, String folder) throws Exception {
        FirebaseScreensTest.setUpFirebase(tmp);
        // This is a file URL to the same a.png that ANN's stored name resolves to. CAT's picture
        // therefore loads directly, while ANN's goes through the storage lookup first.
        catsPicture = "file://" + FirebaseScreensTest.storage + "/" + folder + "/a.png";
        // BOB's image name is a single space. CAT's record has no image key, only the address
        // under the url key.
        FirebaseScreensTest.write("{'Lists':{'" + path + "':{'a':{'" + name + "':'ANN','" + image + "':'a.png'},'b':{'"
                + name + "':'BOB','" + image + "':' '},'c':{'" + name + "':'CAT','" + url + "':'" + catsPicture + "'}}}}", folder + "/a.png");
    }

    /**
     * This is set by annBobAndCat and read by the row-reuse check.
     */
    static String catsPicture;

    /**
     * The list's view goes (its fragment detached, the activity staying) while its poll runs and
     * before the records arrive; then the records and the checks posted so far run, no check comes
     * after, and the view comes back with the records.
     */
    static void listViewGoesWhileItPolls(ActivityController<? extends FragmentActivity> started) throws Exception {
        // Real sleeps let the poll run off the main thread. The looper is not idled yet, so
        // anything the poll posts waits.
        Thread.sleep(300);
        FragmentManager fragments = started.get().getSupportFragmentManager();
        // commitNow detaches at once, so the view is already gone when any queued check runs.
        fragments.beginTransaction().detach(fragments.findFragmentByTag("list view")).commitNow();
        // A check that the timer was posting as it was cancelled still comes, and finds no view
        Thread.sleep(300);
        // This runs the checks posted so far against the missing view.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        // After more real time, nothing new is queued, which means the poll stopped with the view.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());

        fragments.beginTransaction().attach(fragments.findFragmentByTag("list view")).commitNow();
        // resume and visible lay the list out, and three rows show that the records arrive once
        // the view is back.
        RecyclerView list = started.resume().visible().get().findViewById(R.id.recycler_view);
        FirebaseScreensTest.await(() -> list.getChildCount() == 3);
    }

    static boolean picture(RecyclerView.ViewHolder row, int avatar) {
        // Any drawable other than a BitmapDrawable, or none at all, counts as no picture.
        return ((ImageView) row.itemView.findViewById(avatar)).getDrawable() instanceof BitmapDrawable;
    }

    /**
     * A quick scroll reuses BOB's row for CAT while CAT's picture loads, and for ANN before her
     * storage lookup returns, each time back to BOB: BOB's avatar never gets their picture.
     */
    static void bobsRowReusedBeforeTheOthersPicturesCome(RecyclerView list, int avatar) throws Exception {
        // CAT's picture is loaded again (not from memory), for CAT's own row too
        Picasso.with(list.getContext()).invalidate(catsPicture);
        // Position 1 is BOB. His holder is rebound to CAT at 2 and back to 1, so CAT's load starts
        // for it and must then not land in it.
        RecyclerView.ViewHolder bob = list.findViewHolderForAdapterPosition(1);
        list.getAdapter().onBindViewHolder(bob, 2);
        list.getAdapter().onBindViewHolder(bob, 1);
        // CAT's own holder is bound again, so it loads the invalidated picture afresh.
        list.getAdapter().onBindViewHolder(list.findViewHolderForAdapterPosition(2), 2);
        // Both ANN's and CAT's own rows have bitmaps, so both loads have finished by the time BOB
        // is checked.
        FirebaseScreensTest.await(() -> picture(list.findViewHolderForAdapterPosition(0), avatar)
                && picture(list.findViewHolderForAdapterPosition(2), avatar));
        assertFalse(picture(bob, avatar));

        // The same check is repeated with ANN: her storage lookup starts for BOB's holder, which
        // is rebound to BOB before the lookup returns.
        list.getAdapter().onBindViewHolder(bob, 0);
        list.getAdapter().onBindViewHolder(bob, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(picture(bob, avatar));
    }

    static void idle() {
        // One second of looper time covers the animations and delayed posts these screens use.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void itemsShowADropReordersThemAndTheFabShowsASnackbar() {
        ListsDraggable activity = Robolectric.buildActivity(ListsDraggable.class).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Eleven sample items, with Alex Example first.
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("Alex Example", ListsExpandableTest.text(list, 0, android.R.id.text1));

        // Row 3 dragged by its handle up three places, as a finger does. The drag scrolls on
        // every frame: frames come at the clock's pace, as a display gives them.
        ShadowChoreographer.setPaused(true);
        View row = list.findViewHolderForAdapterPosition(3).itemView;
        View handle = row.findViewById(R.id.drag_handle);
        // x is half the handle's width, measured from the list's left edge, which assumes the
        // handle starts there.
        float x = handle.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 30; step++) {
            // There are 30 moves, 20 ms apart, each raising the finger by 1/30 of three row
            // heights. Each 20 ms idle gives the drag one frame to scroll and swap rows.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * step, MotionEvent.ACTION_MOVE, x, y - 3 * row.getHeight() * step / 30f, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // The finger lifts at t + 700 ms, three rows above where it started.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, y - 3 * row.getHeight(), 0));
        ShadowChoreographer.setPaused(false);
        idle();
        // Dana moves from 3 to 0 and the rows above shift down by one, so Casey goes from 2 to 3.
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
        // Scrolling down by 300 px moves the FAB down by more than its own height. Scrolling back
        // up restores a translation of 0.
        assertTrue(fab.getTranslationY() > fab.getHeight());
        list.scrollBy(0, -300);
        idle();
        assertEquals(0f, fab.getTranslationY(), 0f);
    }

    @Test
    public void moveItemWorksAtBothEndsAndGetItemChecksTheIndex() {
        DraggableItemList items = new DragListProvider(RuntimeEnvironment.getApplication());
        // Moving last to first takes Kai from 10 to 0 and pushes Alex to 1.
        items.moveItem(10, 0);
        assertEquals("Kai Example", items.getItem(0).getTitle());
        assertEquals("Alex Example", items.getItem(1).getTitle());
        // Moving first to last sends Kai back to 10 and leaves Alex at 0, with the count unchanged
        // at 11.
        items.moveItem(0, 10);
        assertEquals("Kai Example", items.getItem(10).getTitle());
        assertEquals("Alex Example", items.getItem(0).getTitle());
        assertEquals(11, items.getCount());
        try {
            // Index 11 is one past the end. The exception's message text is part of what is
            // checked.
            items.getItem(11);
            fail();
        } catch (IndexOutOfBoundsException e) {
            assertEquals("index = 11", e.getMessage());
        }
    }

    @Test
    public void firebaseListPollStopsWithItsView() throws Exception {
        // Drag-list records use title for the name, name for the image file and updatedName for
        // CAT's address.
        annBobAndCat(tmp, "drag_drop", "title", "name", "updatedName", "lists/drag_drop");
        listViewGoesWhileItPolls(Robolectric.buildActivity(ListsDraggable.class).create().start());
    }

    @Test
    public void firebaseRowReusedWhileOtherPicturesLoadKeepsItsOwnAvatar() throws Exception {
        annBobAndCat(tmp, "drag_drop", "title", "name", "updatedName", "lists/drag_drop");
        RecyclerView list = Robolectric.buildActivity(ListsDraggable.class).setup().get().findViewById(R.id.recycler_view);
        // This screen's avatar view is imageAvatar_draggable.
        bobsRowReusedBeforeTheOthersPicturesCome(list, R.id.imageAvatar_draggable);
    }
}
