/*
 * Tests the app shell: the splash screen's first-run preferences and its timed hand-off, link
 * extras, the navigation drawer and section lists shared by MainActivity and CardsOverHeader, the
 * order of back navigation, and the subscribe prompt that follows section views. Preferences are
 * read by file name through the Robolectric application, with -1 as the default so that an
 * unwritten key stands out from a written 0. Started activities are checked through the shadow's
 * queue of next started intents, without being launched. home adds a nowizzard extra;
 * homeShowsListsWithElevenDrawerRowsAndStartsIntro builds MainActivity without it and expects
 * WizzardIntro to start.
 */
package com.ixmera.android.uiapptemplate2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    private static void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void clickRow(ListView list, int position) {
        // The position is also passed as the row id; getChildAt's index matches the position only
        // while the list is scrolled to its top.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }

    private static ListView section(BaseActivityParallax activity) {
        // The section fragment's view must be a ListView, or the cast throws.
        return (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
    }

    private static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("nowizzard", "1")).setup().get();
    }

    @Test
    public void firstRunWritesDefaultsAndHandsOverWithWizzard() {
        // The activity is only created here, so the preferences checked below are already written
        // by the creation step.
        MainSplashScreen splash = Robolectric.buildActivity(MainSplashScreen.class).create().get();
        assertEquals(0, prefs("FIREBASE_ACTIVE").getInt("firebase_enabled", -1));
        assertEquals(1, prefs("SUBSCRIBE").getInt("numOfViews", -1));
        assertEquals(0, prefs("SUBSCRIBE").getInt("subscribed", -1));
        assertEquals(0, prefs("SUBSCRIBE").getInt("canceled", -1));
        // The hand-off happens between 2.9 s and 3.1 s: nothing has started at 2900 ms, and the
        // intent is there after 200 ms more.
        idle(2900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(200);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // On a first run the hand-off carries wizzard "1".
        assertEquals("1", main.getStringExtra("wizzard"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterRunResetsViewCountAndHandsOverPlainly() {
        // numOfViews is seeded at 7 so that the reset to 1 can be seen.
        prefs("SUBSCRIBE").edit().putInt("subscribed", 0).putInt("numOfViews", 7).commit();
        MainSplashScreen splash = Robolectric.buildActivity(MainSplashScreen.class).setup().get();
        assertEquals(1, prefs("SUBSCRIBE").getInt("numOfViews", -1));
        idle(3100);
        // On a later run the hand-off intent carries no wizzard extra.
        assertNull(shadowOf(splash).getNextStartedActivity().getStringExtra("wizzard"));
    }

    @Test
    public void linkExtraOpensTheLinkAndFinishes() {
        Intent intent = new Intent().putExtra("link", "https://example.com/news");
        MainSplashScreen splash = Robolectric.buildActivity(MainSplashScreen.class, intent).setup().get();
        // The link opens during setup, with no idling needed.
        Intent opened = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/news", opened.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void linkOtherThanAWebLinkOrWithNoAppToOpenItOpensNothing() {
        Intent intent = new Intent().putExtra("link", "mailto:news@example.com");
        MainSplashScreen splash = Robolectric.buildActivity(MainSplashScreen.class, intent).setup().get();
        // A mailto link starts nothing, yet the splash still finishes.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());

        // no app on the device handles the web link
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        intent = new Intent().putExtra("link", "https://example.com/news");
        splash = Robolectric.buildActivity(MainSplashScreen.class, intent).setup().get();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeShowsListsWithElevenDrawerRowsAndStartsIntro() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(WizzardIntro.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("LISTS", title(home));
        // The LISTS section shows 5 rows.
        assertEquals(5, section(home).getCount());
        // the header plus one row a section
        assertEquals(12, ((ListView) home.findViewById(R.id.list)).getCount());
        assertEquals(View.GONE, home.findViewById(R.id.fab).getVisibility());
    }

    @Test
    public void drawerRowOpensSectionWhoseRowOpensItsScreen() {
        MainActivity home = home();
        // Drawer row 9 is DIALOGS, since row 0 is the header.
        clickRow((ListView) home.findViewById(R.id.list), 9);
        // idle(0) runs the fragment switch posted by the click.
        idle(0);
        assertEquals("DIALOGS", title(home));
        // Row 2 of the DIALOGS section starts DialogWarning.
        clickRow(section(home), 2);
        assertEquals(DialogWarning.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backGoesToSectionThenListsThenDrawerThenExits() {
        SmallComponentsSeek screen = Robolectric.buildActivity(SmallComponentsSeek.class).setup().get();
        DrawerLayout drawer = (DrawerLayout) screen.findViewById(R.id.drawer_layout);
        // Each back press climbs one level: seek screen to SMALL COMPONENTS, then LISTS, then an
        // open drawer, and finally finishing.
        screen.onBackPressed();
        assertEquals("SMALL COMPONENTS", title(screen));
        screen.onBackPressed();
        assertEquals("LISTS", title(screen));
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        screen.onBackPressed();
        // the drawer slides as frames are drawn
        for (int i = 0; i < 40; i++) {
            idle(16);
            // The 1x1 bitmap only gives draw a canvas; its size does not matter.
            screen.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void eachDrawerRowTitlesTheToolbarAsItReadsAndStacksNoBackEntry() {
        String[] rows = {"LISTS", "CARDS", "PARALLAX", "TABS", "ONBOARDING / WIZARDS", "LOGIN / REGISTER",
                "SEARCH", "IMAGE GALLERY", "DIALOGS", "SMALL COMPONENTS", "SPLASH"};
        android.support.v7.app.AppCompatActivity[] screens = {home(), Robolectric.buildActivity(CardsOverHeader.class).setup().get()};
        for (android.support.v7.app.AppCompatActivity screen : screens) {
            ListView drawer = (ListView) screen.findViewById(R.id.list);
            // Drawer positions start at 1 because position 0 is the header, hence rows[row - 1].
            for (int row = 1; row <= rows.length; row++) {
                assertEquals(rows[row - 1], drawer.getItemAtPosition(row));
                clickRow(drawer, row);
                idle(0);
                assertEquals(rows[row - 1], title(screen));
            }
            // Switching sections from the drawer leaves nothing on the back stack, even after all
            // 11 rows.
            assertEquals(0, screen.getSupportFragmentManager().getBackStackEntryCount());
        }
    }

    @Test
    public void drawerIconFollowsTheDrawer() {
        MainActivity home = home();
        CardsOverHeader cards = Robolectric.buildActivity(CardsOverHeader.class).setup().get();
        // The toggles and drawer layouts are read straight from the activities' fields.
        android.support.v7.app.ActionBarDrawerToggle[] toggles = {home.drawerToggle, cards.drawerToggle};
        DrawerLayout[] drawers = {home.drawerLayout, cards.drawerLayout};
        for (int i = 0; i < 2; i++) {
            // Without animation the drawer state changes at once, so the arrow's progress is 1
            // when open and 0 when closed.
            drawers[i].openDrawer(Gravity.START, false);
            assertEquals(1f, toggles[i].getDrawerArrowDrawable().getProgress(), 0f);
            drawers[i].closeDrawer(Gravity.START, false);
            assertEquals(0f, toggles[i].getDrawerArrowDrawable().getProgress(), 0f);
        }
    }

    @Test
    public void thirdSectionViewOpensSubscribePrompt2sLater() {
        CardsOverHeader activity = Robolectric.buildActivity(CardsOverHeader.class).setup().get();
        idle(200);
        ListView drawer = (ListView) activity.findViewById(R.id.list);
        // Two section views start nothing, even after 3 s.
        clickRow(drawer, 1);
        clickRow(drawer, 2);
        idle(3000);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The third view schedules the prompt for 2 s later: nothing has started at 1900 ms, and
        // it is there after 200 ms more.
        clickRow(drawer, 3);
        idle(1900);
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle(200);
        assertEquals(DialogSubscribe.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buyButtonOpensStoreUrl() {
        MainActivity home = home();
        // The buy button opens a fixed store address with ACTION_VIEW.
        home.findViewById(R.id.nav_buy).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://store.example/item/ui-template-app", opened.getDataString());
    }
}
