/*
 * Runs one continuous ranking query and relays its events to a single ContinuousQueryCallback,
 * tagging each with the ownerId given at construction so a listener can tell several controllers
 * apart. The constructor builds the query and registers this object on the controller, and start
 * and stop then drive it. Events that arrive while no listener is set are dropped, and exceptions
 * reported by the controller are ignored.
 */
package com.brabetor.android.screen.specialevent.ranking;

import android.database.Cursor;

import com.brabetor.android.application.MotwinFacade;
import com.brabetor.android.screen.markets.query.NoDataSyncCallback;
import com.brabetor.android.screen.specialevent.ContinuousQueryCallback;
import com.google.common.base.Preconditions;
import com.motwin.android.exception.ExceptionContainer;
import com.motwin.android.streamdata.ContinuousQueryController;
import com.motwin.android.streamdata.Query;

public class RankingSyncController extends NoDataSyncCallback {
    private final int ownerId;
    private final ContinuousQueryController controller;

    private ContinuousQueryCallback listener;

    /**
     * comepId is passed straight to RankingQueryFactory as the competition id; the controller is
     * created here but not started.
     */
    public RankingSyncController(int ownerId, Integer comepId) {
        this.ownerId = ownerId;
        Query query = RankingQueryFactory.createQuery(comepId);
        controller = MotwinFacade.getContinuousQueryFactory().newContinuousQueryController(query);
        controller.addListener(this);
    }

    public synchronized void start() {
        Preconditions.checkNotNull(controller, "ContinousQueryController cannot be null at this stage");
        // Starting only from STOPPED makes repeated start calls harmless; stop mirrors this by
        // acting only when the status is not STOPPED.
        if (controller.getStatus() == ContinuousQueryController.SyncStatus.STOPPED) {
            controller.start();
        }
    }

    public synchronized void stop() {
        Preconditions.checkNotNull(controller, "ContinousQueryController cannot be null at this stage");
        if (controller.getStatus() != ContinuousQueryController.SyncStatus.STOPPED) {
            controller.stop();
        }
    }

    @Override
    public void continuousQueryExceptionCaught(ContinuousQueryController continuousQueryController, ExceptionContainer exceptionContainer) {
    }

    @Override
    public void continuousQuerySyncStatusChanged(ContinuousQueryController controller, ContinuousQueryController.SyncStatus syncStatus) {
        // The superclass handler runs before the listener is told of the new status.
        super.continuousQuerySyncStatusChanged(controller, syncStatus);
        if (listener != null) {
            listener.onSyncStatusChanged(ownerId, controller, syncStatus);
        }
    }

    @Override
    public void onNoData() {
    }

    /**
     * The no-data timeout, not onNoData, is what reaches the listener as onNoData.
     */
    @Override
    public void onNoDataTimeout() {
        if (listener != null) {
            listener.onNoData(ownerId);
        }
    }

    @Override
    public void handleCursor(ContinuousQueryController continuousQueryController, Cursor cursor) {
        if (listener != null) {
            listener.onDataChanged(ownerId, continuousQueryController, cursor);
        }
    }

    /**
     * A sync retry is reported to the listener as a timeout.
     */
    @Override
    public void onSyncRetry() {
        if (listener != null) {
            listener.continuousQueryDidTimeOut(ownerId);
        }
    }

    public void setListener(ContinuousQueryCallback listener) {
        this.listener = listener;
    }

}
