/*
 * Turns touches on a RecyclerView's rows into item click and long-click callbacks. Every
 * intercepted touch that lands on a row is fed to one GestureDetector. A completed single tap is
 * reported straight from onInterceptTouchEvent, and a long press is reported from the detector's
 * onLongPress. Both paths look up the row under the touch point and pass its adapter position.
 */
package com.ixmera.android.uiapptemplate2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
		
	public interface OnItemClickListener {
		void onItemClick(View view, int position);
		void onItemLongClick(View view, int position);
	}
	
	/**
	 * May be null, and both paths then skip the callback.
	 */
	private OnItemClickListener listener;
	GestureDetector gestureDetector;
	
	public RecyclerItemClickListener(Context context, final RecyclerView recyclerView,
			OnItemClickListener listener) {
		this.listener = listener;
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Returning true makes the detector report the tap-up as handled, and that result
				// is what lets onInterceptTouchEvent fire onItemClick.
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				// The event given to onLongPress is the down event that began the press, so the
				// row reported is the one first touched.
				View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
				if (child != null && RecyclerItemClickListener.this.listener != null) {
					RecyclerItemClickListener.this.listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
				}
			}
		});
	}
	
	@Override
	public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
		View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
		// The detector only sees touches that land on a row. Returning true claims the rest of the
		// gesture for this listener, whose onTouchEvent does nothing with it.
		if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
			listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
			return true;
		}
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
	}



	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

	}
}
