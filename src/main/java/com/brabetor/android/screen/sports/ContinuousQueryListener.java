package com.brabetor.android.screen.sports;

import android.database.Cursor;

import com.motwin.android.streamdata.ContinuousQueryController;

/**
 * Callbacks from the sports data loader. SportsActivity posts its footer changes to the UI thread.
 */
public interface ContinuousQueryListener {

    void onSportListDataChanged(ContinuousQueryController producer, Cursor cursor);
    
    void noData();
    
    void continuousQueryDidTimeOut();
    
    void onSyncStatusChanged(ContinuousQueryController producer, ContinuousQueryController.SyncStatus syncStatus);
}
