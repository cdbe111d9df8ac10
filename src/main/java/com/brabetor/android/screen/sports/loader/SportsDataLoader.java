package com.brabetor.android.screen.sports.loader;

import android.database.Cursor;
import android.database.MatrixCursor;

import com.brabetor.android.application.MotwinFacade;
import com.brabetor.android.model.M;
import com.brabetor.android.screen.live.team.LiveMarketsRepository;
import com.brabetor.android.screen.markets.query.NoDataSyncCallback;
import com.brabetor.android.screen.sports.ContinuousQueryListener;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.google.common.collect.ImmutableList;
import com.motwin.android.exception.ExceptionContainer;
import com.motwin.android.log.Logger;
import com.motwin.android.streamdata.ContinuousQueryController;
import com.motwin.android.streamdata.ContinuousQueryController.SyncStatus;
import com.motwin.android.streamdata.Query;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs the continuous query of the competition phases of every sport and keeps its rows grouped
 * in one MatrixCursor per sport id, in query order.
 */
public class SportsDataLoader extends NoDataSyncCallback {

    public static final String TAG = SportsDataLoader.class.getSimpleName();

    /**
     * One placeholder, the locale id. Sports come in their position order, and so do the
     * competition phases of a sport.
     */
    private static final String QUERY_SQL = String.format(
            "SELECT * FROM %s WHERE %s = ? ORDER BY %s , %s",
            M.SB1CompetitionPhasesTable.entityName(), "localeId", "sportPosition", "competitionPhasePosition");

    private final ContinuousQueryController queryController;
    private ContinuousQueryListener listener;
    private Map<Integer, MatrixCursor> sportCursors = new LinkedHashMap<Integer, MatrixCursor>();

    /**
     * The query is built here, but nothing is fetched until start() is called.
     */
    public SportsDataLoader() {
        Query query = new Query(QUERY_SQL,
                ImmutableList.<Object>of(GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId()));
        queryController = MotwinFacade.getContinuousQueryFactory().newContinuousQueryController(query);
        queryController.addListener(this);
    }

    public void setListener(ContinuousQueryListener aListener) {
        listener = aListener;
    }

    /**
     * Starts only from STOPPED, so a repeated call does not restart a running query.
     */
    public synchronized void start() {
        if (queryController.getStatus() == SyncStatus.STOPPED) {
            queryController.start();
            Logger.i(TAG, "sports query started");
        }
    }

    public synchronized void stop() {
        if (queryController.getStatus() != SyncStatus.STOPPED) {
            queryController.stop();
            Logger.i(TAG, "sports query stopped");
        }
    }

    /**
     * Stops the query and detaches this loader and its listener. The sport cursors stay with the
     * adapters they were handed to.
     */
    public synchronized void release() {
        stop();
        queryController.removeListener(this);
        listener = null;
    }

    /**
     * The rows of the last result, one cursor per sport id (columns of the query, sportCaption and
     * sportId among them).
     */
    public synchronized Map<Integer, MatrixCursor> getSportCursors() {
        return sportCursors;
    }

    @Override
    public void handleCursor(ContinuousQueryController controller, Cursor cursor) {
        Map<Integer, MatrixCursor> grouped = new LinkedHashMap<Integer, MatrixCursor>();
        if (cursor.moveToFirst()) {
            String[] columnNames = cursor.getColumnNames();
            int sportIdIndex = cursor.getColumnIndex("sportId");
            do {
                Integer sportId = Integer.valueOf(cursor.getInt(sportIdIndex));
                MatrixCursor sportCursor = grouped.get(sportId);
                if (sportCursor == null) {
                    sportCursor = new MatrixCursor(columnNames);
                    grouped.put(sportId, sportCursor);
                }
                sportCursor.addRow(LiveMarketsRepository.readRow(cursor, columnNames.length));
            } while (cursor.moveToNext());
        }
        synchronized (this) {
            sportCursors = grouped;
        }
        if (listener != null) {
            listener.onSportListDataChanged(controller, cursor);
        }
    }

    @Override
    public void continuousQuerySyncStatusChanged(ContinuousQueryController controller, SyncStatus status) {
        super.continuousQuerySyncStatusChanged(controller, status);
        if (listener != null) {
            listener.onSyncStatusChanged(controller, status);
        }
    }

    @Override
    public void continuousQueryExceptionCaught(ContinuousQueryController controller, ExceptionContainer container) {
        Logger.w(TAG, "sports query failed");
    }

    @Override
    public void onNoDataTimeout() {
        if (listener != null) {
            listener.noData();
        }
    }

    @Override
    public void onNoData() {
    }

    @Override
    public void onSyncRetry() {
        if (listener != null) {
            listener.continuousQueryDidTimeOut();
        }
    }
}
