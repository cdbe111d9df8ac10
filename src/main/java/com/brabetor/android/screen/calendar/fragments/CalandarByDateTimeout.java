/*
 * Fires when the by-date screen stops waiting for data. If nothing has arrived, it marks both
 * sections empty, clears their loading state, installs the empty group list and refreshes the
 * empty message, skipping any part not yet built.
 */
package com.brabetor.android.screen.calendar.fragments;

class CalandarByDateTimeout implements Runnable {
    final CalandarByDate owner;

    CalandarByDateTimeout(final CalandarByDate owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.hasData) {
            owner.liveEmpty = true;
            owner.preLiveEmpty = true;
            if (owner.liveGroup != null) {
                owner.liveGroup.setLoading(false);
            }
            if (owner.preLiveGroup != null) {
                owner.preLiveGroup.setLoading(false);
            }
            if (owner.listAdapter != null) {
                owner.listAdapter.setGroupList(owner.getEmptyGroups(), false);
            }
            owner.updateEmptyView();
        }
    }
}
