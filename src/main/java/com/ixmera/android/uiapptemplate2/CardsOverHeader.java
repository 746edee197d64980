package com.ixmera.android.uiapptemplate2;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixmera.android.uiapptemplate2.cards.ProfileCardsFragment;

/**
 * Cards over Header screen. It extends BaseActivityCardsOverHeader class.
 *
 * A fragment is added under the red header, and the overlay is shown while
 * the app bar is collapsed.
 */
public class CardsOverHeader extends BaseActivityCardsOverHeader {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AppBarLayout app_bar = (AppBarLayout)findViewById(R.id.app_bar_collapsing);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        FrameLayout content_frame_2 = (FrameLayout) findViewById(R.id.content_frame_2);
        getLayoutInflater().inflate(R.layout.view_red, content_frame_2);

        // The transaction is begun here but only committed inside the delayed Runnable below,
        // after onCreate has returned.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // This runs on the main thread's looper about 100 ms later and adds ProfileCardsFragment
        // into the red view inflated above, unless one was restored there from saved state. It
        // may run after the state was saved (screen left or rotated), so the commit allows that.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getSupportFragmentManager().findFragmentById(R.id.content_frame_red) != null) {
                    return;
                }
                transaction.add(R.id.content_frame_red, new ProfileCardsFragment());
                transaction.commitAllowingStateLoss();
            }
        }, 100);

        final TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setText(R.string.parallax_header_title);

        app_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged( AppBarLayout appBarLayout, int verticalOffset) {

                // An offset of 0 means the app bar is fully expanded. Any negative value means it
                // has scrolled up, so the overlay shows and the toolbar is raised.
                if(verticalOffset<0) {
                    findViewById(R.id.overlay_frame).setVisibility(View.VISIBLE);
                    // raise toolbar from Content
                    toolbar.setElevation(8);
                } else {
                    findViewById(R.id.overlay_frame).setVisibility(View.GONE);
                    // Elevation values are in pixels, so the raised value of 8 is 8 px on every
                    // screen density.
                    toolbar.setElevation(0);
                }

            }
        });


    }


    // menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
