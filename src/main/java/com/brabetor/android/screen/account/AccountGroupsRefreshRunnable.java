/*
 * Runnable that rebuilds the account sections with buildSections and hands them to the activity's
 * list adapter through setGroupList with true.
 */
package com.brabetor.android.screen.account;

class AccountGroupsRefreshRunnable implements Runnable {
    final AccountActivity activity;
    AccountGroupsRefreshRunnable( AccountActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listAdapter.setGroupList( activity.buildSections(), true );
    }
}
