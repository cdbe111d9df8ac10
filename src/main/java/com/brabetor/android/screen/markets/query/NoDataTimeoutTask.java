package com.brabetor.android.screen.markets.query;

import com.motwin.android.streamdata.ContinuousQueryController;

/**
 * Posted by NoDataSyncCallback for its no-data delay. When run, it reports the timeout to the
 * owner.
 */
class NoDataTimeoutTask implements Runnable {
    final NoDataSyncCallback owner;
    private final ContinuousQueryController controller;

    NoDataTimeoutTask(
            final NoDataSyncCallback owner,
            final ContinuousQueryController aAcquisitionController) {
        this.owner = owner;
        this.controller = aAcquisitionController;
    }

    @Override
    public void run() {

        if (controller.getStatus() == ContinuousQueryController.SyncStatus.STOPPED) {
            // noData worker must be cancled before this step
            return;
        }
        // Reached only while the controller is not stopped.
        owner.onNoDataTimeout();
    }

}
