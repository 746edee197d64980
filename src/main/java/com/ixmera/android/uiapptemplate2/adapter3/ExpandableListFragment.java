/*
 * Shows an expandable RecyclerView list whose rows can be expanded, dragged and swiped, with its
 * data taken from the hosting activity. onViewCreated builds the expandable, drag, swipe and
 * touch-guard managers, wraps the DraggableExpandAdapter through the first three and attaches all
 * four to the list; onDestroyView releases the same objects and nulls their fields. The expandable
 * manager's state goes into the bundle in onSaveInstanceState and is read back when the view is
 * rebuilt. Pin and click events from the adapter are forwarded to the hosting activity, which
 * every such call casts to ListsExpandableDraggableSwipeable. When a stored preference flag is 1,
 * a timer polls the adapter until it reports loaded and then refreshes the list.
 */
package com.ixmera.android.uiapptemplate2.adapter3;

import android.content.SharedPreferences;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.h6ah4i.android.widget.advrecyclerview.animator.SwipeDismissItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.ixmera.android.uiapptemplate2.ListsExpandableDraggableSwipeable;
import com.ixmera.android.uiapptemplate2.R;
import com.ixmera.android.uiapptemplate2.adapter2.DragSource;
import com.ixmera.android.uiapptemplate2.utils.HideShowScrollListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The fragment is registered as both the expand and the collapse listener of its expandable
 * manager, but only an expand does any work.
 */
public class ExpandableListFragment extends Fragment implements RecyclerViewExpandableItemManager.OnGroupCollapseListener, RecyclerViewExpandableItemManager.OnGroupExpandListener {
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * The unwrapped adapter, kept so the notify methods below can address rows by flat position
     * without going through the wrapper chain.
     */
    private RecyclerView.Adapter expandableAdapter;
    /**
     * The outermost adapter of the wrapper chain; this is what the RecyclerView holds and what
     * WrapperAdapterUtils releases in onDestroyView.
     */
    RecyclerView.Adapter wrappedAdapter;
    private RecyclerViewExpandableItemManager expandableManager;
    private com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager dragManager;
    private com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager swipeManager;
    private com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager touchGuardManager;
    /**
     * Set only when polling starts; the posted check compares it with its own timer, so clearing
     * or replacing this field stops that check from acting.
     */
    private Timer pollTimer;

    private boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Maps the clicked row view to its flat adapter position, then to a packed group and child
     * position. For example, with group 0 expanded to two children, flat position 2 is group 0
     * child 1 and flat position 3 is group 1. A view that is no longer bound gives NO_POSITION and
     * is ignored.
     */
    private void unpinClickedItem(View v, boolean fromItemView) {
        final int flatPos = recyclerView.getChildAdapterPosition(v);
        if (flatPos != RecyclerView.NO_POSITION) {
            final long expandablePosition = expandableManager.getExpandablePosition(flatPos);
            final int groupPos = RecyclerViewExpandableItemManager.getPackedPositionGroup(expandablePosition);
            final int childPos = RecyclerViewExpandableItemManager.getPackedPositionChild(expandablePosition);

            // A child index of -1 marks a group row, so the whole group is unpinned; otherwise
            // only that child is.
            if (childPos == -1) {
                ((ListsExpandableDraggableSwipeable) getActivity()).unpinGroup(groupPos);
            } else {
                ((ListsExpandableDraggableSwipeable) getActivity()).unpinChild(groupPos, childPos);
            }
        }
    }

    /**
     * Scrolls so the expanded group and its children fit, using the list item height as the height
     * of each child and the same margin at top and bottom.
     */
    private void scrollToGroup(int groupPosition) {
        final int topMarginDp = 16;

        final int itemHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.list_item_height);
        // Converts the 16 dp margin to pixels and truncates, e.g. density 2.0 gives 32 px and
        // density 2.625 gives 42 px.
        final int topMarginPx = (int) (getActivity().getResources().getDisplayMetrics().density * topMarginDp);

        expandableManager.scrollToGroup(groupPosition, itemHeight, topMarginPx, topMarginPx);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_recycler_list_view, container, false);

        return v;
    }

    /**
     * Fetched fresh from the activity on each call, so it needs the fragment to be attached and
     * the host to be a ListsExpandableDraggableSwipeable.
     */
    public DragSource getDataProvider() {
        return ((ListsExpandableDraggableSwipeable) getActivity()).dataProvider();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // Reads an int flag from the "FIREBASE_ACTIVE" preferences; a missing key gives 0, which
        // skips the polling below.
        SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("FIREBASE_ACTIVE", 0);
        final int firebase_enabled = pref.getInt("firebase_enabled", 0);

        // getView() is the view onCreateView just returned, so the list comes from the
        // fragment_recycler_list_view layout.
        recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getContext());

        // This reads the same key that onSaveInstanceState writes, so the two must stay in step. On a fresh
        // start there is no bundle and the state is null.
        final Parcelable eimSavedState = (savedInstanceState != null) ? savedInstanceState.getParcelable(SAVED_STATE_EXPANDABLE_ITEM_MANAGER) : null;
        // With null state the manager starts fresh; otherwise it restores the expansion saved by
        // onSaveInstanceState.
        expandableManager = new RecyclerViewExpandableItemManager(eimSavedState);
        expandableManager.setOnGroupExpandListener(this);
        expandableManager.setOnGroupCollapseListener(this);

        touchGuardManager = new com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager();
        // Vertical scrolling is intercepted while an item animation runs.
        touchGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
        touchGuardManager.setEnabled(true);

        dragManager = new com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager();
        // The drag shadow must be a nine-patch; any other drawable type makes this cast throw.
        dragManager.setDraggingItemShadowDrawable((NinePatchDrawable) ContextCompat.getDrawable(getContext(), R.drawable.material_shadow_z3));

        swipeManager = new com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager();

        // The adapter gets the expandable manager as well as the data, so both refer to the same
        // expansion state.
        final DraggableExpandAdapter adapter = new DraggableExpandAdapter(expandableManager, getDataProvider());
        // Pinning a group or a child opens a dialog in the activity, while a click on a row unpins
        // it through unpinClickedItem.
        adapter.setPinListener(new DraggableExpandAdapter.PinListener() {
            @Override
            public void onGroupPinned(int groupPosition) {
                ((ListsExpandableDraggableSwipeable) getActivity()).showPinnedGroupDialog(groupPosition);
            }

            @Override
            public void onChildPinned(int groupPosition, int childPosition) {
                ((ListsExpandableDraggableSwipeable) getActivity()).showPinnedDialog(groupPosition, childPosition);
            }

            @Override
            public void onItemViewClicked(View itemView, boolean fromItemView) {
                unpinClickedItem(itemView, fromItemView);
            }
        });

        expandableAdapter = adapter; // save reference
        // Each manager wraps the result of the one before, so the swipe wrapper ends up outermost
        // and is the adapter the RecyclerView receives.
        wrappedAdapter = expandableManager.createWrappedAdapter(adapter);
        wrappedAdapter = dragManager.createWrappedAdapter(wrappedAdapter);
        wrappedAdapter = swipeManager.createWrappedAdapter(wrappedAdapter);

        final com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator animator = new SwipeDismissItemAnimator();
        // With change animations off, notifyItemChanged rebinds the row in place instead of
        // cross-fading between two holders.
        animator.setSupportsChangeAnimations(false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrappedAdapter);
        recyclerView.setItemAnimator(animator);
        recyclerView.setHasFixedSize(false);
        recyclerView.setHasFixedSize(true);

        // Up to 20 off-screen row views are kept before they are recycled.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        if (firebase_enabled == 1) {
            // poll every 100 ms until the adapter reports 1, giving up after 100 runs
            final Timer timer = new Timer();
            pollTimer = timer;
            // The task starts at once and repeats every 100 ms on the Timer's own thread, which is
            // why the adapter work is posted to the UI thread.
            timer.schedule(new TimerTask() {
                // Raised on the timer thread before each post and read later on the UI thread,
                // where the limit is checked.
                int count = 1;

                public void run() {
                    count++;
                    try {
                        // If the fragment is detached, getActivity() returns null, this call
                        // throws, and the catch below cancels the timer.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A check posted before the view was torn down finds its timer
                                // cancelled there and does nothing.
                                if (pollTimer != timer) {
                                    return;
                                }
                                // When the adapter reports 1, both the inner adapter and the
                                // wrapper chain are told to reload, and polling stops.
                                if (adapter.getLoadedState() == 1) {
                                    adapter.notifyDataSetChanged();
                                    wrappedAdapter.notifyDataSetChanged();
                                    // cancel stops further runs; purge drops the cancelled task
                                    // from the timer's queue.
                                    timer.cancel();
                                    timer.purge();
                                }
                                // The run limit applies whether or not the data has loaded.
                                if (count >= 100) {
                                    timer.cancel();
                                    timer.purge();
                                }
                            }
                        });
                    } catch (Exception e) {
                        timer.cancel();
                        timer.purge();
                    }
                }
            }, 0, 100);
        }

        // Below API 21 an item decoration draws the row shadow.
        if (!isLollipop()) {
            recyclerView.addItemDecoration(new com.h6ah4i.android.widget.advrecyclerview.decoration.ItemShadowDecorator((NinePatchDrawable) ContextCompat.getDrawable(getContext(), R.drawable.material_shadow_z1)));
        }
        recyclerView.addItemDecoration(new com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator(ContextCompat.getDrawable(getContext(), R.drawable.list_divider_h), true));
        // The touch guard is attached first, then swipe, drag and expandable; onDestroyView
        // releases all four again.
        touchGuardManager.attachRecyclerView(recyclerView);
        swipeManager.attachRecyclerView(recyclerView);
        dragManager.attachRecyclerView(recyclerView);
        expandableManager.attachRecyclerView(recyclerView);

        // The coordinator layout, FAB and toolbar belong to the activity's layout and must exist
        // there, or the calls on them fail.
        final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) getActivity().findViewById(R.id.coordinatorLayout);
        final FloatingActionButton button = (FloatingActionButton) getActivity().findViewById(R.id.fab);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {

                                      @Override
                                      public void onClick(View v) {
                                          Snackbar.make(coordinatorLayout, "FAB Button pressed", Snackbar.LENGTH_LONG).show();
                                      }
                                  }
        );

        final Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);

        // On hide, the FAB slides down by its height plus its bottom margin, e.g. 56 px plus 16 px
        // gives 72 px; on show, both views return to zero translation.
        recyclerView.addOnScrollListener(new HideShowScrollListener() {
            @Override
            public void onHide() {
                int fabBottomMargin = ((CoordinatorLayout.LayoutParams) button.getLayoutParams()).bottomMargin;
                button.animate().translationY(button.getHeight() + fabBottomMargin).setInterpolator(new AccelerateInterpolator(2)).start();
            }

            @Override
            public void onShow() {
                toolbar.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
                button.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
            }

        });
    }

    /**
     * Packs the group and child indexes, turns them into a flat position using the current
     * expansion, and notifies the unwrapped adapter at that position.
     */
    public void notifyChildItemChanged(int position, int childPosition) {
        final long expandablePosition = RecyclerViewExpandableItemManager.getPackedPositionForChild(position, childPosition);
        final int flatPosition = expandableManager.getFlatPosition(expandablePosition);
        expandableAdapter.notifyItemChanged(flatPosition);
    }

    /**
     * Collapsing needs no scrolling or other handling here.
     */
    @Override
    public void onGroupCollapse(int groupPosition, boolean expand, Object payload) {
    }

    @Override
    public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
        // Only an expand made by the user scrolls the list; expansions made in code or restored
        // from state leave the scroll position alone.
        if (fromUser) {
            scrollToGroup(groupPosition);
        }
    }

    /**
     * Same as notifyChildItemChanged, but for the group row itself.
     */
    public void notifyGroupItemChanged(int position) {
        final long expandablePosition = RecyclerViewExpandableItemManager.getPackedPositionForGroup(position);
        final int flatPosition = expandableManager.getFlatPosition(expandablePosition);
        expandableAdapter.notifyItemChanged(flatPosition);
    }
    @Override
    public void onDestroyView() {
        // The timer is stopped first, so no further checks are posted once teardown begins.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }

        // Each manager is released once and then nulled, so a repeated call skips it.
        if (dragManager != null) {
            dragManager.release();
            dragManager = null;
        }

        if (swipeManager != null) {
            swipeManager.release();
            swipeManager = null;
        }

        if (touchGuardManager != null) {
            touchGuardManager.release();
            touchGuardManager = null;
        }

        if (expandableManager != null) {
            expandableManager.release();
            expandableManager = null;
        }

        // The RecyclerView drops its animator and adapter before the wrapper chain is released.
        if (recyclerView != null) {
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        // releaseAll walks the chain built in onViewCreated from the outermost wrapper inward.
        if (wrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(wrappedAdapter);
            wrappedAdapter = null;
        }
        expandableAdapter = null;
        layoutManager = null;

        super.onDestroyView();
    }

    private static final String SAVED_STATE_EXPANDABLE_ITEM_MANAGER = "RecyclerViewExpandableItemManager";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // After onDestroyView the manager is null and nothing is written, so a later restore
        // starts from null state.
        if (expandableManager != null) {
            outState.putParcelable(SAVED_STATE_EXPANDABLE_ITEM_MANAGER, expandableManager.getSavedState());
        }
    }
}
