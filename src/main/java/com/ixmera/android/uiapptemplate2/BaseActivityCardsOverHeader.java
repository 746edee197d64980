/*
 * Runs a navigation drawer listing eleven sections, and a back-button flow for its subclasses.
 * Drawer clicks and back presses both go through showSection. It resets the collapsing header and
 * the content frame, swaps in a SectionFragment, and sets three 0/1 flags that onBackPressed reads
 * on the next press. onBackPressed tells subclasses apart by their runtime simple class name. A
 * shared-preferences counter, advanced each time a section is shown, schedules a subscribe dialog
 * on one view.
 */
package com.ixmera.android.uiapptemplate2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmera.android.uiapptemplate2.adapter.IconMenuAdapter;

public class BaseActivityCardsOverHeader extends AppCompatActivity {

	DrawerLayout drawerLayout;
	android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    Toolbar toolbar;
	ListView listView;
	TextView toolbarTitle;

	/**
	 * These are 0/1 flags. navStep means back has already moved to the subclass's own section,
	 * listMode means the lists section was reached from the top, and drawerPending means a back
	 * press with the drawer open calls finishAffinity.
	 */
	int navStep = 0;
	int drawerPending = 0;


	String selectedIndex;
	int listMode = 0;



	/**
	 * menuTitles and menuIcons are passed together to IconMenuAdapter, so keep them the same
	 * length and order; their indices are also the section numbers used by showSection's switch
	 * and by onBackPressed.
	 */
	String[] menuTitles = {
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
			"SPLASH",
	};






	Integer[] menuIcons = {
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
            R.drawable.ic_lm_splash,
	};

	/**
	 * index must be 0 to 10, because it indexes menuTitles. fromTop 1 marks the lists section
	 * reached on the way out, and fromTop 0 is an ordinary section change that clears all three
	 * flags.
	 */
	protected void showSection(int index, int fromTop){

		FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
		fab.setVisibility(View.GONE);

		toolbarTitle = (TextView) findViewById(R.id.toolbar_title);

		String title;

		switch(index){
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
				break;
		}

		toolbarTitle.setText(title);

		AppBarLayout appBarCollapsing = (AppBarLayout) findViewById(R.id.app_bar_collapsing);
		// Collapses the header with animation, so the new section starts under the toolbar rather
		// than under an expanded header.
		appBarCollapsing.setExpanded(false, true);


		// Converts 80 dp to pixels; for example, density 2.0 gives 160 px and density 1.5 gives
		// 120 px.
		int px = (int)(80 * this.getResources().getDisplayMetrics().density);
		FrameLayout contentFrame = (FrameLayout) findViewById(R.id.content_frame);
		contentFrame.setPadding(0, px, 0, 0);
		// The frame gets fresh full-size CoordinatorLayout params, replacing whatever it had
		// before.
		contentFrame.setLayoutParams(new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		LinearLayout cardsOverHeaderContent = (LinearLayout) findViewById(R.id.cards_over_header_content);
		// Clears cards left by the previous screen so they don't sit over the new section.
		cardsOverHeaderContent.removeAllViews();


		// Each section shown counts as one view, whether it came from the drawer or from a back
		// press.
		trackViewCount();


		selectedIndex = Integer.toString(index);
		// Index 6, for example, gives the tag "fragment6".
		String tag = "fragment" + Integer.toString(index);

		FragmentManager fragmentManager = getSupportFragmentManager();
		String menuTitle = menuTitles[index];
		SectionFragment fragment = SectionFragment.newInstance(menuTitle);
		// No back stack entry: onBackPressed routes back itself and never pops the stack.
		fragmentManager.beginTransaction().replace(R.id.content_frame, fragment, tag).commit();


        DrawerLayout drawerLayout = (DrawerLayout) this.findViewById(R.id.drawer_layout);
        // Closes the drawer so the section is visible; the else branch of onBackPressed reopens it
        // only after this call.
        drawerLayout.closeDrawer(Gravity.START);

		// drawerPending is left as is on the fromTop path, so an earlier exit request survives.
		if (fromTop == 1) {
			listMode = 1;
			navStep = 0;
		}else{
			drawerPending = 0;
			listMode = 0;
			navStep = 0;
		}
	}

	public void buy(View view) {
		Intent viewIntent =
				new Intent("android.intent.action.VIEW",
						Uri.parse("https://store.example/item/ui-template-app/00000000"));
		startActivity(viewIntent);
	}

	public void documentation(View view) {
		Intent viewIntent =
				new Intent("android.intent.action.VIEW",
						Uri.parse("http://docs.example/documentation-for-ui-template-app-for-android/"));
		startActivity(viewIntent);
	}

	public void showSubscribePrompt(){
		// Mode 0 is MODE_PRIVATE; "SUBSCRIBE" is the same file trackViewCount reads and writes.
		SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("SUBSCRIBE", 0);
		if (sharedPref.getInt("subscribed", 0) == 0) {

			// The Handler uses the calling thread's looper, and the dialog opens 2000 ms later.
			// The subscribed check runs only when the task is scheduled, not when it runs.
			Handler handler = new Handler();
			Runnable r = new Runnable() {
				public void run() {

					Intent intent = new Intent(getApplicationContext(), DialogSubscribe.class);
					startActivity(intent);

				}
			};

			handler.postDelayed(r, 2000);
		}
	}

	// Counts section views; the subscribe prompt is shown once the count reaches 3.
	public void trackViewCount(){
		SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("SUBSCRIBE", 0);
		int subscribed = sharedPref.getInt("subscribed", 0);
		if (subscribed==0){
			// A missing key reads as 1, so successive calls see 1, 2, 3, 4 and so on. Only the
			// third call matches, so the prompt is scheduled once.
			int numOfViews = sharedPref.getInt("numOfViews", 1);
			if (numOfViews == 3){
				showSubscribePrompt();
			}
			SharedPreferences.Editor editor = sharedPref.edit();
			numOfViews++;
			editor.putInt("numOfViews", numOfViews);
			editor.apply();
		}
	}

	@Override
	public void onBackPressed() {
		FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
		fab.setVisibility(View.GONE);

		String currentActivity = this.getClass().getSimpleName();

		// A second back while the drawer is open leaves the app. If the drawer is closed, it is
		// opened and the code falls through to the checks below.
		if (drawerPending == 1){
			DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			if (drawerLayout.isDrawerOpen(Gravity.START)){
				finishAffinity();
				return;
			}else{
				drawerLayout.openDrawer(Gravity.START);
			}
		}

		// Back from the lists section only opens the drawer and arms drawerPending, so the next
		// back with the drawer open exits.
		if (listMode == 1){
			drawerPending = 1;
			DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			drawerLayout.openDrawer(Gravity.START);
		}else {
			// These matches use the runtime class's simple name, so renaming a subclass sends it
			// to the final else branch.
			if (currentActivity.equals("ListsExpandable") || currentActivity.equals("ListsDraggable") || currentActivity.equals("ListSwipeableWithButton") ||  currentActivity.equals("ListsExpandableDraggableSwipeable")) {

				// Each branch follows one pattern: the first back shows the subclass's own
				// section, and the second shows the lists section with fromTop 1. For example,
				// ListsDraggable goes through back 1 to LISTS, back 2 to LISTS again from the top,
				// back 3 to the drawer opening, and back 4 to exit.
				if (navStep == 1) {
					showSection(0,1);
				} else {
					showSection(0,0);
					// navStep must be set after showSection, because showSection resets it to 0.
					navStep = 1;
				}
			} else if (currentActivity.equals("SearchExample")){
				if (navStep == 1) {
					showSection(0,1);
				} else {
					showSection(6,0);
					navStep = 1;
				}
			}else if (currentActivity.equals("SplashScreensActivity1") || currentActivity.equals("SplashScreensActivity2")){
				if (navStep == 1) {
					showSection(0,1);
				} else {
					showSection(10,0);
					navStep = 1;
				}
			}else if (currentActivity.equals("OnboardingWizzards")){
				if (navStep == 1) {
					showSection(0,1);
				} else {
					showSection(4,0);
					navStep = 1;
				}
			}else if (currentActivity.equals("DialogInfo") || currentActivity.equals("DialogSubscribe") || currentActivity.equals("DialogWarning")){
				if (navStep == 1) {
					showSection(0,1);
				} else {
					showSection(8,0);
					navStep = 1;
				}
			}else if (currentActivity.equals("TabsLineIndicator") || currentActivity.equals("TabsRoundIndicator")){
				if (navStep == 1) {
					showSection(0,1);
				} else {
					showSection(3,0);
					navStep = 1;
				}
			}else if (currentActivity.equals("ValidationLogin") || currentActivity.equals("ValidationForgot") || currentActivity.equals("ValidationRegister")){
				if (navStep == 1) {
					showSection(0,1);
				} else {
					showSection(5,0);
					navStep = 1;
				}
			}else if (currentActivity.equals("CardsRate") || currentActivity.equals("CardsFollow") || currentActivity.equals("CardsProfile")){
				if (navStep == 1) {
					showSection(0,1);
				} else {
					showSection(1,0);
					navStep = 1;
				}
			}else if (currentActivity.equals("GalleryCategories")){
				if (navStep == 1) {
					showSection(0,1);
				} else {
					showSection(7,0);
					navStep = 1;
				}
			}else if (currentActivity.equals("SmallComponentsRadio") || currentActivity.equals("SmallComponentsCheck") || currentActivity.equals("SmallComponentsSeek")
					|| currentActivity.equals("SmallComponentsProgress") || currentActivity.equals("SmallComponentsDropDown")){
				if (navStep == 1) {
					showSection(0,1);
				} else {
					showSection(9,0);
					navStep = 1;
				}
			} else if (currentActivity.equals("ParallaxHeader") || currentActivity.equals("CardsOverHeader")){
				if (navStep == 1) {
					showSection(0,1);
				} else {
					showSection(2,0);
					navStep = 1;
				}
			} else{
				// Unmatched subclasses skip the two-step path and go straight to the lists section
				// with the drawer open, ready to exit on the next back. The drawer is opened after
				// showSection because showSection closes it.
				showSection(0,1);
				drawerPending = 1;
				DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
				drawerLayout.openDrawer(Gravity.START);

				listMode = 1;
				navStep = 1;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cards_over_header);


		NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayShowTitleEnabled(false);


        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Passing the toolbar lets the toggle draw the drawer icon in it and open or close the
		// drawer when it is tapped.
		drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawerLayout.addDrawerListener(drawerToggle);



		IconMenuAdapter adapter = new IconMenuAdapter(this, menuTitles, menuIcons);
		listView = (ListView) findViewById(R.id.list);
		ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.nav_header_main, listView, false);
		// The header is added as not selectable, which shifts adapter items down by one position.
		listView.addHeaderView(header, null, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new DrawerItemClickListener());

		navigationView.setNavigationItemSelectedListener(
				new NavigationView.OnNavigationItemSelectedListener() {
					// This method will trigger on item Click of navigation menu
					@Override
					public boolean onNavigationItemSelected(MenuItem menuItem) {

						// Returning false leaves the tapped item unmarked as selected.
						return false;
					}
				});


		FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
		fab.setVisibility(View.GONE);



	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true without inflating anything shows an empty options menu.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Only action_settings is consumed here; every other item goes to the superclass.
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after state restore so the drawer icon matches whether the drawer is open; it needs
		// the drawerToggle created in onCreate.
		drawerToggle.syncState();
	}

	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position 0 is the list header
			showSection(position - 1, 0);
		}
	}
}
