/*
 * Reuses all of CardsRate's onCreate and overrides only its two hooks, so the toolbar shows
 * tab_follow and content_frame gets a FollowCardsFragment.
 */
package com.ixmera.android.uiapptemplate2;

import android.support.v4.app.Fragment;

import com.ixmera.android.uiapptemplate2.cards.FollowCardsFragment;

/**
 * CARDS section screen: the follow cards.
 */
public class CardsFollow extends CardsRate {

    @Override
    protected Fragment newCardsFragment() {
        return new FollowCardsFragment();
    }

    @Override
    protected int titleRes() {
        return R.string.tab_follow;
    }
}
