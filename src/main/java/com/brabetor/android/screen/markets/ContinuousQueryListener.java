/*
 * Callbacks for a continuous query feeding competition-phase markets: new cursor data, a change of
 * sync status, a timeout, and a report of no data.
 */
package com.brabetor.android.screen.markets;

import android.database.Cursor;

import com.motwin.android.streamdata.ContinuousQueryController;

public interface ContinuousQueryListener {
    void onCompetitionPahseMarketDataChanged(final ContinuousQueryController controller, final Cursor cursor);

    void onSyncStatusChanged(final ContinuousQueryController controller,
                             final ContinuousQueryController.SyncStatus status);

    void continuousQueryDidTimeOut();

    void noData();
}
