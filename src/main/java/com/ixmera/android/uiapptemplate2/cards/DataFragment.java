package com.ixmera.android.uiapptemplate2.cards;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixmera.android.uiapptemplate2.adapter2.ContactListAdapter;
import com.ixmera.android.uiapptemplate2.adapter2.SwipeableItemList;

/**
 * Builds a ContactListAdapter and hands it out only as a SwipeableItemList. getDataSource returns
 * null until onCreate(Bundle) has run.
 */
public class DataFragment extends Fragment {

    private SwipeableItemList dataSource;

    public DataFragment() {
        super();
    }

    public SwipeableItemList getDataSource() {
        return dataSource;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        // create your model here
        dataSource = new ContactListAdapter(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Retained across recreation, so this runs only when the screen goes for good.
        ((ContactListAdapter) dataSource).removeListeners();
    }
}
