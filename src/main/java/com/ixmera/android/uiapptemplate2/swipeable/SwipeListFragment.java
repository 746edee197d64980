package com.ixmera.android.uiapptemplate2.swipeable;

import android.content.SharedPreferences;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.b.m;
import android.support.v4.c.a_2;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.b.a.a.a.b.e;
import com.b.a.a.a.h.j;
import com.ixmera.android.uiapptemplate2.ListSwipeableWithButton;
import com.ixmera.android.uiapptemplate2.R;
import com.ixmera.android.uiapptemplate2.adapter2.SwipeableItemList;
import com.ixmera.android.uiapptemplate2.utils.HideShowScrollListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Hosts the swipeable list. The host must be a ListSwipeableWithButton, which supplies the items
 * and handles the button actions.
 */
public class SwipeListFragment extends m {
    private RecyclerView recyclerView;
    private RecyclerView.h layoutManager;
    RecyclerView.a adapter;
    RecyclerView.a wrappedAdapter;
    SwipeableAdapter swipeableAdapter;
    private com.b.a.a.a.f.c swipeManager;
    private com.b.a.a.a.g.a touchGuardManager;

    private boolean isLollipop() {
        return Build.VERSION.SDK_INT >= 21;
    }

    private void onEdit(View v) {
        int position = recyclerView.f(v);
        if (position != RecyclerView.NO_POSITION) {
            ((ListSwipeableWithButton) i()).closeItemAt(position);
        }
    }

    private void onDelete(View v) {
        int position = recyclerView.f(v);

        swipeableAdapter.dataProvider.removeItem(position);
        adapter.d(position);
        notifyItemChanged(position);

        if (position != RecyclerView.NO_POSITION) {
            ((ListSwipeableWithButton) i()).onButtonOneClicked(position);
        }
    }

    private void onShare(View v) {
        int position = recyclerView.f(v);
        if (position != RecyclerView.NO_POSITION) {
            ((ListSwipeableWithButton) i()).onButtonTwoClicked(position);
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_recycler_list_view, container, false);

        return v;
    }

    public SwipeableItemList getDataProvider() {
        return ((ListSwipeableWithButton) i()).getSwipeableItems();
    }

    @Override
    public void a(View v, Bundle savedInstanceState) {
        super.a(v, savedInstanceState);

        // This is the same flag as the expandable list uses: only a stored 1 starts the poll, and
        // a missing key reads as 0.
        SharedPreferences pref = i().getApplicationContext().getSharedPreferences("FIREBASE_ACTIVE", 0);
        final int firebase_enabled = pref.getInt("firebase_enabled", 0);

        recyclerView = (RecyclerView) o().findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(h());

        touchGuardManager = new com.b.a.a.a.g.a();
        touchGuardManager.b(true);
        touchGuardManager.a(true);

        swipeManager = new com.b.a.a.a.f.c();

        swipeableAdapter = new SwipeableAdapter(getDataProvider());
        swipeableAdapter.setListener(new SwipeableAdapter.SwipeActionListener() {
            @Override
            public void onItemOpened(final int position) {
                // The Handler binds to the looper of the thread that creates it. Closing the other
                // rows runs there 100 ms later, after the open action has returned.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((ListSwipeableWithButton) i()).closeOtherSwipedItems(position);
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
        // adapter keeps the unwrapped SwipeableAdapter, and notifyItemChanged and the delete path
        // address it directly. The RecyclerView gets the wrapped one.
        adapter = swipeableAdapter;
        wrappedAdapter = swipeManager.a(swipeableAdapter);

        final com.b.a.a.a.b.c animator = new e();
        animator.a(false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrappedAdapter);
        recyclerView.setItemAnimator(animator);
        recyclerView.setHasFixedSize(true);

        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        if (firebase_enabled == 1) {
            // poll every 100 ms until the adapter reports 1, giving up after 100 runs
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                int count = 1;

                public void run() {
                    count++;
                    try {
                        // Timer runs off the main thread, so the check and the refresh are posted
                        // with runOnUiThread.
                        i().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // This checks getDataCount, not the row count that a() reports.
                                if (swipeableAdapter.getDataCount() == 1) {
                                    adapter.f();
                                    wrappedAdapter.f();
                                    timer.cancel();
                                    timer.purge();
                                }
                                if (count == 100) {
                                    timer.cancel();
                                    timer.purge();
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Any exception while posting stops the timer instead of leaving it firing
                        // every 100 ms.
                        timer.cancel();
                        timer.purge();
                    }
                }
            }, 0, 100);
        }

        // Below API 21 a nine-patch shadow decoration is drawn. From 21 on it is not added.
        if (!isLollipop()) {
            recyclerView.a(new com.b.a.a.a.c.a((NinePatchDrawable) a_2.a(h(), R.drawable.material_shadow_z1)));
        }
        recyclerView.a(new com.b.a.a.a.c.b(a_2.a(h(), R.drawable.list_divider_h), true));
        touchGuardManager.a(recyclerView);
        swipeManager.a(recyclerView);

        final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) i().findViewById(R.id.coordinatorLayout);
        final FloatingActionButton button = (FloatingActionButton) i().findViewById(R.id.fab);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Snackbar.a(coordinatorLayout, "FAB Button pressed", Snackbar.LENGTH_LONG).a();
            }
        });

        final Toolbar toolbar = (Toolbar) i().findViewById(R.id.toolbar);

        recyclerView.a(new HideShowScrollListener() {
            @Override
            public void onHide() {
                // The FAB moves by its height plus its bottom margin to clear the bottom edge
                // fully, for example 168 + 48 = 216 px.
                int fabBottomMargin = ((CoordinatorLayout.d) button.getLayoutParams()).bottomMargin;
                button.animate().translationY(button.getHeight() + fabBottomMargin).setInterpolator(new AccelerateInterpolator(2)).start();
            }

            @Override
            public void onShow() {
                toolbar.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
                button.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
            }

        });
    }


    public void notifyItemChanged(int position) {
        adapter.b_(position);
    }

    @Override
    public void e() {
        // Each field is released once and then nulled, so a second call does nothing. The managers
        // go first, then the RecyclerView drops its adapter, and the wrapped adapter is handled
        // last.
        if (swipeManager != null) {
            swipeManager.b();
            swipeManager = null;
        }

        if (touchGuardManager != null) {
            touchGuardManager.b();
            touchGuardManager = null;
        }

        if (recyclerView != null) {
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        if (wrappedAdapter != null) {
            j.a(wrappedAdapter);
            wrappedAdapter = null;
        }
        adapter = null;
        layoutManager = null;

        super.e();
    }
}
