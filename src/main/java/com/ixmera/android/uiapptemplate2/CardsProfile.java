/*
 * Reuses all of CardsRate's onCreate and overrides only its two hooks, so the toolbar shows
 * tab_profile and content_frame gets a ProfileCardsFragment.
 */
package com.ixmera.android.uiapptemplate2;

import android.support.v4.app.Fragment;

import com.ixmera.android.uiapptemplate2.cards.ProfileCardsFragment;

/**
 * CARDS section screen: the profile cards.
 */
public class CardsProfile extends CardsRate {

    @Override
    protected Fragment newCardsFragment() {
        return new ProfileCardsFragment();
    }

    @Override
    protected int titleRes() {
        return R.string.tab_profile;
    }
}
