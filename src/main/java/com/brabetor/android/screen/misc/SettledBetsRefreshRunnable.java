/*
 * When run, rebuilds the settled bets groups via buildGroupList and hands them to the activity's
 * adapter.
 */
package com.brabetor.android.screen.misc;

class SettledBetsRefreshRunnable implements Runnable {

    final SettledBetsActivity activity;

    SettledBetsRefreshRunnable(SettledBetsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adapter.setGroupList(activity.buildGroupList(), true);
    }

}
