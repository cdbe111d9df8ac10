/*
 * Receives updates from one continuous query and forwards them to the MarketDataListener
 * registered for its match id in a PreliveCqService singleton. A non-empty cursor goes to
 * onQueryDataChanged along with the query type. An empty cursor, once the controller is in sync,
 * is handled like a no-data timeout, which calls onPositionSelected with the type.
 */
package com.brabetor.android.screen.markets.prelive.cq.service;

import android.database.Cursor;

import com.brabetor.android.screen.markets.MarketDataListener;
import com.brabetor.android.screen.markets.query.NoDataSyncCallback;
import com.google.common.base.Preconditions;
import com.motwin.android.exception.ExceptionContainer;
import com.motwin.android.log.Logger;
import com.motwin.android.streamdata.ContinuousQueryController;

import java.util.Map;

public class PreliveCqListener extends NoDataSyncCallback {

    private final Integer cqType;

    private final PreliveCqService service;

    private final Integer matchId;

    public PreliveCqListener(Integer aCqType, Integer aMatchId) {

        Preconditions.checkNotNull(aCqType, "Cq identifier cannot be null at thsi stage");

        Preconditions.checkNotNull(aMatchId, "MatchId cannot be null");

        cqType = aCqType;

        matchId = aMatchId;

        // Type 0 resolves to the all-markets singleton and any other value to the match-markets
        // one. The MarketDataListener must be registered on that same singleton, because
        // handleCursor does nothing for a match id that is missing from its listener map.
        service = aCqType == 0 ? AllMatchMarketCqService.getInstance() : MatchMarketCqService.getInstance();

    }

    @Override
    public void onNoDataTimeout() {

        Map<Integer, MarketDataListener> lListeners = service.getListeners();

        if (lListeners.containsKey(matchId) && (lListeners.get(matchId) != null)) {
            lListeners.get(matchId).onPositionSelected(cqType);
        }

    }

    @Override
    public void handleCursor(ContinuousQueryController controller, Cursor cursor) {
        if (cursor != null && cursor.getCount() > 0) {
            Map<Integer, MarketDataListener> lListeners = service.getListeners();
            if (lListeners.containsKey(matchId)) {

                lListeners.get(matchId).onQueryDataChanged(cqType, controller, cursor);
                Logger.i("PreliveMachMarketCqService","FragState: dataChanged %s", matchId);
            }
        } else if (cursor != null && cursor.getCount() == 0 && controller.getStatus() == ContinuousQueryController.SyncStatus.IN_SYNC) {
            onNoDataTimeout();
        } else { // cursor is null;
            Logger.i("PreliveMachMarketCqService","FragState: dataChanged is null %s", matchId);
        }

    }

    @Override
    public void onSyncRetry() {
    }

    @Override
    public void onNoData() {

    }

    @Override
    public void continuousQueryExceptionCaught(ContinuousQueryController controller, ExceptionContainer exceptionType) {

    }
    
}
