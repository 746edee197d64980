/*
 * Drives the gallery screens through their intents. After each tap, the test reads the intent the
 * activity started and builds the next screen from it, so each step's extras carry the category or
 * picture list forward. started and tap check the target class before returning the intent, and
 * text reads a TextView under any root view. The names and counts checked are the ones these
 * screens show for their built-in pictures.
 */
package com.ixmera.android.uiapptemplate2;

import static org.junit.Assert.assertEquals;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    // Returns the intent the activity started, checking that it opens the given screen.
    private static Intent started(Activity activity, Class<?> screen) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // intent can be read only once. If nothing was started, the next line throws a
        // NullPointerException.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    // Taps the grid cell at position and returns the intent the tap starts.
    private static Intent tap(Activity activity, int position, Class<?> screen) {
        GridView grid = activity.findViewById(R.id.grid);
        // The child index is passed as both position and id, which assumes the first cell is child
        // 0 of the grid.
        grid.performItemClick(grid.getChildAt(position), position, position);
        return started(activity, screen);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void sectionOpensCategoriesWithTitlesAndPhotoCounts() {
        GalleryCategories host = Robolectric.buildActivity(GalleryCategories.class).setup().get();
        // The test expects showSection(7, 0) to add a fragment tagged fragment7 whose view is a
        // ListView. idle runs the pending transaction so the fragment exists before the lookup.
        host.showSection(7, 0);
        shadowOf(getMainLooper()).idle();
        ListView rows = (ListView) host.getSupportFragmentManager().findFragmentByTag("fragment7").getView();
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent intent = started(host, GalleryCategories.class);
        // A second GalleryCategories built from the started intent shows a grid of three
        // categories; the first and last cells are checked.
        GridView grid = Robolectric.buildActivity(GalleryCategories.class, intent).setup().get().findViewById(R.id.grid);
        assertEquals(3, grid.getChildCount());
        assertEquals("NATURE", text(grid.getChildAt(0), R.id.item));
        assertEquals("3 photos", text(grid.getChildAt(0), R.id.textNumber));
        assertEquals("TRAVEL", text(grid.getChildAt(2), R.id.item));
        assertEquals("4 photos", text(grid.getChildAt(2), R.id.textNumber));
    }

    @Test
    public void categoryOpensItsImageGrid() {
        // Cell 1 of the default categories screen opens CITY, whose grid holds two pictures.
        Intent intent = tap(Robolectric.buildActivity(GalleryCategories.class).setup().get(), 1, GalleryCategory.class);
        GalleryCategory category = Robolectric.buildActivity(GalleryCategory.class, intent).setup().get();
        assertEquals("CITY", text(category.getWindow().getDecorView(), R.id.toolbar_title));
        assertEquals(2, ((GridView) category.findViewById(R.id.grid)).getChildCount());
    }

    @Test
    public void imageOpensFullScreenAtItsPositionAndBackOpensTheCategory() {
        // The category screen is opened directly with the same extra that the back intent is
        // checked for below.
        Intent intent = new Intent().putExtra("Gallery Category", "TRAVEL");
        // Cell 2 of TRAVEL opens the full-screen pager at item 2.
        Intent image = tap(Robolectric.buildActivity(GalleryCategory.class, intent).setup().get(), 2, GalleryFullScreen.class);
        GalleryFullScreen full = Robolectric.buildActivity(GalleryFullScreen.class, image).setup().get();
        View root = full.getWindow().getDecorView();
        ViewPager pager = full.findViewById(R.id.view_pager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("TRAVEL", text(root, R.id.toolbar_title));
        assertEquals("Mountains", text(root, R.id.image_name));

        // Passing false for smooth scrolling switches the page at once, so the caption changes
        // without running the looper.
        pager.setCurrentItem(3, false);
        assertEquals("Road", text(root, R.id.image_name));

        full.onBackPressed();
        Intent back = started(full, GalleryCategory.class);
        assertEquals("TRAVEL", back.getStringExtra("Gallery Category"));
        // to the category below this screen, not a second one on top of it
        int reuse = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        // Masking with reuse checks that both flags are set while allowing any others.
        assertEquals(reuse, back.getFlags() & reuse);
    }

    @Test
    public void picturesWithoutNamesPageWithNoCaption() {
        // There are three pictures but the named intent gives only two names, so the third page
        // has none.
        ArrayList<Integer> ids = new ArrayList<>(Arrays.asList(R.drawable.default_image, R.drawable.default_image, R.drawable.default_image));
        Intent named = new Intent().putIntegerArrayListExtra("pictures_local", ids)
                .putStringArrayListExtra("pictures_names", new ArrayList<>(Arrays.asList("Lake", "Hill")));
        // A screen with names is built first. The unnamed screen after it must still show empty
        // captions on pages 1 and 2, not Hill or any other earlier name.
        Robolectric.buildActivity(GalleryFullScreen.class, named).setup();

        Intent unnamed = new Intent().putIntegerArrayListExtra("pictures_local", ids);
        GalleryFullScreen full = Robolectric.buildActivity(GalleryFullScreen.class, unnamed).setup().get();
        ViewPager pager = full.findViewById(R.id.view_pager);
        View root = full.getWindow().getDecorView();
        pager.setCurrentItem(1, false);
        assertEquals("", text(root, R.id.image_name));
        pager.setCurrentItem(2, false);
        assertEquals("", text(root, R.id.image_name));
    }
}
