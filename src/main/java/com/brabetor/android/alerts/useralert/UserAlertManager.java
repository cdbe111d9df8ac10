/*
 * Keeps an in-memory copy of the signed-in user's alerts, fed by a continuous query on the
 * user-alerts entity filtered by locale and user id. start creates and starts that query only when
 * a user id exists and no controller is held; stop and restart tear it down. Each data change
 * rebuilds a multimap from "externalId+typeId" keys to alert type ids, then notifies registered
 * listeners. The is...Activated checks answer from that map and return false while it is null.
 * Controller start and stop run under both the object monitor and a ReentrantLock taken with a
 * five-second timeout.
 */
package com.brabetor.android.alerts.useralert;

import android.database.Cursor;
import android.util.Log;

import com.brabetor.android.alerts.model.AddOrRemoveMobileAlertsRequestContent;
import com.brabetor.android.alerts.model.UserAlerte;
import com.brabetor.android.application.MotwinFacade;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.model.M;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.google.common.base.Preconditions;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.motwin.android.exception.ExceptionContainer;
import com.motwin.android.log.Logger;
import com.motwin.android.streamdata.ContinuousQueryController;
import com.motwin.android.streamdata.Query;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Manage all the Continuous Queries about the user alerts table.
 */
public class UserAlertManager {

    /** Class TAG. */
    private static final String TAG = UserAlertManager.class.getSimpleName();

    /** Continuous query to stream all the user's alerts. */
    private static final String QUERY = String.format("SELECT * FROM %s WHERE %s = ? and %s = ? ",
                    M.UserAlerts.entityName(), "localeId", "userId");

    /** The Singleton instance. */
    private static UserAlertManager instance;

    /** The controller. */
    private ContinuousQueryController controller;

    /** The Identification Index of the column contestantExternalId on MotwinDatabase. */
    private int contestantExternalIdIndex;

    /** The Identification Index of the column contestantTypeId on MotwinDatabase. */
    private int contestantTypeIdIndex;

    /** The Identification Index of the column alertTypeId on MotwinDatabase. */
    private int alertTypeIdIndex;

    /** Map to listen each "UserAlerte" change based On Contestant External ID + Contestant Type ID. */
    private Multimap<String, Integer> alertsByContestant;

    /** The listeners. */
    private final List<UserAlertListener> listeners = new ArrayList<UserAlertListener>();

    /** The lock. */
    private final Lock lock = new ReentrantLock();

    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public static UserAlertManager getInstance() {

        if (instance == null) {
            instance = new UserAlertManager();
        }
        return instance;
    }

    /**
     * Private constructor for the singleton.
     */
    private UserAlertManager() {

        // Empty constructor
    }

    /**
     * Leaves the controller, map and listeners as they are.
     */
    public void reset() {

        // Do nothing
    }

    /**
     * Acts only while a user id exists; with no user, the controller is left untouched. Clearing
     * the field afterwards makes the next start build a fresh query with the current locale and
     * user.
     */
    public synchronized void stop() {

        if (AuthenticationManager.getInstance().getUserId() != null) {

            Logger.i(TAG, "stop userAlert Provider");
            stopController();
            controller = null;
        }
    }

    /**
     * Does nothing without a user id or while a controller is already held, so a second call never
     * opens a second query.
     */
    public synchronized void start() {

        if (AuthenticationManager.getInstance().getUserId() != null) {

            if (controller == null) {
                Logger.i(TAG, "userAlertesQueryController is null OK");

                // createController checks the user id again and returns false only when none is
                // present at that moment.
                final boolean canCreate = createController();

                if (canCreate) {
                    startController();
                } else {
                    // Leaving the field null lets a later start try to create the controller
                    // again.
                    controller = null;
                    final IllegalStateException e = new IllegalStateException(
                                    "Cannot create CQ where User Id = null ");
                }

            } else {
                Logger.i(TAG, "Cannot create two CQ, CQ already created and started.");
            }

        }
    }

    /**
     * Starts the controller only when it exists and reports STOPPED; any other status is left
     * alone.
     */
    private synchronized void startController() {

        boolean locked = false;
        try {
            // Waits up to five seconds for the lock. On timeout, tryLock returns false and the
            // start is skipped without a log line; only an interrupt is logged.
            locked = lock.tryLock(5, TimeUnit.SECONDS);
            if (locked) {
                if (controller != null
                                && controller.getStatus() == ContinuousQueryController.SyncStatus.STOPPED) {
                    controller.start();
                    Logger.i(TAG, "start userAlert Provider OK");
                }
            }
        } catch (final InterruptedException e) {
            Logger.e(TAG, "cannot get lock within 5 seconds");
        } finally {
            // Unlocks only when the lock was taken, since unlocking a ReentrantLock the thread
            // does not hold throws IllegalMonitorStateException.
            if (locked) {
                lock.unlock();
            }
        }
    }

    /**
     * Any exception from stopping is logged and swallowed, so stop still goes on to clear the
     * controller field.
     */
    private synchronized void stopController() {

        boolean locked = false;
        try {
            locked = lock.tryLock(5, TimeUnit.SECONDS);
            if (locked) {
                if (controller != null
                                && controller.getStatus() != ContinuousQueryController.SyncStatus.STOPPED) {
                    controller.stop();
                }
            }
        } catch (final InterruptedException e) {
            Logger.e(TAG, "cannot get lock within 5 seconds");
        } catch (final Exception e) {
            Logger.e(TAG, "Could not stop userALertCQ.");
        } finally {
            if (locked) {
                lock.unlock();
            }
        }
    }

    private synchronized boolean createController() {

        boolean canCreate = true;
        if (AuthenticationManager.getInstance().getUserId() != null) {

            // Parameters are added in placeholder order: the locale id binds to the first ?
            // (localeId) and the user id to the second (userId).
            final List<Object> params = new ArrayList<Object>();
            params.add(GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId());
            params.add(AuthenticationManager.getInstance().getUserId());
            final Query query = new Query(QUERY, params);

            controller = MotwinFacade.getContinuousQueryFactory().newContinuousQueryController(
                            query);

            Logger.i(TAG, "userAlertesQuery is: %s", controller.toString());
            // Each new controller gets its own ControllerCallback, which writes into this
            // manager's map and listener list.
            controller.addListener(new ControllerCallback());
        } else {
            canCreate = false;
        }
        return canCreate;
    }

    /**
     * Add a listener.
     * 
     * @param listener the listener
     */
    public synchronized void addListener(final UserAlertListener listener) {

        // Duplicates are skipped, so each listener is notified once per result; contains compares
        // with equals.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Remove a listener.
     * 
     * @param listener the listener
     */
    public synchronized void removeListener(final UserAlertListener listener) {

        // Removing a listener that was never added is a no-op.
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Columns are looked up by name. getColumnIndex returns -1 for a missing one, which makes
     * checkArgument throw IllegalArgumentException.
     */
    private void readColumnIndexes(final Cursor cursor) {

        contestantExternalIdIndex = cursor.getColumnIndex("contestantExternalId");
        contestantTypeIdIndex = cursor.getColumnIndex("contestantTypeId");
        alertTypeIdIndex = cursor.getColumnIndex("alertTypeId");


        Preconditions.checkArgument(contestantExternalIdIndex > -1,
                        "Cursor must contain contestantExternalId.");
        Preconditions.checkArgument(contestantTypeIdIndex > -1,
                        "Cursor must contain contestantTypeId.");
        Preconditions.checkArgument(alertTypeIdIndex > -1, "Cursor must contain alertTypeId.");
    }

    /**
     * Reads the cursor's current row with the indexes set by readColumnIndexes, so that must have
     * run on this cursor first.
     */
    public UserAlerte readAlert(final Cursor cursor) {

        final UserAlerte result = new UserAlerte();
        result.setContestantExternalId(cursor.getInt(contestantExternalIdIndex));
        result.setContestantTypeId(cursor.getInt(contestantTypeIdIndex));
        result.setAlertTypeId(cursor.getInt(alertTypeIdIndex));
        return result;
    }

    /**
     * Check if the MatchOpening Alert is activated or not for a given pair (aContestantTypeId,
     * aContestantExternalId) .
     * 
     * @param aContestantExternalId the user team id
     * @param aContestantTypeId the user team type id
     * @return true, if is MatchOpening activated
     */
    public boolean isMatchOpeningActivated(final Integer aContestantExternalId,
                    final Integer aContestantTypeId) {

        // A null id throws NullPointerException with the given message.
        Preconditions.checkNotNull(aContestantExternalId, "aContestantExternalId cannot be null");
        Preconditions.checkNotNull(aContestantTypeId, "aContestantTypeId cannot be null");

        boolean result;

        // Same lookup as the other checks; only this one logs its answer.
        result = isAlertActivated(aContestantExternalId, aContestantTypeId,
                        AddOrRemoveMobileAlertsRequestContent.ALERT_TYPE_ID_MATCH_OPENING);

        Logger.i(TAG, " userTeam : %s +%s -> isMatchOpeningActivated : %s",
                        aContestantExternalId, aContestantTypeId, result);

        return result;
    }

    /**
     * Check if the the ScoreEvolution Alert is activated or not for a given pair
     * (aContestantExternalId, aContestantTypeId) .
     * 
     * @param aContestantExternalId the user team id
     * @param aContestantTypeId the user team type id
     * @return true, if is ScoreEvolution activated
     */
    public boolean isScoreEvolutionActivated(final Integer aContestantExternalId,
                    final Integer aContestantTypeId) {

        Preconditions.checkNotNull(aContestantExternalId, "aContestantExternalId cannot be null");
        Preconditions.checkNotNull(aContestantTypeId, "aContestantTypeId cannot be null");

        // Differs from the other checks only in the alert type constant passed.
        return isAlertActivated(aContestantExternalId, aContestantTypeId,
                        AddOrRemoveMobileAlertsRequestContent.ALERT_TYPE_ID_SCORE_EVOLUTION);
    }

    /**
     * Checks if the live start favorite alert is activated.
     * 
     * @param aContestantTypeId
     * @return true, if is live start favorite activated
     */
    public boolean isLiveStartFavoriteActivated(final Integer aContestantExternalId,
                    final Integer aContestantTypeId) {

        Preconditions.checkNotNull(aContestantExternalId, "aContestantExternalId cannot be null");
        Preconditions.checkNotNull(aContestantTypeId, "aContestantTypeId cannot be null");

        return isAlertActivated(aContestantExternalId, aContestantTypeId,
                        AddOrRemoveMobileAlertsRequestContent.ALERT_TYPE_ID_LIVE_START_FAVORITE);
    }

    /**
     * Checks if is live bet start activated.
     * 
     * @param aContestantTypeId
     * @return true, if is live bet start activated
     */
    public boolean isLiveStartActivated(final Integer aContestantExternalId,
                    final Integer aContestantTypeId) {

        Preconditions.checkNotNull(aContestantExternalId, "aContestantExternalId cannot be null");
        Preconditions.checkNotNull(aContestantTypeId, "aContestantTypeId cannot be null");

        return isAlertActivated(aContestantExternalId, aContestantTypeId,
                        AddOrRemoveMobileAlertsRequestContent.ALERT_TYPE_ID_LIVE_START);
    }

    /**
     * Checks if is alert activated.
     * 
     * @param aContestantExternalId
     * @param aContestantTypeId
     * @param aAlertTypeId
     * @return true, if is alert activated
     */
    private boolean isAlertActivated(final Integer aContestantExternalId,
                    final Integer aContestantTypeId, final Integer aAlertTypeId) {

        Preconditions.checkNotNull(aContestantExternalId, "aContestantExternalId cannot be null");
        Preconditions.checkNotNull(aContestantTypeId, "aContestantTypeId cannot be null");
        Preconditions.checkNotNull(aAlertTypeId, "AlertType cannot be null");

        // Same key layout as the one used when filling the map
        final String identification =
                        String.format("%s+%s", aContestantExternalId, aContestantTypeId);
        // For externalId 12 and typeId 3 the key is "12+3". The answer stays false when no map
        // exists, either before the first result or after an empty one.
        boolean result = false;
        if (alertsByContestant != null) {
            // The cast holds because ArrayListMultimap returns a List. For a key with no alerts,
            // Guava returns an empty list.
            List<Integer> alertes = (List<Integer>) alertsByContestant.get(identification);
            Logger.i(TAG, "alertes = %s", alertes.toString());
            if (alertes == null) {
                result = false;
            } else {
                // contains uses Integer.equals, so the ids compare by value; with "12+3" mapped to
                // [1, 4], alert type 4 gives true and 2 gives false.
                result = alertes.contains(aAlertTypeId);
            }

        }
        Logger.i(TAG, " userTeam : %s -> isLiveBetStartActivated : %s", identification.toString(),
                        result);
        return result;
    }


    /** The Interface UserAlertListener. */
    public interface UserAlertListener {

        /**
         * Called after every query result, once the map has been rebuilt or dropped.
         */
        void onUserAlerteDataChanged();
    }

    /**
     * The Class ControllerCallback.
     */
    public class ControllerCallback implements ContinuousQueryController.Callback {

        /**
         * Runs for each result the controller delivers and rebuilds the whole map from it, without
         * merging with the earlier map.
         */
        @Override
        public void continuousQueryDataChanged(final ContinuousQueryController controller,
                        final Cursor cursor) {

            if (cursor != null) {
                Log.d(TAG, "Alerts continuousQueryDataChanged size :" + cursor.getCount()
                                + " status : " + controller.getStatus().toString());
            }

            // Only a result with at least one row rebuilds the map. An alert missing from the new
            // result is therefore gone, not kept from the old map.
            if (cursor != null && cursor.getCount() > 0) {
                Logger.d(TAG, "userAlerteCursor not null with size: %s", cursor.getCount());
            
                if (cursor != null && cursor.moveToFirst()) {
                    alertsByContestant = ArrayListMultimap.create();
                    // Column indexes are refreshed for each new cursor.
                    readColumnIndexes(cursor);
                    cursor.moveToFirst();
                    
                    do {
                        final UserAlerte alerte = readAlert(cursor);
                        final String identification =
                                        String.format("%s+%s", alerte.getContestantExternalId(), alerte.getContestantTypeId());
                        // ArrayListMultimap keeps duplicate values, so a repeated row adds the
                        // same alert id twice; contains gives the same answer either way.
                        alertsByContestant.put(identification, alerte.getAlertTypeId());
                    } while (cursor.moveToNext());
                    
                    // The cursor is closed once all rows are read.
                    cursor.close();
                    Logger.d(TAG, "currentUserAlertes result : %s",  alertsByContestant.toString());
                }
            
            } else {
                // A null or empty result drops the map, so every check returns false until rows
                // arrive again.
                if (alertsByContestant != null){
                    alertsByContestant.clear();
                    alertsByContestant = null;
                }

                // A null cursor has nothing to close; an empty one is closed here.
                if (cursor != null && cursor.getCount() == 0) {
                    cursor.close();
                    Logger.w(TAG, "userAlerte Query result is null : Aquery %s",
                                    controller.toString());
                }
            }

            // Listeners are notified of every result, an empty one included.
            for (final UserAlertListener listener : listeners) {
                Logger.i(TAG, "Alerts notify listeners");
                listener.onUserAlerteDataChanged();
            }
        }

        /**
         * Status changes are only logged.
         */
        @Override
        public void continuousQuerySyncStatusChanged(final ContinuousQueryController controller,
                        ContinuousQueryController.SyncStatus status) {

            Log.d(TAG, "Alerts continuousQuerySyncStatusChanged status : " + status.toString());
            // Do nothing
        }

        /**
         * Errors are ignored, so the map keeps whatever the last result put in it.
         */
        @Override
        public void continuousQueryExceptionCaught(final ContinuousQueryController controller,
                        final ExceptionContainer exception) {

            // Do nothing
        }

    }

    /**
     * Unlike stop and start, this does not check the user id first. createController does check
     * it, and with no user it keeps the existing controller, which startController then starts
     * again if it reports STOPPED.
     */
    public synchronized void restart() {

        stopController();
        createController();
        startController();
    }
}
