/*
 * Runs on the UI thread for each timer tick: it does nothing once the fragment's view is gone,
 * refreshes both adapters and stops the timer when the loaded state reads 1, and stops the timer
 * at 100 ticks.
 */
package com.ixmera.android.uiapptemplate2.expandable;

class ExpandTimerRunnable implements Runnable {

    final ExpandTimerTask task;

    ExpandTimerRunnable(ExpandTimerTask task) {
        this.task = task;
    }

    public void run() {
        // After the fragment's onDestroyView its adapter is released and nulled.
        if (task.fragment.adapter == null) {
            return;
        }

        if (task.adapter.getDataCount() == 1) {
            task.adapter.notifyDataSetChanged();
            task.fragment.adapter.notifyDataSetChanged();
            task.timer.cancel();
            task.timer.purge();
        }

        // ticks starts at 1 and rises by one per timer run, so this first holds on the 99th run,
        // about 10 s at the fragment's 100 ms period.
        if (task.ticks >= 100) {
            task.timer.cancel();
            task.timer.purge();
        }
    }

}
