/*
 * Runnable that rebuilds the account sections with buildSections and replaces the list adapter's
 * groups through setGroupList with true.
 */
package com.brabetor.android.screen.account;

class GroupsRefreshRunnable implements Runnable {
    final AccountActivity activity;

    GroupsRefreshRunnable( AccountActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listAdapter.setGroupList( activity.buildSections(), true );
    }
}
