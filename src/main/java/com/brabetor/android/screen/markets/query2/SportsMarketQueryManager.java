/*
 * Runs one continuous query for a sport's markets and relays its events to a single
 * ContinuousQueryListener. The constructor builds the query, creates the grouping cache and
 * controller, and registers this object on the controller; start and stop then toggle the
 * controller. Each non-empty cursor reaching handleCursor is grouped into the cache before the
 * listener is told, and getCursors exposes the grouped result. Set the listener before starting,
 * because cursors that arrive while none is set are dropped.
 */
package com.brabetor.android.screen.markets.query2;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.util.Log;

import com.brabetor.android.application.MotwinFacade;
import com.brabetor.android.screen.markets.ContinuousQueryListener;
import com.brabetor.android.screen.markets.query.NoDataSyncCallback;
import com.brabetor.android.screen.markets.cursor.MarketCursorGrouper;
import com.brabetor.android.screen.markets.cursor.MarketQueryFactory;
import com.google.common.base.Preconditions;
import com.motwin.android.exception.ExceptionContainer;
import com.motwin.android.streamdata.ContinuousQueryController;
import com.motwin.android.streamdata.ContinuousQueryController.SyncStatus;
import com.motwin.android.streamdata.Query;

import java.util.Map;

public class SportsMarketQueryManager extends NoDataSyncCallback {

    public static final String TAG2 = SportsMarketQueryManager.class.getSimpleName();

    private ContinuousQueryController queryController;
    private ContinuousQueryListener listener;
    private MarketCursorGrouper cache;

    public SportsMarketQueryManager(Integer sportId) {
        Log.i(TAG2, " create SportsCQManager");
        initialize(sportId);
    }

    private void initialize(Integer sportId) {
        Query query = MarketQueryFactory.buildQuery(sportId);
        cache = new MarketCursorGrouper();
        // Registration has to follow controller creation so this object receives the sync, cursor
        // and no-data callbacks.
        queryController = MotwinFacade.getContinuousQueryFactory().newContinuousQueryController(query);
        queryController.addListener(this);
    }

    /**
     * Starts only from STOPPED, so repeated calls do nothing. It is synchronized with stop, so a
     * status check and the transition that follows cannot interleave with the other method.
     */
    public synchronized void start() {
        Preconditions.checkNotNull(queryController, "ContinousQueryController cannot be null at this stage");
        if (queryController.getStatus() == SyncStatus.STOPPED) {
            queryController.start();
            Log.i(TAG2, "mLocalContinuousQueryController is started ");
        }
    }

    /**
     * Stops the controller from any status other than STOPPED.
     */
    public synchronized void stop() {
        Preconditions.checkNotNull(queryController, "ContinousQueryController cannot be null at this stage");
        if (queryController.getStatus() != SyncStatus.STOPPED) {
            queryController.stop();
            Log.i(TAG2, "mLocalContinuousQueryController is stopped ");
        }
    }

    @Override
    public void continuousQueryExceptionCaught(ContinuousQueryController controller, ExceptionContainer container) {

    }

    @Override
    public void continuousQuerySyncStatusChanged(ContinuousQueryController controller, SyncStatus status) {
        // The parent's handling runs before the listener hears about the new status.
        super.continuousQuerySyncStatusChanged(controller, status);
        if (listener != null) {
            listener.onSyncStatusChanged(controller, status);
        }
    }

    @Override
    public void onNoData() {

    }

    @Override
    public void onNoDataTimeout() {
        if (listener != null) {
            listener.noData();
        }
    }

    /**
     * Returns the cache's grouped cursors keyed by integer. Only handleCursor fills them.
     */
    public Map<Integer, MatrixCursor> getCursors() {
        return cache.getGroupedCursors();
    }

    public void setListener(ContinuousQueryListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleCursor(ContinuousQueryController controller, Cursor cursor) {
        // A null or empty cursor, or a missing listener, skips both caching and notification, so
        // the cache keeps its previous groups.
        if (cursor != null && cursor.getCount() > 0 && listener != null) {
            cache.groupByMarket(cursor);
            listener.onCompetitionPahseMarketDataChanged(controller, cursor);
        }
    }

    @Override
    public void onSyncRetry() {
        // A sync retry is reported to the listener as a timeout.
        if (listener != null) {
            listener.continuousQueryDidTimeOut();
        }
    }

}
