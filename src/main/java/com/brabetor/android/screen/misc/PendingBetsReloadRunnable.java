/*
 * Does the same group-list replacement as the refresh runnable: when run, the adapter receives the
 * activity's visible sections.
 */
package com.brabetor.android.screen.misc;

class PendingBetsReloadRunnable implements Runnable {

    final PendingBetsActivity activity;

    PendingBetsReloadRunnable(PendingBetsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adapter.setGroupList(activity.getVisibleSections(), true);
    }
}
