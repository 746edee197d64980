/*
 * Tests the swipe list with buttons. swipeLeft does what the swipe manager does when a swipe ends:
 * it asks the wrapped SwipeableItemAdapter for the result action, performs it, and ends its slide,
 * which leaves the row pinned open. The tests check that only one row stays open, that a row's
 * button shows a snackbar with its position, a destroy during the delayed close of other rows, and
 * a double tap on delete. Two Firebase cases reuse ListsDraggableTest's helpers.
 */
package com.ixmera.android.uiapptemplate2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ListSwipeableWithButtonTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The Firebase tests set these through setUpFirebase. Clearing them keeps the other tests in
     * this class from reading a previous test's files.
     */
    @After
    public void clearProperties() {
        System.clearProperty("firebase.database.file");
        System.clearProperty("firebase.storage.dir");
    }

    /** Swipes the row left as the swipe manager ends a swipe: the adapter's action, then the slide end. */
    static void swipeLeft(RecyclerView list, int position) {
        // The list's adapter is a wrapper, so the swipeable adapter is looked up inside it.
        SwipeableItemAdapter adapter = WrapperAdapterUtils.findWrappedAdapter(list.getAdapter(), SwipeableItemAdapter.class);
        SwipeResultAction action = adapter.onSwipeItem(list.findViewHolderForAdapterPosition(position), position, 2);
        // performAction must run before slideAnimationEnd, in the order the manager calls them.
        // The 200 ms idle then covers the delayed close of the other rows.
        action.performAction();
        action.slideAnimationEnd();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void swipeOpensOneRowAndItsButtonShowsItsPosition() {
        ListSwipeableWithButton activity = Robolectric.buildActivity(ListSwipeableWithButton.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);

        swipeLeft(list, 0);
        assertTrue(activity.getSwipeableItems().getItem(0).isPinned());
        swipeLeft(list, 2);
        assertTrue(activity.getSwipeableItems().getItem(2).isPinned());
        // Opening row 2 unpins row 0, so at most one row is open.
        assertFalse(activity.getSwipeableItems().getItem(0).isPinned());

        // This taps button1 of the pinned row 2. The snackbar text must carry that row's position,
        // which is 2.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView snackbar = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.snack_bar_text_button_clicked, 2), snackbar.getText().toString());
    }

    @Test
    public void screenLeftRightAfterASwipeOpensARow() {
        ActivityController<ListSwipeableWithButton> screen = Robolectric.buildActivity(ListSwipeableWithButton.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.get().findViewById(R.id.recycler_view);
        SwipeResultAction action = WrapperAdapterUtils.findWrappedAdapter(list.getAdapter(), SwipeableItemAdapter.class)
                .onSwipeItem(list.findViewHolderForAdapterPosition(0), 0, 2);
        action.performAction();
        action.slideAnimationEnd();
        // the other rows close 100 ms later, when the screen is already gone
        screen.pause().stop().destroy();
        // The other rows' close runs after destroy and must not throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(screen.get().isDestroyed());
    }

    @Test
    public void deleteTappedTwiceRemovesItsRowOnce() {
        ListSwipeableWithButton activity = Robolectric.buildActivity(ListSwipeableWithButton.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        swipeLeft(list, 2);

        // The second tap comes while the removed row animates out and has no adapter position
        View delete = list.findViewHolderForAdapterPosition(2).itemView.findViewById(android.R.id.button2);
        // There are two clicks with no idle between them. Only one row may go, leaving nine of the
        // ten rows, with the next name moving up into position 2.
        delete.performClick();
        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, activity.getSwipeableItems().getCount());
        assertEquals("Kerri Barber", activity.getSwipeableItems().getItem(2).getName());
    }

    @Test
    public void firebaseListPollStopsWithItsView() throws Exception {
        // The records go under Lists/swipe_to_dismiss, with name and note keys, phone holding
        // CAT's address, and images under lists/swipe.
        ListsDraggableTest.annBobAndCat(tmp, "swipe_to_dismiss", "name", "note", "phone", "lists/swipe");
        // Only create and start are run, so the screen is not yet resumed when the list fragment
        // is detached.
        ListsDraggableTest.listViewGoesWhileItPolls(Robolectric.buildActivity(ListSwipeableWithButton.class).create().start());
    }

    @Test
    public void firebaseRowReusedWhileOtherPicturesLoadKeepsItsOwnAvatar() throws Exception {
        ListsDraggableTest.annBobAndCat(tmp, "swipe_to_dismiss", "name", "note", "phone", "lists/swipe");
        RecyclerView list = Robolectric.buildActivity(ListSwipeableWithButton.class).setup().get().findViewById(R.id.recycler_view);
        // This screen's avatar view is imageAvatar.
        ListsDraggableTest.bobsRowReusedBeforeTheOthersPicturesCome(list, R.id.imageAvatar);
    }
}
