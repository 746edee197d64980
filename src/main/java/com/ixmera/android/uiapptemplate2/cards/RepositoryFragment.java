package com.ixmera.android.uiapptemplate2.cards;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixmera.android.uiapptemplate2.adapter2.ExpandableSource;
import com.ixmera.android.uiapptemplate2.adapter2.FirebaseExpandableProvider;

/**
 * Builds a FirebaseExpandableProvider and hands it out only as an ExpandableSource. getRepository
 * returns null until onCreate(Bundle) has run.
 */
public class RepositoryFragment extends Fragment {

    private FirebaseExpandableProvider repository;


    public RepositoryFragment() {
        super();
    }

    public ExpandableSource getRepository() {
        return repository;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        repository = new FirebaseExpandableProvider(getContext());


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Retained across recreation, so this runs only when the screen goes for good.
        repository.removeListeners();
    }
}
