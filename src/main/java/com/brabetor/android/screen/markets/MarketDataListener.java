/*
 * Callbacks for a paged market view: one when a page position is selected, one when the query data
 * for a position changes.
 */
package com.brabetor.android.screen.markets;

import android.database.Cursor;

import com.motwin.android.streamdata.ContinuousQueryController;

public interface MarketDataListener {
        void onPositionSelected(int position);

        void onQueryDataChanged(final int position, final ContinuousQueryController controller, final Cursor cursor);

}
