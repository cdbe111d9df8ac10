package com.brabetor.android.screen.markets.query;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.motwin.android.log.Logger;
import com.motwin.android.streamdata.ContinuousQueryController;

/**
 * Turns the sync status of a continuous query into no-data events. A timeout fires when
 * OUT_OF_SYNC arrives before any rows. A retry fires after the same delay. onNoData fires when the
 * sync stops.
 */
public abstract class NoDataSyncCallback implements ContinuousQueryController.Callback {
    private static final String TAG = NoDataSyncCallback.class.getSimpleName();

    private final Handler handler;

    private Runnable timeoutTask;

    private Runnable retryTask;

    private final int noDataTimeoutMillis;

    private boolean hasData = false;

    /**
     * Build the callback with a default 20s time out
     */
    public NoDataSyncCallback() {
        // 20000 ms = 20 s, used as both the timeout delay and the retry delay.
        this(20000);
    }

    public NoDataSyncCallback(final int noDataTimeoutMillis) {
        this.noDataTimeoutMillis = noDataTimeoutMillis;
        // Bound to the main looper, so the posted tasks, and the callbacks they call, run on the
        // UI thread whatever thread reports the status.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void continuousQuerySyncStatusChanged(
            final ContinuousQueryController aAcquisitionController,
            final ContinuousQueryController.SyncStatus aStatus) {
        switch (aStatus) {
            case OUT_OF_SYNC:
                Logger.i(TAG, " ContinuousQueryCallbacknoData OUT_OF_SYNC ");
                final int timeoutInMillis = noDataTimeoutMillis;

                // trigger timeout task
                if (timeoutTask == null && !hasData) {
                    // timeoutTask is never reset to null, so each instance schedules at most one
                    // timeout. None is scheduled once rows have arrived.
                    timeoutTask = new NoDataTimeoutTask(this,
                            aAcquisitionController);
                    handler.postDelayed(timeoutTask, timeoutInMillis);
                }
                // trigger retry task
                if (retryTask != null) {
                    handler.removeCallbacks(retryTask);
                }
                retryTask = new NoDataRetryTask(this);
                // Posted on every OUT_OF_SYNC, even when data is present. A retry still pending is
                // removed first, so only the latest one can fire and IN_SYNC and STOPPED remove it.
                handler.postDelayed(retryTask, timeoutInMillis);
                break;
            case IN_SYNC:
                Logger.i(TAG, " ContinuousQueryCallbacknoData IN_SYNC ");
                // remove timeout and retry task
                if (timeoutTask != null) {
                    handler.removeCallbacks(timeoutTask);
                }
                if (retryTask != null) {
                    handler.removeCallbacks(retryTask);
                }
                break;
            case STOPPED:
                Logger.i(TAG, " ContinuousQueryCallbacknoData STOPPED ");
                // remove timeout and retry task
                if (timeoutTask != null) {
                    handler.removeCallbacks(timeoutTask);
                }
                if (retryTask != null) {
                    handler.removeCallbacks(retryTask);
                }

                // Called on every STOPPED, whether or not rows were ever received.
                onNoData();

                break;
            default:
                break;
        }
    }

    @Override
    public void continuousQueryDataChanged(
            ContinuousQueryController aAcquisitionController, Cursor aCursor) {
        Logger.i(TAG,
                "ContinuousQueryCallbacknoData continuousQueryDataChanged ");

        // rows arrived: remove the timeout task
        if (aCursor != null && aCursor.getCount() > 0) {
            hasData = true;
            if (timeoutTask != null) {
                handler.removeCallbacks(timeoutTask);
            }

            handleCursor(aAcquisitionController, aCursor);
            Logger.i(TAG,
                    " ContinuousQueryCallbacknoData continuousQueryDataChanged hasData :"
                            + hasData + "size" + aCursor.getCount());
        } else if (aCursor != null) {
            hasData = false;
            handleCursor(aAcquisitionController, aCursor);
            Logger.i(TAG,
                    " ContinuousQueryCallbacknoData continuousQueryDataChanged hasData :"
                            + hasData);

        }

    }

    /**
     * @return whether the last data change delivered rows
     */
    public synchronized boolean isHasData() {
        return hasData;
    }

    /**
     * Reached each time the data change to provide your handling logic.
     * @param aAcquisitionController controller of the query
     * @param aCursor the new data, never null
     */
    public abstract void handleCursor(
            ContinuousQueryController aAcquisitionController, Cursor aCursor);

    /**
     * Reached only if we didn't receive data after defined timeout
     */
    public abstract void onNoDataTimeout();

    /**
     * Reached when the sync is stopped
     */
    public abstract void onNoData();

    /**
     * Reached when the sync stayed out of sync for the defined delay
     */
    public abstract void onSyncRetry();
}
