/*
 * Timer job that counts a tick on each period and posts an ExpandTimerRunnable to the fragment's
 * UI thread, where the refresh and stop checks run; if posting throws, such as when getActivity
 * returns null after detaching, it cancels the timer.
 */
package com.ixmera.android.uiapptemplate2.expandable;

import java.util.Timer;
import java.util.TimerTask;

class ExpandTimerTask extends TimerTask {

    int ticks = 1;
    final ExpandableListFragment fragment;
    final ExpandableGroupAdapter adapter;
    final Timer timer;

    ExpandTimerTask(ExpandableListFragment fragment, ExpandableGroupAdapter adapter, Timer timer) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.timer = timer;
    }

    public void run() {
        this.ticks++;

        try {
            this.fragment.getActivity().runOnUiThread(new ExpandTimerRunnable(this));
        } catch (Exception e) {
            this.timer.cancel();
            this.timer.purge();
        }

    }
}
