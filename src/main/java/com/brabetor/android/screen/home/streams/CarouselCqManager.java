/*
 * Keeps one continuous query for the home screen's article list running and relays its events,
 * tagged with this manager's index, to a single ContinuousQueryListener. The constructor builds
 * the controller and subscribes this object to it. start and stop then drive that controller, and
 * each event it raises reaches the listener only while a callback is set. release unsubscribes and
 * drops the controller, after which start, stop, isInSync and restart throw from their null
 * checks. restart swaps in a fresh controller for the same query and starts it.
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

public class CarouselCqManager extends NoDataSyncCallback {

    private ContinuousQueryController cqController;
    private ContinuousQueryListener callback;
    /**
     * Passed with every listener call so that one listener can tell several managers apart.
     */
    private int index;

    /**
     * Last definite sync state seen by isInSync; it stays false until IN_SYNC is first observed.
     */
    private boolean inSync = false;

    public CarouselCqManager(int index) {
        this.index = index;
        createController();
    }


    /**
     * Also called by restart, so each call yields a new controller with this object already
     * registered; the previous controller must be unsubscribed beforehand.
     */
    private void createController() {
        Query query = HomeQueries.articlesQuery();
        cqController = MotwinFacade.getContinuousQueryFactory().newContinuousQueryController(query);
        cqController.addListener(this);
    }

    /**
     * The controller is started only when it reports STOPPED, so a second call while it is running
     * does nothing; any exception it throws is logged and not rethrown.
     */
    public synchronized void start() {
        Preconditions.checkNotNull(cqController, "ContinousQueryController cannot be null at this stage");
        try {
            if (cqController.getStatus() == ContinuousQueryController.SyncStatus.STOPPED)
                cqController.start();
        } catch (Exception e) {
            Logger.e("cannot Start Carrousel CQ");
        }
    }

    /**
     * Stops the controller whenever its status is anything but STOPPED; failures are only logged.
     */
    public synchronized void stop() {
        Preconditions.checkNotNull(cqController, "ContinousQueryController cannot be null at this stage");
        try {
            if (cqController.getStatus() != ContinuousQueryController.SyncStatus.STOPPED)
                cqController.stop();
        } catch (Exception e) {
            Logger.e("cannot stop Carrousel CQ");
        }
    }

    @Override
    public void continuousQueryExceptionCaught(ContinuousQueryController continuousQueryController, ExceptionContainer exceptionContainer) {
        Logger.e("Error", "CQ error %s, with Exeption %s", continuousQueryController, exceptionContainer);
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
        if (cursor != null)
            Logger.i("CarouselCqManager", "Receiving CQ change for Carousel with status %s and count %s", continuousQueryController.getStatus(), cursor.getCount());
        else
            Logger.i("CarouselCqManager", "Receiving CQ change for Carousel with status %s for null ", continuousQueryController.getStatus());

        if (callback != null) {
            callback.onDataChanged(index, continuousQueryController, cursor);
        }
    }

    @Override
    public void continuousQuerySyncStatusChanged(ContinuousQueryController continuousQueryController, ContinuousQueryController.SyncStatus status) {
        // The base class handles the status first, then the listener is told.
        super.continuousQuerySyncStatusChanged(continuousQueryController, status);
        if (callback != null) {
            callback.onSyncStatusChanged(index, continuousQueryController, status);
        }
    }


    /**
     * Only IN_SYNC and OUT_OF_SYNC update the cached flag; any other status returns the previous
     * answer, so IN_SYNC followed by STOPPED still returns true.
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
     * The controller is only unsubscribed, not stopped; a second call finds the field null and
     * just reassigns null.
     */
    public void release() {
        if (cqController != null) {
            cqController.removeListener(this);
        }
        cqController = null;
    }

    /**
     * stop runs before unsubscribing so the old controller is halted, then a new one for the same
     * query replaces it and is started; after release, this throws from the null check in stop.
     */
    public void restart() {
        stop();
        cqController.removeListener(this);
        createController();
        start();
    }
}
