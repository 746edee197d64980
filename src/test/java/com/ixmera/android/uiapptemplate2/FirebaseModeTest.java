/*
 * Runs the app's Firebase mode against a database file and a storage folder prepared by
 * FirebaseScreensTest.setUpFirebase. Its helpers seed records and stored files (write), read a
 * field by path (value), and wait for a condition (await). The tests check that FirebaseCardSync
 * turns image file names into download URLs one section after another, and that a tapped detail
 * row passes the URL and the downloaded image. They also check when the home screen warns of being
 * offline, and that denied reads mark the lists failed without stopping the sync. Finally,
 * rebinding, teardown and back-stack returns must leave no stale images, duplicate records or
 * replaced adapters.
 */
package com.ixmera.android.uiapptemplate2;

import static com.ixmera.android.uiapptemplate2.FirebaseScreensTest.await;
import static com.ixmera.android.uiapptemplate2.FirebaseScreensTest.value;
import static com.ixmera.android.uiapptemplate2.FirebaseScreensTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.ixmera.android.uiapptemplate2.adapter2.ContactListAdapter;
import com.ixmera.android.uiapptemplate2.adapter2.DragListProvider;
import com.ixmera.android.uiapptemplate2.adapter2.ExpandableUserAdapter;
import com.ixmera.android.uiapptemplate2.adapter2.FirebaseExpandableProvider;
import com.ixmera.android.uiapptemplate2.utils.FirebaseCardSync;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirebaseModeTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        FirebaseScreensTest.setUpFirebase(tmp);
    }

    @After
    public void clearProperties() {
        // setUp writes these paths into the temporary folder, which is deleted after each test, so
        // they are cleared to stop later tests from reading stale locations.
        System.clearProperty("firebase.database.file");
        System.clearProperty("firebase.storage.dir");
    }

    @Test
    public void syncFollowCardsRewritesTheResolvedImageNamesStepByStep() throws Exception {
        // Storage folders differ from database keys: Lists/swipe_to_dismiss files live under
        // lists/swipe and Lists/exp_drag_drop files under lists/swipe_drag_expand.
        write("{'cards':{'follow':{'r':{'title':'F','extraOneValue':'f.png','extraTwoValue':'none.png'}},"
                        + "'profile':{'r':{'name':'P','image':'p.png'}},'rate':{'r':{'name':'R','image':'r.png'}}},"
                        + "'Lists':{'expandable':{'r':{'title':'E','phone':'e.png'}},'drag_drop':{'r':{'title':'D','name':'d.png'}},"
                        + "'item_details':{'r':{'name':'I','image':'i.png'}},'swipe_to_dismiss':{'r':{'name':'S','note':'s.png'}},"
                        + "'exp_drag_drop':{'r':{'name':'X','subtitle':'x.png','tag':'x.png','badge':'x.png'}}},"
                        + "'Gallery':{'r':{'category':'c','image':'g.png'}}}",
                "cards/follow/f.png", "cards/profile/p.png", "cards/rate/r.png", "lists/expandable/e.png", "lists/drag_drop/d.png",
                "lists/item_details/i.png", "lists/swipe/s.png", "lists/swipe_drag_expand/x.png", "gallery/c/g.png");
        // One image field per section, in the order their values are expected to turn into URLs:
        // the three card kinds, then the five lists, then the gallery.
        List<String> chain = Arrays.asList("cards/follow/r/extraOneValue", "cards/profile/r/image", "cards/rate/r/image",
                "Lists/expandable/r/phone", "Lists/drag_drop/r/name", "Lists/item_details/r/image",
                "Lists/swipe_to_dismiss/r/note", "Lists/exp_drag_drop/r/subtitle", "Gallery/r/image");

        FirebaseCardSync.syncFollowCards(RuntimeEnvironment.getApplication());
        // One main-looper task at a time, noting when each step's name turns into its URL
        List<String> order = new ArrayList<>();
        // One task runs per step, for up to 500 steps, and each field is recorded at the first
        // step where it starts with http. A section resolving ahead of an earlier one would break
        // the order check.
        for (int i = 0; i < 500 && order.size() < chain.size(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            for (String key : chain) {
                if (!order.contains(key) && value(key).startsWith("http")) {
                    order.add(key);
                }
            }
        }

        assertEquals(chain, order);
        // The gallery's storage path nests the record's category, so category c and g.png resolve
        // to gallery/c/g.png.
        assertTrue(value("Gallery/r/image").matches("http://127\\.0\\.0\\.1:\\d+/gallery/c/g\\.png"));
        // badge shares x.png with subtitle, and it must be resolved too, not only the first field.
        assertTrue(value("Lists/exp_drag_drop/r/badge").endsWith("/lists/swipe_drag_expand/x.png"));
        // none.png was never stored, so its lookup fails and the name is left as it was.
        assertEquals("none.png", value("cards/follow/r/extraTwoValue"));
        // category is not an image field and must stay unchanged.
        assertEquals("c", value("Gallery/r/category"));
    }

    @Test
    public void detailsRowTapSendsTheResolvedUrlAndTheImageDownloadedFromIt() throws Exception {
        write("{'Lists':{'item_details':{'a':{'name':'ANN','location':'Oslo','image':'a.png'}}}}", "lists/item_details/a.png");
        ListItemDetails list = Robolectric.buildActivity(ListItemDetails.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // Rows appear only once the records arrive from the database, so the test waits rather
        // than draining the looper once.
        await(() -> rows.getChildCount() == 1);

        View row = rows.getChildAt(0);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the row's centre, 50 ms apart, make a tap on the first row.
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The tap returns before the image is downloaded; the screen opens once it is there
        assertNull(shadowOf(list).getNextStartedActivity());
        await(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent intent = shadowOf(list).getNextStartedActivity();
        // Index 2 of the data array is expected to hold the resolved image URL.
        assertTrue(intent.getStringArrayExtra("data")[2].matches("http://127\\.0\\.0\\.1:\\d+/lists/item_details/a\\.png"));

        ListItemDetailsSingle single = Robolectric.buildActivity(ListItemDetailsSingle.class, intent).setup().get();
        assertEquals("ANN", ((TextView) single.findViewById(R.id.txtName)).getText().toString());
        // A BitmapDrawable with a bitmap shows that the image file reached the detail screen.
        assertNotNull(((BitmapDrawable) ((ImageView) single.findViewById(R.id.imgAvatar)).getDrawable()).getBitmap());
    }

    private static Intent startedByHome() {
        Intent home = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("nowizzard", "1");
        // Returns the first activity the home screen started, or null if it started none.
        return shadowOf(Robolectric.buildActivity(MainActivity.class, home).setup().get()).getNextStartedActivity();
    }

    @Test
    public void homeWarnsOfflineOnlyWithTheFlagAt1AndNoNetwork() {
        // With a network present and default preferences, nothing is started.
        assertNull(startedByHome());
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device appear offline.
        shadowOf(network).setActiveNetworkInfo(null);
        Intent warning = startedByHome();
        assertEquals(DialogWarning.class.getName(), warning.getComponent().getClassName());
        assertEquals("internet", warning.getStringExtra("key"));

        // firebase_enabled set to 0 in FIREBASE_ACTIVE stops the warning even though the network
        // is still missing.
        RuntimeEnvironment.getApplication().getSharedPreferences("FIREBASE_ACTIVE", 0).edit().putInt("firebase_enabled", 0).commit();
        assertNull(startedByHome());
    }

    @Test
    public void aDeniedReadSetsTheListsFailedStateAndTheSyncGoesOnPastIt() throws Exception {
        write("{'cards':{'rate':{'r':{'name':'R','image':'r.png'}}},'Gallery':{'r':{'category':'c','image':'g.png'}}}",
                "cards/rate/r.png", "gallery/c/g.png");
        // Reads under cards/follow and everything under Lists are refused, while cards/rate and
        // Gallery stay readable.
        System.setProperty("firebase.database.denied", "cards/follow,Lists");
        try {
            Context context = RuntimeEnvironment.getApplication();
            ContactListAdapter contacts = new ContactListAdapter(context);
            ExpandableUserAdapter users = new ExpandableUserAdapter(context);
            FirebaseExpandableProvider groups = new FirebaseExpandableProvider(context);
            DragListProvider items = new DragListProvider(context);
            // The four list sources are built before the sync starts, and each must report -1 from
            // getLoadedState once its read is denied.
            FirebaseCardSync.syncFollowCards(context);
            // Gallery comes after the denied sections in the sync's order, so its URL shows the
            // sync went on past them.
            await(() -> value("Gallery/r/image").startsWith("http"));
            assertTrue(value("cards/rate/r/image").startsWith("http"));
            assertEquals(-1, (int) contacts.getLoadedState());
            assertEquals(-1, (int) users.getLoadedState());
            assertEquals(-1, (int) groups.getLoadedState());
            assertEquals(-1, (int) items.getLoadedState());
        } finally {
            // @After does not clear this property, so it is cleared here even when an assertion
            // fails.
            System.clearProperty("firebase.database.denied");
        }
    }

    @Test
    public void expandDragSwipeListLeftWhileItsPollChecksAreQueued() throws Exception {
        // The record names no files, so nothing waits on storage.
        write("{'Lists':{'exp_drag_drop':{'a':{'name':'A'}}}}");
        ActivityController<ListsExpandableDraggableSwipeable> screen = Robolectric.buildActivity(ListsExpandableDraggableSwipeable.class).create().start().resume();
        // the poll timer's thread posts its checks while the records wait on the main looper, and the screen is left
        Thread.sleep(350);
        // The test has no assertion: it passes if the looper below raises nothing after the full
        // teardown.
        screen.pause().stop().destroy();
        // the records arrive, and no check queued before the teardown throws
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void layOut(View row) {
        // Gives the hand-made rows the exact 480-pixel width and natural height they would get
        // inside the list.
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 480, row.getMeasuredHeight());
    }

    /** How many of the row's images show a picture loaded from a URL, and how many default_image. */
    private static String pictures(RecyclerView.ViewHolder... rows) {
        int loaded = 0, failed = 0;
        for (RecyclerView.ViewHolder row : rows) {
            for (int id : new int[]{R.id.imageAvatar, R.id.imageData1, R.id.imageData2}) {
                ImageView image = row.itemView.findViewById(id);
                // Images missing from a row type, or with no drawable, count as neither loaded nor
                // failed.
                loaded += image != null && image.getDrawable() instanceof BitmapDrawable ? 1 : 0;
                failed += image != null && image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.default_image ? 1 : 0;
            }
        }
        return loaded + " loaded, " + failed + " failed";
    }

    @Test
    public void expandDragSwipeRowsReboundBeforeTheirImagesResolveShowOnlyTheNewRecordsImages() throws Exception {
        write("{'Lists':{'exp_drag_drop':{'a':{'name':'A','subtitle':'a.png','tag':'a.png','badge':'a.png'},"
                + "'b':{'name':'B','subtitle':'b.png','tag':'b.png','badge':'b.png'},'c':{'name':'C'}}}}", "lists/swipe_drag_expand/a.png");
        RecyclerView list = Robolectric.buildActivity(ListsExpandableDraggableSwipeable.class).setup().get().findViewById(R.id.recycler_view);
        await(() -> list.getChildCount() == 3);
        ExpandableItemAdapter adapter = WrapperAdapterUtils.findWrappedAdapter(list.getAdapter(), ExpandableItemAdapter.class);
        // The group and child holders are made and bound by hand, so the list's own layout never
        // rebinds them.
        RecyclerView.ViewHolder group = adapter.onCreateGroupViewHolder(list, 0), child = adapter.onCreateChildViewHolder(list, 0);
        layOut(group.itemView);
        layOut(child.itemView);
        adapter.onBindGroupViewHolder(group, 0, 0);
        adapter.onBindChildViewHolder(child, 0, 0, 0);
        // A's avatar and two data images load across the two holders, giving 3 loaded.
        await(() -> pictures(group, child).equals("3 loaded, 0 failed"));

        // A's pictures go while B's lookups are pending; then the rows show C, before B's and A's lookups answer
        adapter.onBindGroupViewHolder(group, 1, 0);
        adapter.onBindChildViewHolder(child, 1, 0, 0);
        // Binding B clears A's pictures at once, and B's failed lookups have not answered yet.
        assertEquals("0 loaded, 0 failed", pictures(group, child));
        adapter.onBindGroupViewHolder(group, 0, 0);
        adapter.onBindChildViewHolder(child, 0, 0, 0);
        adapter.onBindGroupViewHolder(group, 2, 0);
        adapter.onBindChildViewHolder(child, 2, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // C, bound last, has no images. Neither B's failed lookups (which would show
        // default_image) nor A's repeated ones may land on the holders.
        assertEquals("0 loaded, 0 failed", pictures(group, child));
    }

    /** The screen's list fragment is replaced by an empty one on the back stack, which destroys the list's view. */
    private static void leave(FragmentActivity screen) {
        screen.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new Fragment()).addToBackStack(null).commit();
        screen.getSupportFragmentManager().executePendingTransactions();
    }

    private static RecyclerView list(FragmentActivity screen) {
        // Takes the first RecyclerView found in the screen's view tree.
        return FirebaseScreensTest.views(screen.getWindow().getDecorView(), RecyclerView.class, new ArrayList<>()).get(0);
    }

    @Test
    public void cardAndDetailListsShowTheirRecordsOnceOnReturnAndLeaveAGoneViewAlone() throws Exception {
        write("{'cards':{'rate':{'a':{'name':'A','image':'a.png'},'b':{'name':'B','image':'b.png'}},"
                + "'follow':{'a':{'title':'A','label':'a.png'},'b':{'title':'B','label':'b.png'}},"
                + "'profile':{'a':{'name':'A','image':'a.png'},'b':{'name':'B','image':'b.png'}}},"
                + "'Lists':{'item_details':{'a':{'name':'A','image':'a.png'},'b':{'name':'B','image':'b.png'}}}}");
        for (Class<? extends FragmentActivity> type : Arrays.asList(CardsRate.class, CardsFollow.class, CardsProfile.class, ListItemDetails.class)) {
            FragmentActivity screen = Robolectric.buildActivity(type).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            leave(screen);
            screen.getSupportFragmentManager().popBackStackImmediate();
            shadowOf(Looper.getMainLooper()).idle();
            // After the records have arrived and the screen is left and returned to, the list must
            // still hold the 2 seeded records, not a second copy of them.
            assertEquals(type.getSimpleName(), 2, list(screen).getAdapter().getItemCount());

            // A view left before its records arrive keeps the adapter it had
            leave(screen);
            screen.getSupportFragmentManager().popBackStackImmediate();
            // This view is taken right after the pop, before its records load, and leaving again
            // destroys it. The records arriving later must not give it a new adapter.
            RecyclerView gone = list(screen);
            Object before = gone.getAdapter();
            leave(screen);
            shadowOf(Looper.getMainLooper()).idle();
            // assertSame checks identity, so even an equal new adapter would fail.
            assertSame(type.getSimpleName(), before, gone.getAdapter());
        }
    }
}
