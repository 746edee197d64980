/*
 * Hosts the expandable list. onViewCreated builds a RecyclerView with a linear layout, wraps an
 * ExpandableGroupAdapter in the library's expandable item manager with state restored from the
 * saved bundle, and adds decorations, a FAB and a scroll listener that slides the button. When a
 * stored flag is 1, a 100 ms timer polls through ExpandTimerTask until the source reports loaded,
 * then refreshes the list. onDestroyView releases the manager, adapter and timer and nulls the
 * adapter field, which the timer's UI-thread check reads to learn the view is gone.
 */
package com.ixmera.android.uiapptemplate2.expandable;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.ixmera.android.uiapptemplate2.ListsExpandable;
import com.ixmera.android.uiapptemplate2.R;
import com.ixmera.android.uiapptemplate2.adapter2.ExpandableSource;
import com.ixmera.android.uiapptemplate2.utils.HideShowScrollListener;

import java.util.Timer;

public class ExpandableListFragment extends Fragment implements RecyclerViewExpandableItemManager.OnGroupCollapseListener, RecyclerViewExpandableItemManager.OnGroupExpandListener {

    /**
     * onSaveInstanceState writes the manager state under this key and onViewCreated reads it back,
     * so both must use the same key.
     */
    private static final String SAVED_STATE_EXPANDABLE_ITEM_MANAGER = "RecyclerViewExpandableItemManager";

    private RecyclerView.LayoutManager layoutManager;
    private RecyclerViewExpandableItemManager expandableManager;
    /**
     * Non-null only between onViewCreated and onDestroyView; ExpandTimerRunnable refreshes it and
     * treats null as the view having been destroyed.
     */
    RecyclerView.Adapter adapter;
    private RecyclerView recyclerView;
    /**
     * Kept so onDestroyView can cancel it; stays null when polling was never started.
     */
    private Timer pollTimer;

    private boolean isLollipopOrLater() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }

    /**
     * Passes the manager one child row's height and 16 dp converted to pixels, twice; at density
     * 2.0 that is 32 px.
     */
    private void scrollToGroup(int groupPosition) {
        Resources res = getActivity().getResources();
        int topPadding  = res.getDimensionPixelSize(R.dimen.list_item_height_expandable_child);
        int leftPadding = (int) (16 * res.getDisplayMetrics().density);
        expandableManager.scrollToGroup(groupPosition, topPadding, leftPadding, leftPadding);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycler_list_view, container, false);
    }

    /**
     * The host activity must be ListsExpandable or the cast throws; the adapter keeps the source
     * returned at view creation.
     */
    public ExpandableSource getDataSource() {
        ListsExpandable activity = (ListsExpandable) getActivity();
        return activity.getExpandableItems();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Context appContext = getActivity().getApplicationContext();
        SharedPreferences prefs = appContext.getSharedPreferences("FIREBASE_ACTIVE", Context.MODE_PRIVATE);
        // Polling starts only when this stored int is 1; a missing key reads as 0, so no timer is
        // created.
        int firebaseIsActive = prefs.getInt("firebase_enabled", 0);

        recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);

        layoutManager = new LinearLayoutManager(getContext());

        // Without a saved bundle the manager gets null and starts with no restored expansion
        // state.
        Parcelable eimSavedState = (savedInstanceState != null) ? savedInstanceState.getParcelable(SAVED_STATE_EXPANDABLE_ITEM_MANAGER) : null;
        expandableManager = new RecyclerViewExpandableItemManager(eimSavedState);

        expandableManager.setOnGroupExpandListener(this);
        expandableManager.setOnGroupCollapseListener(this);


        ExpandableGroupAdapter myItemAdapter = new ExpandableGroupAdapter(getDataSource());

        // The RecyclerView receives the manager's wrapper; the raw adapter is kept only for the
        // timer's loaded-state check.
        adapter = expandableManager.createWrappedAdapter(myItemAdapter);  // wrap for expanding

        RefactoredDefaultItemAnimator animator = new RefactoredDefaultItemAnimator();
        // Changed items are rebound without a change animation.
        animator.setSupportsChangeAnimations(false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(animator);
        recyclerView.setHasFixedSize(false);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        if (firebaseIsActive == 1) {
            Timer timer = new Timer();
            pollTimer = timer;
            // Runs at once and then every 100 ms; the task gets the raw adapter to read the loaded
            // state and the timer so it can cancel it after loading or after about 99 runs.
            timer.schedule(new ExpandTimerTask(this, myItemAdapter, timer), 0, 100);
        }

        // The shadow decoration is added only below Lollipop.
        if (!isLollipopOrLater()) {
            // Shadow for the items
            final NinePatchDrawable drawable = (NinePatchDrawable) android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.material_shadow_z1);

            recyclerView.addItemDecoration(new com.h6ah4i.android.widget.advrecyclerview.decoration.ItemShadowDecorator(drawable));
        }

        // Divider for items
        final com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator itemDecorationDivider = new com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.list_divider_h), true);
        recyclerView.addItemDecoration(itemDecorationDivider);

        expandableManager.attachRecyclerView(recyclerView);

        final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) getActivity().findViewById(R.id.coordinatorLayout);
        final FloatingActionButton fab = (FloatingActionButton) getActivity().findViewById(R.id.fab);
        // The FAB and toolbar belong to the activity layout; this fragment makes the FAB visible
        // and sets its click listener.
        fab.setVisibility(View.VISIBLE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Snackbar.make(coordinatorLayout, "FAB Button pressed", 0).show();
            }
        });

        final Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);

        recyclerView.addOnScrollListener(new HideShowScrollListener() {

            @Override
            public void onHide() {
                // The layout params must be CoordinatorLayout.LayoutParams. Moving by height plus bottom
                // margin, e.g. 56 + 16 = 72 px, pushes the button fully past the edge.
                final int fabBottomMargin = ((CoordinatorLayout.LayoutParams) fab.getLayoutParams()).bottomMargin;
                fab.animate().translationY(fab.getHeight() + fabBottomMargin).setInterpolator(new AccelerateInterpolator(2)).start();
            }

            @Override
            public void onShow() {
                // onShow moves the toolbar and the FAB back to a translation of 0.
                toolbar.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
                fab.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
            }

        });
    }

    /**
     * Collapsing does nothing here; only expansion triggers a scroll.
     */
    @Override
    public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {

    }

    @Override
    public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
        // Only user expansions scroll, so restored or programmatic expansions leave the scroll
        // position alone.
        if (fromUser) {
            scrollToGroup(groupPosition);
        }
    }

    @Override
    public void onDestroyView() {
        if (expandableManager != null) {
            expandableManager.release();
            expandableManager = null;
        }

        if (recyclerView != null) {
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        if (adapter != null) {
            // releaseAll releases the whole wrapper chain; nulling the field afterwards is what a
            // pending ExpandTimerRunnable checks before touching the list.
            com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils.releaseAll(adapter);
            adapter = null;
        }

        layoutManager = null;

        // The poll timer posts no more checks. One already posted finds adapter null.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // After onDestroyView the manager is null, so nothing is stored for it and the next view
        // starts without restored expansion state.
        if (expandableManager != null) {
            outState.putParcelable(SAVED_STATE_EXPANDABLE_ITEM_MANAGER, expandableManager.getSavedState());
        }
    }

}
