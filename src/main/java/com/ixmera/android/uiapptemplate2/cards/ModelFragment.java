package com.ixmera.android.uiapptemplate2.cards;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixmera.android.uiapptemplate2.adapter2.DragListProvider;
import com.ixmera.android.uiapptemplate2.adapter2.DraggableItemList;

/**
 * Builds a DraggableItemList from the context and hands it out through getModel, which returns
 * null until onCreate(Bundle) has run.
 */
public class ModelFragment extends Fragment {

    private DraggableItemList model;

    public ModelFragment() {
        super();
    }

    public DraggableItemList getModel() {
        return model;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        // create your model here
        model = new DragListProvider(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Retained across recreation, so this runs only when the screen goes for good.
        ((DragListProvider) model).removeListeners();
    }
}
