/*
 * Page with a collapsing app bar that cross-fades a title block and a second toolbar as the bar
 * scrolls. onOffsetChanged turns the app bar offset into a collapse fraction. The title fades out
 * at 0.7 or more and the toolbar fades in at 0.9 or more. The titleVisible and toolbarVisible
 * flags record the current state, so a fade starts only when a threshold is crossed, not on every
 * scroll event. The FollowCardsFragment is added 500 ms after onCreate.
 */
package com.ixmera.android.uiapptemplate2;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmera.android.uiapptemplate2.cards.FollowCardsFragment;

public class ParallaxHeader extends BaseActivityParallax implements AppBarLayout.OnOffsetChangedListener {

    private LinearLayout titleLayout;
    private Toolbar toolbar2;
    private AppBarLayout appBar;
    /**
     * Starts false because onCreate hides the toolbar immediately; it must match what is on screen
     * for the fades to run.
     */
    private boolean toolbarVisible = false;
    private boolean titleVisible = true;

    private void updateToolbarFade(float percentage) {
        if (percentage >= 0.9f) {
            // toolbar should be visible
            if (!toolbarVisible) {
                fadeView(toolbar2, 600, View.VISIBLE);
                toolbarVisible = true;
            }
        } else {
            // toolbar should be gone
            if (toolbarVisible) {
                fadeView(toolbar2, 600, View.INVISIBLE);
                toolbarVisible = false;
            }
        }
    }

    private void updateTitleFade(float percentage) {
        if (percentage >= 0.7f) {
            // title should be gone
            if (titleVisible) {
                fadeView(titleLayout, 600, View.INVISIBLE);
                titleVisible = false;
            }
        } else {
            // title should be visible
            if (!titleVisible) {
                fadeView(titleLayout, 600, View.VISIBLE);
                titleVisible = true;
            }
        }
    }

    /**
     * Animates alpha only and never calls setVisibility, so a faded-out view keeps its visibility
     * value and stays in the layout, just drawn transparent.
     */
    public static void fadeView(View view, long millis, int visibility) {
        AlphaAnimation animation;

        if (visibility == View.VISIBLE) {
            animation = new AlphaAnimation(0f, 1f);
        } else {
            animation = new AlphaAnimation(1f, 0f);
        }

        animation.setDuration(millis);
        // Without fill-after, the view would jump back to full opacity when the animation ends.
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    private void findViews() {
        toolbar2 = (Toolbar) findViewById(R.id.toolbar);
        titleLayout = (LinearLayout) findViewById(R.id.main_linearlayout_title);
        appBar = (AppBarLayout) findViewById(R.id.app_bar);
    }

    // app bar offset listener
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        int maxScroll = appBarLayout.getTotalScrollRange();
        // The offset is 0 when the bar is fully expanded and negative as it collapses. For
        // example, a range of 400 and an offset of -300 give 0.75: the title hides and the toolbar
        // stays hidden. When the range is 0 and the offset is 0, the result is NaN, every >= test
        // fails, so the title shows and the toolbar hides.
        float percentage = (float) Math.abs(i) / maxScroll;

        updateTitleFade(percentage);
        updateToolbarFade(percentage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout contentFrameLayout = (FrameLayout) findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.view_blue, contentFrameLayout);

        // The transaction is created now but added to and committed only when the runnable fires
        // 500 ms later.
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Handler handler = new Handler();

        Runnable r = new Runnable() {
            @Override
            public void run() {
                transaction.add(R.id.content_frame_blue, new FollowCardsFragment());
                transaction.commit();
            }
        };

        handler.postDelayed(r, 500);

        // toolbar title
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.parallax_header_title);

        findViews();
        appBar.addOnOffsetChangedListener(this);

        // A zero-length fade-out makes the toolbar transparent from the start, in line with
        // toolbarVisible being false.
        fadeView(toolbar2, 0, View.INVISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu is empty and the action_settings
        // branch below is reached only if an item with that id is added elsewhere.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
