/*
 * Keeps one manager per process that runs a continuous query for closure reasons of a given type
 * in the current locale, and hands each non-empty result cursor to a single listener. The
 * activities call startQuery and registerListener in onResume, then stopQuery and
 * unregisterListener in onPause, then destroy in onDestroy. The latest cursor delivered, empty or
 * not, is kept so getCursor can fill an adapter before new data arrives. destroy clears the
 * singleton, so the next getInstance builds a fresh manager.
 */
package com.brabetor.android.screen.account.closure;

import android.database.Cursor;
import android.util.Log;

import com.brabetor.android.application.MotwinFacade;
import com.brabetor.android.model.M;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.motwin.android.exception.ExceptionContainer;
import com.motwin.android.streamdata.ContinuousQueryController;
import com.motwin.android.streamdata.Query;

import java.util.ArrayList;
import java.util.List;

public class ClosureReasonManager {

    private static final String TAG = ClosureReasonManager.class.getSimpleName();

    private ContinuousQueryController queryController;
    /**
     * Last cursor received from the query callback, stored even when empty; null until the first
     * delivery.
     */
    private Cursor cursor;

    /**
     * Only one listener is held; registering another replaces it.
     */
    private ClosureReasonListener listener;

    public interface ClosureReasonListener {
        void onAccountClosureReasonDataChanged(Cursor cursor);
    }

    /**
     * Built once when the class loads. It selects every column of the reasons entity, filters on
     * type and localeId bound in that order, and sorts by reasonId ascending so rows keep a stable
     * order.
     */
    private static final String reasonQuery = String.format("SELECT * FROM %s " +
                    "WHERE %s =? and %s =? ORDER BY %s ASC",
                M.MyAccountUserReasonsTable.entityName(),
                "type",
                "localeId",
                "reasonId");

    private static ClosureReasonManager instance;
    
    /**
     * Lazily created with no locking; after destroy a new instance is made here.
     */
    public static ClosureReasonManager getInstance() {
        if (instance == null) instance = new ClosureReasonManager();
        return instance;
    }

    /**
     * The argument is bound as the type filter, "DEF" or "TEMP" in the activities. Each call
     * builds a new controller and overwrites the field, so stopQuery only reaches the latest one.
     */
    public void startQuery(String TEMP_DEF_TYPE) {
        final List<Object> params = new ArrayList<>();
        params.add(TEMP_DEF_TYPE);
        // The locale id is added second to match the second placeholder of reasonQuery.
        params.add(GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId());
        this.queryController =
                MotwinFacade.getContinuousQueryFactory().newContinuousQueryController(new Query(reasonQuery, params));

        this.queryController.addListener(new ReasonQueryCallback());
        // Only a stopped controller is started.
        if (queryController != null && queryController.getStatus() == ContinuousQueryController.SyncStatus.STOPPED) {
            queryController.start();
            Log.i(TAG, "startDisablingAccount");
        }
    }

    public void stopQuery() {
        // Any status other than STOPPED counts as running and is stopped.
        if (queryController != null && queryController.getStatus() != ContinuousQueryController.SyncStatus.STOPPED) {
            queryController.stop();
            Log.i(TAG, "stopDisablingAccount");
        }
    }

    public void registerListener(ClosureReasonListener listener) {
        this.listener = listener;
        Log.i(TAG, "registerListener");
    }

    public void unregisterListener() {
        this.listener = null;
        Log.i(TAG, "unRegisterListener");
    }


    /**
     * Drops the singleton and references without stopping the query; the activities call stopQuery
     * in onPause before reaching this.
     */
    public void destroy() {
        Log.i(TAG, "Destroy");
        instance = null;
        this.queryController = null;
        this.listener = null;
    }

    public Cursor getCursor() {
        return this.cursor;
    }

    public class ReasonQueryCallback implements ContinuousQueryController.Callback {
        @Override
        public void continuousQueryExceptionCaught(ContinuousQueryController controller, ExceptionContainer container) {
        }

        @Override
        public void continuousQueryDataChanged(ContinuousQueryController controller, Cursor cursor) {
            Log.i(TAG, "onAccountClosureReasonDataChanged with " + cursor);
            // The listener is read once into a local, so the null check and the call use the same
            // reference.
            final ClosureReasonListener current = listener;
            // Null or empty cursors are not forwarded, so an attached adapter keeps showing its
            // previous rows.
            if (current != null && cursor != null && cursor.getCount() > 0) {
                current.onAccountClosureReasonDataChanged(cursor);
                Log.i(TAG, "onAccountClosureReasonDataChanged : " + cursor.getCount());
                Log.i(TAG, "onAccountClosureReasonDataChanged with " + controller.getStatus().toString());
            }
            // The cursor is stored whether or not a listener was notified, so getCursor always
            // returns the latest result.
            ClosureReasonManager.this.cursor = cursor;
        }

        @Override
        public void continuousQuerySyncStatusChanged(ContinuousQueryController controller, ContinuousQueryController.SyncStatus status) {
            Log.i(TAG, "onAccountClosureReasonDataChanged  continuousQuerySyncStatusChanged with " + status.toString());
        }
    }
}
