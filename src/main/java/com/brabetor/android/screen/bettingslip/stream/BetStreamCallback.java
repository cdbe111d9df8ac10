package com.brabetor.android.screen.bettingslip.stream;

import android.database.Cursor;

import com.motwin.android.streamdata.ContinuousQueryController;

/**
 * Interface comment. Implemented by the slip UI and set on BettingSlipStreamManager. Both calls
 * come from the per-bet stream listener, for each update.
 */
public interface BetStreamCallback {

  /**
   * Callback method notifying the visual interested components that the Cursor data has been updated. The cursor data must be interpreted now.
   * 
   * 
   * @param selectionId
   * @param cursor
   */
  public void onBetDataChanged(final Integer selectionId, final Cursor cursor);

  /**
   * Callback method notifying the visual interested components that the sync status has been changed
   * 
   * 
   * @param mqc
   * @param syncStatus
   */
  public void onSyncStatusChanged(ContinuousQueryController mqc, ContinuousQueryController.SyncStatus syncStatus);

}
