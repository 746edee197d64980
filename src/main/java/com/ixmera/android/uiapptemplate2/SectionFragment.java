/*
 * Builds a plain list of screen rows for the section whose title came in through newInstance, and
 * starts the tapped screen by its class name. The title lives in the arguments bundle and is
 * matched against the first entry of each SECTIONS row. Row labels are derived from the class
 * names. A tap resolves the name against the app's package name at run time, so each entry must
 * name an activity class in that package.
 */
package com.ixmera.android.uiapptemplate2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Arrays;

/**
 * One drawer section: a row for each screen of the section, a tap opens it. Screens are named by
 * simple class name, grouped as the back routing of BaseActivityParallax.onBackPressed groups them.
 */
public class SectionFragment extends Fragment {

    // First entry of each row: the drawer title of the section.
    static final String[][] SECTIONS = {
            {"LISTS", "ListsExpandable", "ListsDraggable", "ListSwipeableWithButton", "ListsExpandableDraggableSwipeable", "ListItemDetails"},
            {"CARDS", "CardsRate", "CardsFollow", "CardsProfile"},
            {"PARALLAX", "ParallaxHeader", "CardsOverHeader"},
            {"TABS", "TabsLineIndicator"},
            {"ONBOARDING / WIZARDS", "OnboardingWizzards"},
            {"LOGIN / REGISTER"},
            {"SEARCH", "SearchExample"},
            {"IMAGE GALLERY", "GalleryCategories"},
            {"DIALOGS", "DialogInfo", "DialogSubscribe", "DialogWarning"},
            {"SMALL COMPONENTS", "SmallComponentsRadio", "SmallComponentsCheck", "SmallComponentsSeek", "SmallComponentsProgress"},
            {"SPLASH", "MainSplashScreen"}
    };

    /**
     * Use this rather than the bare constructor: the title goes into the arguments, which the
     * system keeps when it recreates the fragment.
     */
    public static SectionFragment newInstance(String title) {
        SectionFragment fragment = new SectionFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fallback when no row's first entry equals the title: a one-entry row, so the screen list
        // below comes out empty. LOGIN / REGISTER has no screens either, and also shows an empty
        // list.
        String[] section = {""};
        for (String[] s : SECTIONS) {
            // Exact match on the drawer title. The loop has no break, so if two rows shared a
            // title the last one would win.
            if (s[0].equals(getArguments().getString("title"))) {
                section = s;
            }
        }
        // Drops the title entry, so the CARDS row gives CardsRate, CardsFollow, CardsProfile, and
        // rows keep their SECTIONS order.
        final String[] screens = Arrays.copyOfRange(section, 1, section.length);
        // Row labels split the class name into words: "ListsExpandable" shows "Lists Expandable".
        String[] labels = new String[screens.length];
        for (int i = 0; i < screens.length; i++) {
            // A space goes only between a lowercase letter and the uppercase letter after it, so
            // ListSwipeableWithButton becomes List Swipeable With Button.
            labels[i] = screens[i].replaceAll("(?<=[a-z])(?=[A-Z])", " ");
        }
        ListView list = new ListView(getActivity());
        // Opaque, as a screen's own content may lie under it in content_frame.
        list.setBackgroundColor(Color.WHITE);
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // labels and screens share order, so position indexes screens directly. A name
                // with no matching activity makes startActivity throw ActivityNotFoundException.
                startActivity(new Intent().setClassName(getActivity(), getActivity().getPackageName() + "." + screens[position]));
            }
        });
        return list;
    }
}
