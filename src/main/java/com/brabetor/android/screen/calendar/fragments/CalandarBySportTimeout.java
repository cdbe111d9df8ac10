/*
 * Timeout for the by-sport screen. If no data has arrived, it marks both sections empty, stops
 * their loading state, installs freshly generated empty groups and updates the empty message,
 * skipping views that do not exist yet.
 */
package com.brabetor.android.screen.calendar.fragments;

class CalandarBySportTimeout implements Runnable {
    final CalandarBySport owner;

    CalandarBySportTimeout(final CalandarBySport owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.hasData) {
            owner.liveEmpty = true;
            owner.preliveEmpty = true;
            if (owner.liveGroup != null) {
                owner.liveGroup.setLoading(false);
            }
            if (owner.preliveGroup != null) {
                owner.preliveGroup.setLoading(false);
            }
            if (owner.listAdapter != null) {
                owner.listAdapter.setGroupList(owner.generateEmptyGroups(), true);
            }
            owner.updateEmptyView();
        }
    }
}
