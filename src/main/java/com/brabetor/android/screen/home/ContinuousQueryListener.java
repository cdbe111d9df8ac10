/*
 * Callback contract for continuous queries keyed by an int id: one method gets the controller and
 * a Cursor when data changes, one gets the controller's new sync status, and three get only the id
 * to report an error, no data, or a timeout.
 */
package com.brabetor.android.screen.home;

import android.database.Cursor;

import com.motwin.android.streamdata.ContinuousQueryController;

public abstract interface ContinuousQueryListener {
    public abstract void onDataChanged(int queryId,
                                       ContinuousQueryController controller,
                                       Cursor cursor);

    public abstract void onSyncStatusChanged(int queryId,
                                             ContinuousQueryController controller,
                                             ContinuousQueryController.SyncStatus status);

    public abstract void onError(int p_continuousQueryID);

    public abstract void onNoData(int p_continuousQueryID);

    public abstract void continuousQueryDidTimeOut(int p_continuousQueryID);
}
