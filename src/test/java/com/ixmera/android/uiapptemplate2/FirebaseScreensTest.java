/*
 * Runs one parameterised test per list or card screen in Firebase mode. Each row of screens()
 * gives a screen class and a key string, which the constructor splits into a database path, a name
 * key, an image key, a storage folder and, for cards, the key a resolved URL is written to. setUp
 * points the system properties at a fresh JSON file and storage folder and sets firebase_enabled
 * to 1. write fills them, the screen is built, and await pumps the main looper until rows and
 * images appear. value reads the file back to see what the screen wrote, and the other test
 * classes here reuse these static helpers.
 */
package com.ixmera.android.uiapptemplate2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Each list and card screen with firebase_enabled at 1, on two records of the stand-in's database. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class FirebaseScreensTest {

    /**
     * The name pattern {0} labels each run with its screen class. Only the three card rows carry a
     * fifth key, so the list screens skip the URL write-back checks.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        // screen; database path, name key, image key, storage folder and the key the URL is written back to
        return Arrays.asList(new Object[][]{
                {ListsDraggable.class, "Lists/drag_drop title name lists/drag_drop"},
                {ListsExpandable.class, "Lists/expandable title phone lists/expandable"},
                {ListSwipeableWithButton.class, "Lists/swipe_to_dismiss name note lists/swipe"},
                {ListsExpandableDraggableSwipeable.class, "Lists/exp_drag_drop name subtitle lists/swipe_drag_expand"},
                {ListItemDetails.class, "Lists/item_details name image lists/item_details"},
                {CardsRate.class, "cards/rate name image cards/rate imageUrl"},
                {CardsFollow.class, "cards/follow title label cards/follow extraOneValue"},
                {CardsProfile.class, "cards/profile name image cards/profile imageUrl"},
        });
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Class<? extends Activity> screen;
    private final String[] keys;

    public FirebaseScreensTest(Class<? extends Activity> screen, String keys) {
        this.screen = screen;
        // This splits on single spaces, so no key may contain a space. For example, keys[0] is a
        // slash path such as Lists/drag_drop, and keys[3] is a folder such as lists/drag_drop.
        this.keys = keys.split(" ");
    }

    /**
     * These fields are static so that other test classes can use write, value and annBobAndCat.
     * Each call to setUpFirebase replaces both with files in that caller's TemporaryFolder.
     */
    static File db;
    static File storage;

    /** A database file and a storage folder for the stand-in, and the flag at 1 as the app's preference would be set. */
    static void setUpFirebase(TemporaryFolder tmp) throws Exception {
        db = tmp.newFile("db.json");
        storage = tmp.newFolder("storage");
        // These are set before any screen is built. clearProperties removes them after each test
        // so that tests run without Firebase do not see a previous test's files.
        System.setProperty("firebase.database.file", db.getPath());
        System.setProperty("firebase.storage.dir", storage.getPath());
        // commit, unlike apply, writes the preference before returning, so the screen created next
        // already reads firebase_enabled as 1.
        RuntimeEnvironment.getApplication().getSharedPreferences("FIREBASE_ACTIVE", 0).edit().putInt("firebase_enabled", 1).commit();
    }

    @After
    public void clearProperties() {
        System.clearProperty("firebase.database.file");
        System.clearProperty("firebase.storage.dir");
    }

    static void write(String json, String... images) throws Exception {
        // Single quotes become double quotes so callers can write JSON without escapes. As a
        // result, no value written this way may contain an apostrophe.
        Files.write(db.toPath(), json.replace('\'', '"').getBytes("UTF-8"));
        for (String image : images) {
            // Each image path is relative to the storage folder, such as lists/drag_drop/a.png.
            // Its parent folders are created first, and every image gets the same fixed PNG bytes.
            File file = new File(storage, image);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        }
    }

    /** The text at a slash-separated path of the database file, or null. */
    static String value(String path) {
        try {
            // The whole file is parsed again on every call, so the result reflects the latest
            // write the screen made.
            Object node = new JSONObject(new String(Files.readAllBytes(db.toPath()), "UTF-8"));
            for (String key : path.split("/")) {
                // opt gives null for a missing key, and a non-object node makes every later step
                // null. So a path like Lists/cards/a/imageUrl gives null instead of throwing when
                // any level is missing.
                node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
            }
            // Only a string leaf counts: a number or a nested object at the path also gives null.
            return node instanceof String ? (String) node : null;
        } catch (Exception e) {
            // An unreadable or malformed file fails the test instead of being read as null.
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (and the time its handlers wait for) while the stand-in, Picasso and the poll timers work. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // There are at most 300 rounds, each advancing the looper clock by 100 ms, which is 30 s
        // of looper time. The short real sleep gives background threads, such as image loads and
        // polls, time to post their results.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // The condition is checked once more after the loop, so a condition still false after 300
        // rounds fails here.
        assertTrue(done.getAsBoolean());
    }

    /**
     * This is a depth-first walk that adds a view before its descendants, so get(0) is the
     * outermost match.
     */
    static <T extends View> List<T> views(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            views(((ViewGroup) view).getChildAt(i), type, found);
        }
        return found;
    }

    /**
     * It returns the direct child of the list whose subtree holds a TextView with exactly that
     * text. It returns null while no such row is laid out.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            for (TextView text : views(list.getChildAt(i), TextView.class, new ArrayList<>())) {
                if (name.contentEquals(text.getText())) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    /** The id of the row's image that shows default_image (a failed lookup), or 0. */
    private static int failedImage(View row) {
        for (ImageView image : views(row, ImageView.class, new ArrayList<>())) {
            // The resource a drawable was created from tells the default_image placeholder apart
            // from a loaded bitmap, which has no resource id.
            if (image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.default_image) {
                return image.getId();
            }
        }
        return 0;
    }

    @Before
    public void setUp() throws Exception {
        setUpFirebase(tmp);
    }

    @Test
    public void listIsBuiltFromTheRecordsAndTheStoredImageResolves() throws Exception {
        String path = keys[0], name = keys[1], image = keys[2], folder = keys[3];
        // With the path Lists/drag_drop, this builds {"Lists":{"drag_drop":{"a":{…},"b":{…}}}}.
        // Only ANN's a.png is put in the storage folder, so BOB's b.png cannot resolve.
        write("{'" + path.replace("/", "':{'") + "':{'a':{'" + name + "':'ANN','" + image + "':'a.png'},'b':{'"
                + name + "':'BOB','" + image + "':'b.png'}}}}", folder + "/a.png");
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        final RecyclerView list = views(activity.getWindow().getDecorView(), RecyclerView.class, new ArrayList<>()).get(0);

        // BOB's image failed to resolve, and the same image of ANN's row is the picture Picasso loaded from the URL
        await(() -> row(list, "ANN") != null && row(list, "BOB") != null && failedImage(row(list, "BOB")) != 0
                && ((ImageView) row(list, "ANN").findViewById(failedImage(row(list, "BOB")))).getDrawable() instanceof BitmapDrawable);
        // Exactly two rows: one per record and nothing more.
        assertEquals(2, list.getAdapter().getItemCount());
        // Only screens with a fifth key write the resolved address back into the record.
        if (keys.length > 4) {
            await(() -> value(path + "/a/" + keys[4]) != null);
            // The address uses the loopback host on any port, followed by the storage folder and
            // file name.
            assertTrue(value(path + "/a/" + keys[4]).matches("http://127\\.0\\.0\\.1:\\d+/" + folder + "/a\\.png"));
            // BOB's lookup failed, so no URL is written for him and his stored image name is left
            // unchanged.
            assertNull(value(path + "/b/" + keys[4]));
            assertEquals("b.png", value(path + "/b/" + image));
        }
    }
}
