/*
 * Owns the continuous query for last-minute markets and passes its cursor updates, sync status
 * changes, no-data timeouts and retries to a single listener, each carrying this manager's index.
 * The controller is created and subscribed in the constructor. start and stop act on it under the
 * instance lock, and release unsubscribes and forgets it. After release, start and stop fail their
 * null checks.
 */
package com.brabetor.android.screen.home.streams;

import android.database.Cursor;

import com.brabetor.android.application.MotwinFacade;
import com.brabetor.android.screen.home.ContinuousQueryListener;
import com.brabetor.android.screen.home.query.HomeQueries;
import com.brabetor.android.screen.markets.query.NoDataSyncCallback;
import com.google.common.base.Preconditions;
import com.motwin.android.exception.ExceptionContainer;
import com.motwin.android.log.Logger;
import com.motwin.android.streamdata.ContinuousQueryController;
import com.motwin.android.streamdata.Query;

public class LastMinuteCqManager extends NoDataSyncCallback {

    private ContinuousQueryController cqController;
    private ContinuousQueryListener callback;
    /**
     * Identifies this stream in every listener call.
     */
    private int index;

    public LastMinuteCqManager(int index) {
        this.index = index;
        createController();
    }


    /**
     * Builds the controller for the last-minute markets query and subscribes this object to it.
     */
    private void createController() {
        Query query = HomeQueries.lastMinuteMarketsQuery();
        cqController = MotwinFacade.getContinuousQueryFactory().newContinuousQueryController(query);
        cqController.addListener(this);
    }

    /**
     * Starting happens only from the STOPPED status, so repeated calls are no-ops; any exception
     * is logged and swallowed.
     */
    public synchronized void start() {
        Preconditions.checkNotNull(cqController, "ContinousQueryController cannot be null at this stage");
        try {
            if (cqController.getStatus() == ContinuousQueryController.SyncStatus.STOPPED)
                cqController.start();
        } catch (Exception e) {
            Logger.e("Cannot start Cq LastMinute");
        }
    }

    /**
     * Stops only a controller that is not already STOPPED; errors are logged, never thrown.
     */
    public synchronized void stop() {
        Preconditions.checkNotNull(cqController, "ContinousQueryController cannot be null at this stage");
        try {
            if (cqController.getStatus() != ContinuousQueryController.SyncStatus.STOPPED)
                cqController.stop();
        } catch (Exception e) {
            Logger.e("cannot stop lastMinute CQ");
        }
    }

    @Override
    public void continuousQueryExceptionCaught(ContinuousQueryController continuousQueryController, ExceptionContainer exceptionContainer) {
        // Errors are ignored for this stream.
    }

    @Override
    public void continuousQuerySyncStatusChanged(ContinuousQueryController continuousQueryController, ContinuousQueryController.SyncStatus syncStatus) {
        // The base class sees the new status before the listener does.
        super.continuousQuerySyncStatusChanged(continuousQueryController, syncStatus);
        if (callback != null) {
            callback.onSyncStatusChanged(index, continuousQueryController, syncStatus);
        }
    }

    @Override
    public void onNoData() {
        // Nothing to do here.
    }

    @Override
    public void onNoDataTimeout() {
        if (callback != null) {
            callback.onNoData(index);
        }
    }

    @Override
    public void handleCursor(ContinuousQueryController continuousQueryController, Cursor cursor) {
        if (callback != null) {
            callback.onDataChanged(index, continuousQueryController, cursor);
        }
    }

    public void setCallback(ContinuousQueryListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSyncRetry() {
        if (callback != null) {
            callback.continuousQueryDidTimeOut(index);
        }

    }

    /**
     * Only removes this listener and nulls the field; the controller is left in whatever status it
     * had.
     */
    public void release() {
        if (cqController != null) {
            cqController.removeListener(this);
        }
        cqController = null;
    }


}
