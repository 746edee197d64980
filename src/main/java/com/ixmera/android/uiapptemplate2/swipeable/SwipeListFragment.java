/*
 * Shows a swipeable list whose rows slide left to uncover buttons behind them, with items taken
 * from the hosting activity, which every such call casts to ListSwipeableWithButton. onViewCreated
 * wraps a SwipeableAdapter in the swipe manager, attaches the touch guard and swipe manager to the
 * list, and forwards the adapter's tap, button and opened events to the activity by adapter
 * position. onDestroyView releases the managers and adapters and nulls them. Posted work uses a
 * null adapter field to tell that the view is gone. When a stored preference flag is 1, a timer
 * polls the adapter until its data is loaded and then refreshes the list.
 */
package com.ixmera.android.uiapptemplate2.swipeable;

import android.content.SharedPreferences;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.ixmera.android.uiapptemplate2.ListSwipeableWithButton;
import com.ixmera.android.uiapptemplate2.R;
import com.ixmera.android.uiapptemplate2.adapter2.SwipeableItemList;
import com.ixmera.android.uiapptemplate2.utils.HideShowScrollListener;

import java.util.Timer;
import java.util.TimerTask;

public class SwipeListFragment extends Fragment {
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * The same object as swipeableAdapter under the plain adapter type; it is nulled in
     * onDestroyView, which is what posted checks test.
     */
    RecyclerView.Adapter adapter;
    RecyclerView.Adapter wrappedAdapter;
    /**
     * Unlike adapter, this field is not cleared in onDestroyView.
     */
    SwipeableAdapter swipeableAdapter;
    private com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager swipeManager;
    private com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager touchGuardManager;
    /**
     * Set only when polling starts, and cancelled and cleared in onDestroyView.
     */
    private Timer pollTimer;

    private boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * A tap on the row container arrives here and is passed to the activity's closeItemAt at the
     * row's adapter position; unbound views give NO_POSITION and are ignored.
     */
    private void onEdit(View v) {
        int position = recyclerView.getChildAdapterPosition(v);
        if (position != RecyclerView.NO_POSITION) {
            ((ListSwipeableWithButton) getActivity()).closeItemAt(position);
        }
    }

    /**
     * Removes the item from the provider first, so the count is already smaller when the removal
     * is announced. The change then announced at the same position refers to the item that moved
     * up, e.g. removing row 2 of 5 leaves old row 3 at position 2.
     */
    private void onDelete(View v) {
        int position = recyclerView.getChildAdapterPosition(v);

        if (position != RecyclerView.NO_POSITION) {
            swipeableAdapter.dataProvider.removeItem(position);
            adapter.notifyItemRemoved(position);
            notifyItemChanged(position);

            ((ListSwipeableWithButton) getActivity()).onButtonOneClicked(position);
        }
    }

    /**
     * The first button's click goes to the activity as onButtonTwoClicked with the row's position.
     */
    private void onShare(View v) {
        int position = recyclerView.getChildAdapterPosition(v);
        if (position != RecyclerView.NO_POSITION) {
            ((ListSwipeableWithButton) getActivity()).onButtonTwoClicked(position);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_recycler_list_view, container, false);

        return v;
    }

    /**
     * Read from the activity on each call, so it needs the fragment to be attached.
     */
    public SwipeableItemList getDataProvider() {
        return ((ListSwipeableWithButton) getActivity()).getSwipeableItems();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // A missing key yields 0, which leaves polling off.
        SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("FIREBASE_ACTIVE", 0);
        final int firebase_enabled = pref.getInt("firebase_enabled", 0);

        // getView() is the view onCreateView just returned.
        recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getContext());

        touchGuardManager = new com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager();
        touchGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
        // Vertical scrolling is intercepted while an item animation runs.
        touchGuardManager.setEnabled(true);

        swipeManager = new com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager();

        swipeableAdapter = new SwipeableAdapter(getDataProvider());
        swipeableAdapter.setListener(new SwipeableAdapter.SwipeActionListener() {
            @Override
            public void onItemOpened(final int position) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After onDestroyView the adapters are released and nulled.
                        if (adapter == null) {
                            return;
                        }
                        ((ListSwipeableWithButton) getActivity()).closeOtherSwipedItems(position);
                    }
                }, 100);

            }

            @Override
            public void onEditClicked(View view) {
                onEdit(view);
            }

            @Override
            public void onDeleteClicked(View view) {
                onDelete(view);
            }

            @Override
            public void onShareClicked(View view) {
                onShare(view);
            }
        });
        // Only the swipe manager wraps this adapter, so flat and adapter positions are the same
        // and the fragment can use them directly.
        adapter = swipeableAdapter;
        wrappedAdapter = swipeManager.createWrappedAdapter(swipeableAdapter);

        final com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator animator = new SwipeDismissItemAnimator();
        // With change animations off, notifyItemChanged rebinds a row in place, so an open or
        // closed state shows at once.
        animator.setSupportsChangeAnimations(false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrappedAdapter);
        recyclerView.setItemAnimator(animator);
        recyclerView.setHasFixedSize(true);

        // Up to 20 off-screen row views are kept before recycling.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        if (firebase_enabled == 1) {
            // poll every 100 ms until the adapter reports 1, giving up after 100 runs
            final Timer timer = new Timer();
            pollTimer = timer;
            // Runs at once and then every 100 ms on the Timer's thread; the adapter work is posted
            // to the UI thread.
            timer.schedule(new TimerTask() {
                // Raised on the timer thread before each post; the limit is checked later on the
                // UI thread.
                int count = 1;

                public void run() {
                    count++;
                    try {
                        // When detached, getActivity() is null, this throws, and the catch stops
                        // the timer.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // After onDestroyView the adapters are released and nulled.
                                if (adapter == null) {
                                    return;
                                }
                                // This checks getDataCount, not the row count that getItemCount() reports.
                                if (swipeableAdapter.getDataCount() == 1) {
                                    adapter.notifyDataSetChanged();
                                    wrappedAdapter.notifyDataSetChanged();
                                    // cancel stops further runs and purge drops the cancelled task
                                    // from the queue.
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
        // The touch guard is attached before the swipe manager; both are released in
        // onDestroyView.
        touchGuardManager.attachRecyclerView(recyclerView);
        swipeManager.attachRecyclerView(recyclerView);

        // These views belong to the activity's layout and must exist there.
        final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) getActivity().findViewById(R.id.coordinatorLayout);
        final FloatingActionButton button = (FloatingActionButton) getActivity().findViewById(R.id.fab);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Snackbar.make(coordinatorLayout, "FAB Button pressed", Snackbar.LENGTH_LONG).show();
            }
        });

        final Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);

        // On hide the FAB slides down by its height plus its bottom margin; on show, both views go
        // back to zero translation.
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
     * Notifies the unwrapped adapter at an adapter position; the adapter is null after
     * onDestroyView, so this needs a live view.
     */
    public void notifyItemChanged(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onDestroyView() {
        // Each field is released once and then nulled, so a second call does nothing. The managers
        // go first, then the RecyclerView drops its adapter, and the wrapped adapter is handled
        // last; the poll timer is cancelled after them.
        if (swipeManager != null) {
            swipeManager.release();
            swipeManager = null;
        }

        if (touchGuardManager != null) {
            touchGuardManager.release();
            touchGuardManager = null;
        }

        // Dropping the animator and adapter detaches the RecyclerView from the wrapper chain
        // before that chain is released.
        if (recyclerView != null) {
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        if (wrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(wrappedAdapter);
            wrappedAdapter = null;
        }
        adapter = null;
        layoutManager = null;

        // The poll timer posts no more checks. One already posted finds adapter null and returns.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }

        super.onDestroyView();
    }
}
