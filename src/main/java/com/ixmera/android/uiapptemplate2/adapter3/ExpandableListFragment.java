package com.ixmera.android.uiapptemplate2.adapter3;

import android.content.SharedPreferences;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.b.a.a.a.e.l;
import com.b.a.a.a.h.j;
import com.ixmera.android.uiapptemplate2.ListsExpandableDraggableSwipeable;
import com.ixmera.android.uiapptemplate2.R;
import com.ixmera.android.uiapptemplate2.adapter2.DragSource;
import com.ixmera.android.uiapptemplate2.utils.HideShowScrollListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Hosts the expandable list with drag and swipe. The host must be a
 * ListsExpandableDraggableSwipeable, since every callback casts to it and the data provider comes
 * from there.
 */
public class ExpandableListFragment extends m implements l.a, l.b {
    private RecyclerView recyclerView;
    private RecyclerView.h layoutManager;
    private RecyclerView.a expandableAdapter;
    RecyclerView.a wrappedAdapter;
    private l expandableManager;
    private com.b.a.a.a.d.l dragManager;
    private com.b.a.a.a.f.c swipeManager;
    private com.b.a.a.a.g.a touchGuardManager;

    private boolean isLollipop() {
        return Build.VERSION.SDK_INT >= 21;
    }

    private void onGroupToggle(View v, boolean willOpen) {
        final int flatPos = recyclerView.f(v);
        // A view that no longer maps to a row gives NO_POSITION, and then nothing is unpinned.
        if (flatPos != RecyclerView.NO_POSITION) {
            final long expandablePosition = expandableManager.a(flatPos);
            final int groupPos = l.c(expandablePosition);
            final int childPos = l.b(expandablePosition);

            // A child position of -1 is handled as the group row itself, so the whole group is
            // unpinned. Otherwise only that child is.
            if (childPos == -1) {
                ((ListsExpandableDraggableSwipeable) i()).unpinGroup(groupPos);
            } else {
                ((ListsExpandableDraggableSwipeable) i()).unpinChild(groupPos, childPos);
            }
        }
    }

    private void scrollToGroup(int groupPosition) {
        final int topMarginDp = 16;

        final int itemHeight = i().getResources().getDimensionPixelSize(R.dimen.list_item_height);
        // The 16 dp margin is scaled by screen density and truncated: 48 px at density 3.0, 24 px
        // at 1.5. The same value is passed for top and bottom.
        final int topMarginPx = (int) (i().getResources().getDisplayMetrics().density * topMarginDp);

        expandableManager.a(groupPosition, itemHeight, topMarginPx, topMarginPx);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_recycler_list_view, container, false);

        return v;
    }

    public DragSource getDataProvider() {
        return ((ListsExpandableDraggableSwipeable) i()).dataProvider();
    }

    @Override
    public void a(View v, Bundle savedInstanceState) {
        super.a(v, savedInstanceState);

        // The poll below runs only when the stored int is exactly 1. A missing key reads as 0 and
        // leaves it off.
        SharedPreferences pref = i().getApplicationContext().getSharedPreferences("FIREBASE_ACTIVE", 0);
        final int firebase_enabled = pref.getInt("firebase_enabled", 0);

        recyclerView = (RecyclerView) o().findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(h());

        // This reads the same key that e(Bundle) writes, so the two must stay in step. On a fresh
        // start there is no bundle and the state is null.
        final Parcelable eimSavedState = (savedInstanceState != null) ? savedInstanceState.getParcelable(SAVED_STATE_EXPANDABLE_ITEM_MANAGER) : null;
        expandableManager = new l(eimSavedState);
        expandableManager.a((l.b) this);
        expandableManager.a((l.a) this);

        touchGuardManager = new com.b.a.a.a.g.a();
        touchGuardManager.b(true);
        touchGuardManager.a(true);

        dragManager = new com.b.a.a.a.d.l();
        dragManager.a((NinePatchDrawable) a_2.a(h(), R.drawable.material_shadow_z3));

        swipeManager = new com.b.a.a.a.f.c();

        final DraggableExpandAdapter adapter = new DraggableExpandAdapter(expandableManager, getDataProvider());
        adapter.setExpandListener(new DraggableExpandAdapter.ExpandListener() {
            @Override
            public void onGroupExpanded(int groupPosition) {
                ((ListsExpandableDraggableSwipeable) i()).showPinnedGroupDialog(groupPosition);
            }

            @Override
            public void onChildExpanded(int groupPosition, int childPosition) {
                ((ListsExpandableDraggableSwipeable) i()).showPinnedDialog(groupPosition, childPosition);
            }

            @Override
            public void onExpandToggle(View expandView, boolean isExpanding) {
                onGroupToggle(expandView, isExpanding);
            }
        });

        // expandableAdapter keeps the innermost adapter. The notify methods below address it
        // directly, not the wrappers.
        expandableAdapter = adapter; // save reference
        // Each wrapper takes the previous result, and the RecyclerView gets the outermost one.
        // Reordering these lines changes the stack.
        wrappedAdapter = expandableManager.a(adapter);
        wrappedAdapter = dragManager.a(wrappedAdapter);
        wrappedAdapter = swipeManager.a(wrappedAdapter);

        final com.b.a.a.a.b.c animator = new e();
        animator.a(false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrappedAdapter);
        recyclerView.setItemAnimator(animator);
        recyclerView.setHasFixedSize(false);
        recyclerView.setHasFixedSize(true);

        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        if (firebase_enabled == 1) {
            // poll every 100 ms until the adapter reports 1, giving up after 100 runs
            final Timer timer = new Timer();
            // java.util.Timer runs this on its own background thread, so the group-count check and
            // the refresh are posted with runOnUiThread.
            timer.schedule(new TimerTask() {
                int count = 1;

                public void run() {
                    count++;
                    try {
                        i().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (adapter.getGroupCount() == 1) {
                                    adapter.f();
                                    wrappedAdapter.f();
                                    // cancel stops further runs, and purge drops the cancelled
                                    // task from the timer's queue.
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
                        // Any exception while posting stops the timer instead of letting it keep
                        // firing every 100 ms.
                        timer.cancel();
                        timer.purge();
                    }
                }
            }, 0, 100);
        }

        // Below API 21 a nine-patch shadow decoration is added. From 21 on it is left out.
        if (!isLollipop()) {
            recyclerView.a(new com.b.a.a.a.c.a((NinePatchDrawable) a_2.a(h(), R.drawable.material_shadow_z1)));
        }
        recyclerView.a(new com.b.a.a.a.c.b(a_2.a(h(), R.drawable.list_divider_h), true));
        touchGuardManager.a(recyclerView);
        swipeManager.a(recyclerView);
        dragManager.a(recyclerView);
        expandableManager.a(recyclerView);

        final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) i().findViewById(R.id.coordinatorLayout);
        final FloatingActionButton button = (FloatingActionButton) i().findViewById(R.id.fab);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {

                                      @Override
                                      public void onClick(View v) {
                                          Snackbar.a(coordinatorLayout, "FAB Button pressed", Snackbar.LENGTH_LONG).a();
                                      }
                                  }
        );

        final Toolbar toolbar = (Toolbar) i().findViewById(R.id.toolbar);

        recyclerView.a(new HideShowScrollListener() {
            @Override
            public void onHide() {
                // The FAB moves down by its height plus its bottom margin so it fully clears the
                // bottom edge. For example, 168 px tall with a 48 px margin moves 216 px.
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

    public void notifyChildChanged(int position, int childPosition) {
        final long expandablePosition = l.a(position, childPosition);
        final int flatPosition = expandableManager.a(expandablePosition);
        expandableAdapter.b_(flatPosition);
    }

    @Override
    public void a(int groupPosition, boolean expand, Object payload) {
    }

    /**
     * Only toggles made by the user scroll the list. When fromUser is false the scroll position is
     * left alone.
     */
    @Override
    public void b(int groupPosition, boolean fromUser, Object payload) {
        if (fromUser) {
            scrollToGroup(groupPosition);
        }
    }

    public void notifyGroupChanged(int position) {
        final long expandablePosition = l.b(position);
        final int flatPosition = expandableManager.a(expandablePosition);
        expandableAdapter.b_(flatPosition);
    }
    @Override
    public void e() {
        // Each block checks for null and then clears its field, so a second call does nothing. All
        // managers are released before the RecyclerView drops its adapter.
        if (dragManager != null) {
            dragManager.b();
            dragManager = null;
        }

        if (swipeManager != null) {
            swipeManager.b();
            swipeManager = null;
        }

        if (touchGuardManager != null) {
            touchGuardManager.b();
            touchGuardManager = null;
        }

        if (expandableManager != null) {
            expandableManager.b();
            expandableManager = null;
        }

        if (recyclerView != null) {
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        // The wrapped adapter is handled only after the RecyclerView has let go of it.
        if (wrappedAdapter != null) {
            j.a(wrappedAdapter);
            wrappedAdapter = null;
        }
        expandableAdapter = null;
        layoutManager = null;

        super.e();
    }

    private static final String SAVED_STATE_EXPANDABLE_ITEM_MANAGER = "RecyclerViewExpandableItemManager";

    @Override
    public void e(Bundle outState) {
        super.e(outState);

        // expandableManager is null after teardown, so nothing is saved then and the restore path
        // sees null.
        if (expandableManager != null) {
            outState.putParcelable(SAVED_STATE_EXPANDABLE_ITEM_MANAGER, expandableManager.c());
        }
    }
}
