package com.ixmera.android.uiapptemplate2.cards;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixmera.android.uiapptemplate2.adapter2.DragSource;
import com.ixmera.android.uiapptemplate2.adapter2.ExpandableUserAdapter;

/**
 * Builds an ExpandableUserAdapter and hands it out only as a DragSource. getHelper returns null
 * until onCreate(Bundle) has run.
 */
public class HelperFragment extends Fragment {

    private ExpandableUserAdapter helper;

    public HelperFragment() {
        super();
    }

    public DragSource getHelper() {
        return helper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        // create your model here
        helper = new ExpandableUserAdapter(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Retained across recreation, so this runs only when the screen goes for good.
        helper.removeListeners();
    }

}
