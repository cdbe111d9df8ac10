package com.brabetor.android.screen.live.multiplex.cq.controller;

import com.brabetor.android.screen.live.multiplex.MultiplexSportCqCallback;
import com.google.common.base.Preconditions;
import com.motwin.android.streamdata.ContinuousQueryController;
import com.motwin.android.streamdata.ContinuousQueryController.SyncStatus;

/**
 * The continuous query of one sport of the multiplex screen, with the callback that receives its
 * results.
 */
public class SportContinuousQuery {

    private final ContinuousQueryController controller;
    private MultiplexSportCqCallback callback;

    public SportContinuousQuery(ContinuousQueryController controller) {
        Preconditions.checkNotNull(controller, "controller cannot be null");
        this.controller = controller;
    }

    /**
     * Replaces the callback registered on the controller.
     */
    public void setCallback(MultiplexSportCqCallback aCallback) {
        if (callback != null) {
            controller.removeListener(callback);
        }
        callback = aCallback;
        if (callback != null) {
            controller.addListener(callback);
        }
    }

    /**
     * Starts only from STOPPED, so a repeated call does not restart a running query.
     */
    public synchronized void start() {
        if (controller.getStatus() == SyncStatus.STOPPED) {
            controller.start();
        }
    }

    /**
     * Stops the query and detaches the callback.
     */
    public synchronized void stop() {
        if (controller.getStatus() != SyncStatus.STOPPED) {
            controller.stop();
        }
        if (callback != null) {
            controller.removeListener(callback);
            callback = null;
        }
    }
}
