/*
 * Runs a screen with a navigation drawer whose list pairs each entry in titles with the icon at
 * the same index in icons. Tapping a row calls showSection, which swaps a SectionFragment into
 * content_frame, sets the toolbar text, collapses the app bar, pads the content and bumps a view
 * counter in shared preferences. onBackPressed picks a section from the runtime subclass's simple
 * name and three int flags (navigated, openedFromBack, fromDrawer). showSection rewrites those
 * flags, so the order of back presses moves the screen through the subclass's own section, then
 * section 0, then the open drawer, then finishAffinity. onCreate builds the drawer toggle, and
 * onPostCreate syncs it.
 */
package com.ixmera.android.uiapptemplate2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmera.android.uiapptemplate2.adapter.IconMenuAdapter;

/**
 * Base Activity for Parallax Header Activity
 */

public class BaseActivityParallax extends AppCompatActivity {

    TextView titleView;
    Toolbar toolbar;
    DrawerLayout drawerLayout;
    android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    String currentPosition;
    ListView listView;

    /**
     * Becomes 1 after back has moved a listed subclass to its own section, so the next back goes
     * to section 0 through showSection(0,1).
     */
    int navigated = 0;
    /**
     * Becomes 1 once back has opened the drawer; a later back that finds the drawer open then
     * calls finishAffinity.
     */
    int openedFromBack = 0;
    /**
     * Set to 1 by showSection when fna is 1; the next back then opens the drawer instead of
     * changing section.
     */
    int fromDrawer = 0;

    // ***********ADD OR EDIT LIST OF MENUS***********
    String[] titles =
            {
                "LISTS",
                "CARDS",
                "PARALLAX",
                "TABS",
                "ONBOARDING / WIZARDS",
                "LOGIN / REGISTER",
                "SEARCH",
                "IMAGE GALLERY",
                "DIALOGS",
                "SMALL COMPONENTS",
                "SPLASH"
            };

    // ***********ADD OR EDIT ICONS***********
    Integer[] icons =
            {
                R.drawable.ic_lm_lists,
                R.drawable.ic_lm_cards,
                R.drawable.ic_lm_parallax,
                R.drawable.ic_lm_tabs,
                R.drawable.ic_lm_onboarding_wizards,
                R.drawable.ic_lm_login_register,
                R.drawable.ic_lm_search,
                R.drawable.ic_lm_image_gallery,
                R.drawable.ic_lm_dialogs,
                R.drawable.ic_lm_small_components,
                R.drawable.ic_lm_splash
            };

    /*** Menu Item click listener ***/

    protected void showSection(int number, int fna) {

        // hide FAB

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);

        fab.setVisibility(View.GONE);

        // set toolbar title
        titleView = (TextView) findViewById(R.id.toolbar_title);

        // Cases follow the order of titles, e.g. number 6 gives "SEARCH"; only the toolbar text
        // has a default, because titles[number] is read below, so number must be between 0 and 10.
        String title;
        switch (number) {
            case 0:
                title = "LISTS";
                break;
            case 1:
                title = "CARDS";
                break;
            case 2:
                title = "PARALLAX";
                break;
            case 3:
                title = "TABS";
                break;
            case 4:
                title = "ONBOARDING / WIZARDS";
                break;
            case 5:
                title = "LOGIN / REGISTER";
                break;
            case 6:
                title = "SEARCH";
                break;
            case 7:
                title = "IMAGE GALLERY";
                break;
            case 8:
                title = "DIALOGS";
                break;
            case 9:
                title = "SMALL COMPONENTS";
                break;
            case 10:
                title = "SPLASH";
                break;
            default:
                title = "LISTS";
        }
        titleView.setText(title);



        // show or hide Toolbar
        final AppBarLayout app_bar = (AppBarLayout)findViewById(R.id.app_bar);
        // Collapses the app bar with animation.
        app_bar.setExpanded(false, true);

        // Converts 80 dp to pixels, adding 0.5 so the cast rounds to nearest: at density 2.0, 80 *
        // 2.0 + 0.5 = 160.5, which becomes 160.
        final float scale = getResources().getDisplayMetrics().density;
        int pixels = (int) (80 * scale + 0.5f);

        ConstraintLayout content_top = (ConstraintLayout) findViewById(R.id.content_top);
        content_top.setPadding(0,pixels,0,0);



        // Each section shown counts as one view.
        countViews();

        // replace fragment
        currentPosition = Integer.toString(number);
        // The tag is "fragment" plus the index, e.g. "fragment3" for TABS.
        String tag = "fragment" + Integer.toString(number);
        FragmentManager manager = getSupportFragmentManager();
        // The fragment receives its title from titles, not from the switch above.
        SectionFragment fragment = SectionFragment.newInstance(titles[number]);
        // No back stack entry: onBackPressed routes back itself and never pops the stack.
        manager.beginTransaction().replace(R.id.content_frame, fragment, tag) .commit();
        // Closes the drawer so a section picked from it is visible.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);

        // Back handling passes fna 1 when it falls back to section 0, so the next back opens the
        // drawer; openedFromBack is kept here. Any other call, including a drawer tap (fna 0),
        // clears all three flags and restarts the back sequence.
        if(fna==1) {
            fromDrawer=1;
            navigated=0;
        }
        else {
            openedFromBack=0;
            fromDrawer=0;
            navigated=0;
        }

    }


    // click Buy Now button - open PURCHASE URL
    public void buy(View v) {
        // ACTION_VIEW with a web URI lets the system choose a handler such as a browser;
        // startActivity throws ActivityNotFoundException if none exists.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://store.example/item/ui-template-app"));
        startActivity(i);
    }

    // open documentation URL
    public void documentation(View v) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("http://docs.example/documentation-for-ui-template-app-for-android/"));
        startActivity(i);
    }

    // count app views while not subscribed
    public void countViews() {
        // Counting runs only while "subscribed" is 0, which is also the value when the key is
        // absent.
        SharedPreferences sp = getApplicationContext().getSharedPreferences("SUBSCRIBE", Context.MODE_PRIVATE);
        if(sp.getInt("subscribed",0)==0) {
            // numOfViews defaults to 1, so the first counted view stores 2; apply writes to disk
            // asynchronously.
            int num = sp.getInt("numOfViews", 1);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("numOfViews", ++num);
            editor.apply();
        }

    }

    @Override
    public void onBackPressed() {

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setVisibility(View.GONE);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // The simple name of the running subclass, so one method serves every screen that extends
        // this class; a renamed subclass no longer matches and falls to the last branch.
        final String cls = this.getClass().getSimpleName();

        // With the drawer already open, this back leaves the task; otherwise it opens the drawer
        // and, with no return, still runs the checks below.
        if(openedFromBack==1) {
            if (drawer.isDrawerOpen(Gravity.START)) {
                finishAffinity();
                return;
            } else {
                drawer.openDrawer(Gravity.START);
            }
        }

        // Opens the drawer and arms openedFromBack, so the next back with the drawer open calls
        // finishAffinity.
        if(fromDrawer==1) {
            openedFromBack=1;
            DrawerLayout drawer2 = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawer2.openDrawer(Gravity.START);
        } else if(cls.equals("ListsExpandable") ||
                cls.equals("ListsDraggable") ||
                cls.equals("ListSwipeableWithButton") ||
                cls.equals("ListsExpandableDraggableSwipeable") ||
                cls.equals("ListItemDetails") ||
                cls.equals("ListItemDetailsSingle")
             ) {
            // Trace for a list screen: the first back calls showSection(0,0), which zeroes the
            // flags, and navigated becomes 1 afterwards; the second back calls showSection(0,1),
            // giving fromDrawer 1 and navigated 0; the third opens the drawer; the fourth
            // finishes.
            if(navigated==1) {
                showSection(0,1);
            } else {
                showSection(0,0);
                navigated=1;
            }
        } else if(cls.equals("SearchExample")) {
            if(navigated==1) {
                showSection(0,1);
            } else {
                // SearchExample goes back first to section 6, SEARCH; the branches below map their
                // screens to their own sections the same way.
                showSection(6,0);
                navigated=1;
            }
        } else if(cls.equals("SplashScreensActivity1") || cls.equals("SplashScreensActivity2")) {
            if(navigated==1) {
                showSection(0,1);
            } else {
                showSection(10,0);
                navigated=1;
            }
        } else if(cls.equals("OnboardingWizzards")) {
            if(navigated==1) {
                showSection(0,1);
            } else {
                showSection(4,0);
                navigated=1;
            }
        } else if(cls.equals("DialogInfo") ||
                cls.equals("DialogSubscribe") ||
                cls.equals("DialogWarning")
                ) {
                    if(navigated==1) {
                        showSection(0,1);
                    } else {
                        showSection(8,0);
                        navigated=1;
                    }
        } else if(cls.equals("TabsLineIndicator") || cls.equals("TabsRoundIndicator")) {
            if(navigated==1) {
                showSection(0,1);
            } else {
                showSection(3,0);
                navigated=1;
            }
        } else if(cls.equals("ValidationLogin") || cls.equals("ValidationForgot") || cls.equals("ValidationRegister")) {
            if(navigated==1) {
                showSection(0,1);
            } else {
                showSection(5,0);
                navigated=1;
            }
        } else if(cls.equals("CardsRate") || cls.equals("CardsFollow") || cls.equals("CardsProfile")) {
            if(navigated==1) {
                showSection(0,1);
            } else {
                showSection(1,0);
                navigated=1;
            }
        } else if(cls.equals("GalleryCategories")) {
            if(navigated==1) {
                showSection(0,1);
            } else {
                showSection(7,0);
                navigated=1;
            }
        } else if(
                    cls.equals("SmallComponentsRadio") ||
                    cls.equals("SmallComponentsCheck") ||
                    cls.equals("SmallComponentsProgress") ||
                    cls.equals("SmallComponentsSeek") ||
                    cls.equals("SmallComponentsDropDown")
                ) {
            if(navigated==1) {
                showSection(0,1);
            } else {
                showSection(9,0);
                navigated=1;
            }
        } else if(cls.equals("ParallaxHeader") || cls.equals("CardsOverHeader")) {
            if(navigated==1) {
                showSection(0,1);
            } else {
                showSection(2,0);
                navigated=1;
            }
        }
        else {
            // Classes not listed, including this base class, show section 0, whose call closes the
            // drawer, and then reopen it with all three flags set, so the next back with the
            // drawer open finishes.
            showSection(0,1);
            openedFromBack=1;
            DrawerLayout drawer2 = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawer2.openDrawer(Gravity.START);
            fromDrawer=1;
            navigated=1;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold every id looked up in this class (fab, toolbar_title, app_bar,
        // content_top, content_frame, drawer_layout, navigation_view, toolbar, list), since none
        // of the lookups is checked for null.
        setContentView(R.layout.parallax_header);

        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // configure the ActionBar
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Set up the drawer.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Ties the toolbar's navigation icon to the drawer; registering it as a listener keeps the
        // icon in step while the drawer slides.
        drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(this, drawerLayout,
                toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);

        IconMenuAdapter adapter = new IconMenuAdapter(this,titles,icons);

        listView = (ListView) findViewById(R.id.list);
        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.nav_header_main, listView, false);
        // Adds the header as a non-selectable row; it takes position 0 and shifts every adapter
        // row down by one.
        listView.addHeaderView(header, null, false);
        listView.setAdapter(adapter);

        // drawer cell selected
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts the header row, so the first title, at list position 1, opens section
                // 0.
                showSection(position-1,0);

            }
        });

        // Returning false leaves the tapped menu item unselected; the ListView above handles
        // drawer choices.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                return false;
            }
        });

        // hide FAB
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so no menu items are shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // action_settings is consumed with no action taken.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle icon with the drawer's state after the activity's state has been
        // restored.
        drawerToggle.syncState();
    }


}
