/*
 * Template for the card screens: onCreate titles the toolbar from titleRes and, on a fresh start,
 * adds the fragment from newCardsFragment to content_frame. Subclasses change the screen only
 * through those two hooks.
 */
package com.ixmera.android.uiapptemplate2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.ixmera.android.uiapptemplate2.cards.CardsFragment;

/**
 * CARDS section screen: the rate cards in content_frame. CardsFollow and CardsProfile show their
 * own card list the same way.
 */
public class CardsRate extends BaseActivity {

    protected Fragment newCardsFragment() {
        return new CardsFragment();
    }

    protected int titleRes() {
        return R.string.tab_rate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(titleRes());

        // Skipped on recreation, when the fragment manager restores the fragment it already had;
        // adding again would stack a second list over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, newCardsFragment()).commit();
        }
    }
}
