/*
 * Shows the hosting activity's draggable item list in a vertical RecyclerView whose adapter is
 * wrapped by a drag-drop manager, with shadows, dividers and a floating action button that hides
 * and shows with scrolling. onViewCreated builds the adapter, wrapper, animator and decorations,
 * and attaches the manager last. When a stored preference enables it, a timer polls every 100 ms
 * until the data is ready and then refreshes both adapters. onDestroyView releases the manager,
 * detaches and releases the wrapped adapter and stops the timer, and onPause cancels any drag in
 * progress.
 */
package com.ixmera.android.uiapptemplate2.draggable;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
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

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.ixmera.android.uiapptemplate2.ListsDraggable;
import com.ixmera.android.uiapptemplate2.R;
import com.ixmera.android.uiapptemplate2.adapter2.DraggableItemList;
import com.ixmera.android.uiapptemplate2.utils.HideShowScrollListener;

import java.util.Timer;
import java.util.TimerTask;

public class DraggableListFragment extends Fragment {

	private RecyclerView recyclerView;
	private RecyclerView.LayoutManager layoutManager;
	private RecyclerView.Adapter adapter;
	/**
	 * This wrapper is the adapter the RecyclerView actually uses. The polling code treats null
	 * here as the sign that the view is gone.
	 */
	RecyclerView.Adapter wrappedAdapter;
	private RecyclerViewDragDropManager dragManager;
	/**
	 * Kept so that onDestroyView can stop the polling started in onViewCreated.
	 */
	private Timer pollTimer;

	private boolean isLollipopOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_recycler_list_view, container, false);
	}

	public DraggableItemList getItems() {
		// The hosting activity must be a ListsDraggable, or this cast throws ClassCastException.
		return ((ListsDraggable) getActivity()).getDraggableItems();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		SharedPreferences prefFire = getActivity().getApplicationContext().getSharedPreferences("FIREBASE_ACTIVE", Context.MODE_PRIVATE);
		// A missing key reads as 0, which leaves polling off; only the value 1 turns it on.
		int isFireActive = prefFire.getInt("firebase_enabled", 0);


		recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);
		layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

		dragManager = new RecyclerViewDragDropManager();
		// The shadow drawable must be a nine-patch for this cast to succeed.
		dragManager.setDraggingItemShadowDrawable((NinePatchDrawable) ContextCompat.getDrawable(getContext(), R.drawable.material_shadow_z3));

		// The inner adapter is kept as itemAdapter for polling, while the RecyclerView is given
		// the wrapper.
		final DraggableItemAdapter itemAdapter = new DraggableItemAdapter(getItems());
		adapter = itemAdapter;
		wrappedAdapter = dragManager.createWrappedAdapter(itemAdapter);

		com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator animator = new com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator();

		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(wrappedAdapter);
		recyclerView.setItemAnimator(animator);
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemViewCacheSize(20);
		recyclerView.setDrawingCacheEnabled(true);
		recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

		if (isFireActive == 1) {

			// poll every 100 ms until the data is ready, for at most 100 runs
			final Timer timer = new Timer();
			pollTimer = timer;
			timer.schedule(new TimerTask() {

				// count starts at 1 and is incremented before each post. The first run therefore
				// sees 2, and the 99th run reaches 100, which stops polling even if the data never
				// becomes ready.
				int count = 1;

				@Override
				public void run() {
					count++;
					// getActivity() returns null once the fragment is detached. The exception
					// thrown then is caught below, and the timer is cancelled.
					try {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// After onDestroyView the wrapped adapter is released and nulled.
								if (wrappedAdapter == null) {
									return;
								}

								// Ready means a data count of exactly 1, and any other count keeps
								// polling. Once ready, notifyDataSetChanged() is called on both the inner and the
								// wrapped adapter.
								if (itemAdapter.getDataCount() == 1) {
									itemAdapter.notifyDataSetChanged();
									wrappedAdapter.notifyDataSetChanged();
									timer.cancel();
									timer.purge();
								}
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

		// Before Lollipop there is no view elevation, so rows get an explicit shadow decoration.
		if (!isLollipopOrLater()) {
			recyclerView.addItemDecoration(new com.h6ah4i.android.widget.advrecyclerview.decoration.ItemShadowDecorator((NinePatchDrawable) ContextCompat.getDrawable(getContext(), R.drawable.material_shadow_z1)));
		}

		recyclerView.addItemDecoration(new com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator(ContextCompat.getDrawable(getContext(), R.drawable.list_divider_h), true));



		// The coordinator layout, FAB and toolbar are looked up in the activity's layout rather
		// than the fragment's view. The FAB is made visible here.
		final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) getActivity().findViewById(R.id.coordinatorLayout);
		final FloatingActionButton button = (FloatingActionButton) getActivity().findViewById(R.id.fab);
		button.setVisibility(View.VISIBLE);

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Snackbar.make(coordinatorLayout, "FAB Button pressed", 0).show();

			}
		});

		final Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);

		recyclerView.addOnScrollListener(new HideShowScrollListener() {
			@Override
			public void onHide() {
				// The FAB slides down by its height plus its bottom margin so that it leaves the
				// screen completely; for example, height 168 px and margin 48 px move it 216 px.
				// The toolbar is not moved on hide.
				CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) button.getLayoutParams();
				int fabBottomMargin = layoutParams.bottomMargin;
				button.animate().translationY(button.getHeight()+fabBottomMargin).setInterpolator(new AccelerateInterpolator(2.0f)).start();
			}

			@Override
			public void onShow() {
				// Showing returns both the toolbar and the FAB to translation 0.
				toolbar.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2.0f));
				button.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2.0f)).start();
			}
		});



		// The manager is attached last, after the adapter, animator, decorations and scroll
		// listener are all set.
		dragManager.attachRecyclerView(recyclerView);
	}

	@Override
	public void onDestroyView() {
		// Teardown runs in this order: the manager is released first, then the RecyclerView drops
		// its animator and adapter, and only then is the wrapper chain released with releaseAll.
		if (dragManager != null) {
			dragManager.release();
			dragManager = null;
		}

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

		// The poll timer posts no more checks. One already posted finds wrappedAdapter null.
		if (pollTimer != null) {
			pollTimer.cancel();
			pollTimer = null;
		}

		super.onDestroyView();
	}

	@Override
	public void onPause() {

		// Any drag still in progress is cancelled when the fragment pauses.
		dragManager.cancelDrag();

		super.onPause();
	}
}
