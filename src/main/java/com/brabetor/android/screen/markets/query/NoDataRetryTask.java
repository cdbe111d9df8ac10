/*
 * A Runnable that NoDataSyncCallback posts after each OUT_OF_SYNC; when it runs, it calls the
 * owner's onSyncRetry.
 */
package com.brabetor.android.screen.markets.query;

class NoDataRetryTask implements Runnable {
    final NoDataSyncCallback owner;

    NoDataRetryTask(final NoDataSyncCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.onSyncRetry();
    }

}
