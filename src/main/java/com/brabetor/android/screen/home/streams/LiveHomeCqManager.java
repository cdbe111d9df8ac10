/*
 * Drives the continuous query for calendar matches on the home screen and relays every event,
 * tagged with this manager's index, to one listener, including controller errors. The constructor
 * builds the controller and subscribes this object to it. start and stop change its status, and
 * isInSync reads it. restart replaces the controller with a fresh one for the same query and
 * starts it. After release drops the controller, start, stop, isInSync and restart all throw from
 * their null checks.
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

public class LiveHomeCqManager extends NoDataSyncCallback {

    private ContinuousQueryController cqController;
    private ContinuousQueryListener callback;
    /**
     * Reported with each listener call so the receiver can identify this stream.
     */
    private int index;

    /**
     * Cached answer of isInSync, false until IN_SYNC is first seen.
     */
    private boolean inSync = false;

    public LiveHomeCqManager(int index) {
        this.index = index;
        createController();
    }


    /**
     * Used by the constructor and by restart; each call produces a new controller with this object
     * subscribed.
     */
    private void createController() {
        Query query = HomeQueries.calendarMatchesQuery();
        cqController = MotwinFacade.getContinuousQueryFactory().newContinuousQueryController(query);
        cqController.addListener(this);
    }


    /**
     * Starts only from STOPPED, so a call while the controller is running has no effect;
     * exceptions are logged and not propagated.
     */
    public synchronized void start() {
        Preconditions.checkNotNull(cqController, "ContinousQueryController cannot be null at this stage");
        try {
            if (cqController.getStatus() == ContinuousQueryController.SyncStatus.STOPPED)
                cqController.start();
        } catch (Exception e) {
            Logger.e("Cannot start Cq LiveHome");
        }
    }

    /**
     * Stops the controller whenever it is not already STOPPED; failures are only logged.
     */
    public synchronized void stop() {
        Preconditions.checkNotNull(cqController, "ContinousQueryController cannot be null at this stage");
        try {
            if (cqController.getStatus() != ContinuousQueryController.SyncStatus.STOPPED)
                cqController.stop();
        } catch (Exception e) {
            Logger.e("Cannot Stop Cq LiveHome");
        }
    }

    @Override
    public void continuousQueryExceptionCaught(ContinuousQueryController continuousQueryController, ExceptionContainer exceptionContainer) {
        if (callback != null) {
            callback.onError(index);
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

    @Override
    public void continuousQuerySyncStatusChanged(ContinuousQueryController continuousQueryController, ContinuousQueryController.SyncStatus syncStatus) {
        // The base class handles the status change before the listener is notified.
        super.continuousQuerySyncStatusChanged(continuousQueryController, syncStatus);
        if (callback != null) {
            callback.onSyncStatusChanged(index, continuousQueryController, syncStatus);
        }
    }

    /**
     * Only IN_SYNC sets and OUT_OF_SYNC clears the flag; other statuses leave it untouched, so
     * STOPPED after OUT_OF_SYNC still returns false.
     */
    public synchronized boolean isInSync() {
        Preconditions.checkNotNull(cqController, "illegal state mLocalContinuousQueryController cannot be null at this stage");
        if (cqController.getStatus().ordinal() == ContinuousQueryController.SyncStatus.IN_SYNC.ordinal()) {
            inSync = true;
        } else if (cqController.getStatus().ordinal() == ContinuousQueryController.SyncStatus.OUT_OF_SYNC.ordinal()) {
            inSync = false;
        }
        return inSync;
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
     * Unsubscribes but does not stop the controller; a second call just sets the field to null
     * again.
     */
    public void release() {
        if (cqController != null) {
            cqController.removeListener(this);
        }
        cqController = null;
    }

    /**
     * The order matters: the old controller is stopped and unsubscribed before it is replaced, so
     * it no longer reports to this object, and the new one is then started.
     */
    public void restart() {
        stop();
        cqController.removeListener(this);
        createController();
        start();
    }

}
