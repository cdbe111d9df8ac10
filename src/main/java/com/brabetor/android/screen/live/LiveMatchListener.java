/*
 * Callbacks for a live-match continuous query: data changes with the controller and cursor,
 * sync-status changes, timeout, no data, and no match at all. Every callback except noMatch
 * carries an int request code.
 */
package com.brabetor.android.screen.live;

import android.database.Cursor;

import com.motwin.android.streamdata.ContinuousQueryController;

public interface LiveMatchListener {

    public abstract void onDataChanged(final int requestCode,
                                       final ContinuousQueryController controller, final Cursor c);

    public abstract void onSyncStatusChanged(final int requestCode,
                                             final ContinuousQueryController controller, final ContinuousQueryController.SyncStatus status);

    public abstract void continuousQueryDidTimeOut(final int requestCode);

    public void onNoData(final int requestCode);

    public void noMatch();
}
