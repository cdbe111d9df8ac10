/*
 * Runnable that turns off the progress indicator in the account activity's action bar when run.
 */
package com.brabetor.android.screen.account;

class HideProgressRunnable implements Runnable {
    final AccountActivity activity;

    HideProgressRunnable( AccountActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setProgressBarInActionBar( false );
    }
}
