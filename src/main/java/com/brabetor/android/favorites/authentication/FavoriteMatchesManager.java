/*
 * Keeps the signed-in user's favorite contestants, and the sports they belong to, in memory from a
 * continuous query on the user favorites contestants entity, filtered by locale id and user id.
 * Its acquire and release counting, lock-guarded start and stop, and creation rule follow the
 * favorite events manager's pattern. Unlike that manager, it supports many listeners, registers a
 * local broadcast receiver for authentication updates in its constructor, and offers reload to
 * rebuild the query. Each data change turns cursor rows into FavoriteMatch objects and a map of
 * sports keyed by sport id, and the lookups by sport, sport type and contestant read those fields.
 */
package com.brabetor.android.favorites.authentication;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.support.v4.content.LocalBroadcastManager;

import com.brabetor.android.alerts.model.FavoriteAlertSport;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class FavoriteMatchesManager  {

	/**
	 * Two positional parameters: locale id first, then user id, matching the order
	 * createController adds them.
	 */
	private static final String query;

	private static FavoriteMatchesManager instance;
	/**
	 * Static count of holders, reset to zero by the one constructor call.
	 */
	private static AtomicInteger subscriberCount;
	/**
	 * Kept as a field so destroy can unregister the same receiver object.
	 */
	private final BroadcastReceiver receiver;

	// list of queried FavoriteMatch: rows of UserFavoritesContestants
	private List<FavoriteMatch> matches;
	/**
	 * Distinct sports from the last non-empty result, one entry per sport id.
	 */
	private List<FavoriteAlertSport> sports;
	/**
	 * Keyed by sport id; when several rows share a sport, the last row read wins.
	 */
	private Map<Integer, FavoriteAlertSport> sportsById;
  

	// ------- events --------
	private ContinuousQueryController controller;
	private final Lock lock = new ReentrantLock();
	// -------- listeners --------
	private final List<FavoriteMatchesListener> listeners = new ArrayList<FavoriteMatchesManager.FavoriteMatchesListener>();
	/**
	 * Last cursor delivered by the query, stored even when it is null or empty.
	 */
	private Cursor cursor;

	/** COLUMN INDEXES **/
	private int localeIdIndex;
	/**
	 * Every index is filled by readColumnIndexes before any row is converted; toMatch and toSport
	 * depend on them.
	 */
	private int contestantExternalIdIndex;
	private int contestantTypeIdIndex;
	private int userIdIndex;
	private int contestantTradIdIndex;
	private int sportIdIndex;
	private int sportLabelIndex;
	private int contestantLabel1Index;

	private FavoriteMatchesManager(Context context) {

		Preconditions.checkNotNull(context, "Context cannot be null");
		subscriberCount = new AtomicInteger(0);
		receiver = new AuthenticationStateReceiver(this);
		if (context != null) {
			// Listens for the authentication update action; destroy unregisters the same receiver.
			LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(receiver,
					new IntentFilter("com.brabetor.android.authentication.IntentAuthenticationUpdate"));
		}

	}

	/**
	 * A context is required only on the first call; later calls ignore it and return the existing
	 * instance.
	 */
	public static FavoriteMatchesManager getInstance(Context context) {

		if (instance == null) {
			Preconditions.checkNotNull(context, "Context cannot be null");
			instance = new FavoriteMatchesManager(context);
		}

		return instance;
	}

	public synchronized void acquire() {

		// The count rises even without a user id, so every acquire still needs a matching release.
		int current = subscriberCount.incrementAndGet();
		// before acquiring CQ we have to check if the user is null or not
		if (AuthenticationManager.getInstance().getUserId() != null) {

			// Builds a controller for the first holder, or when none exists, as after an earlier
			// acquire that had no user id.
			if (current == 1 || controller == null) {
				if (createController()) {
					startController();
				} else {
					controller = null;
					new IllegalStateException("Cannot create CQ where User Id = null ");
				}

				Logger.i("UserFavMatch", "State Query is: %s",controller.toString());
			}
		}
	}

	/**
	 * When the count reaches zero the query is stopped and dropped, even when no user id is set.
	 */
	public synchronized void release() {
		// Only the step to exactly 0 stops the query and drops the controller.
		int current = subscriberCount.decrementAndGet();
		if (current == 0) {
			Logger.i("UserFavMatch", "stop userEvent");
			stopController();
			controller = null;
		}
	}

	public void destroy(Context context) {
		// Drops the controller only when no holder remains, without stopping it; the receiver is
		// unregistered whenever a context is given.
		if (controller != null && subscriberCount.get() == 0) {
			controller = null;
			Logger.i("UserFavMatch", "Destroy UserFavMatch");
		}

		if (context != null) {
			LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(receiver);
		}

	}

	private void startController() {
		boolean locked = false;
		try {
			// tryLock returns false after 5 seconds without the lock, and the start is then
			// skipped silently.
			locked = lock.tryLock(5, TimeUnit.SECONDS);
			if (locked) {
				if (controller != null && controller.getStatus() == ContinuousQueryController.SyncStatus.STOPPED) {
					controller.start();
				}
			}
		} catch (InterruptedException ex) {
			Logger.e("UserFavMatch", "cannot get lock within 5 seconds");
		} finally {
			if (locked) {
				lock.unlock();
			}
		}

	}

	private synchronized void stopController() {
		boolean locked = false;
		try {
			locked = lock.tryLock(5, TimeUnit.SECONDS);
			if (locked) {
				if (controller != null && controller.getStatus() != ContinuousQueryController.SyncStatus.STOPPED) {
					controller.stop();
				}
			}
		} catch (InterruptedException ex) {
			Logger.e("TopCompetion", "cannot get lock within 5 seconds");
		} finally {
			if (locked) {
				lock.unlock();
			}
		}
	}

	 
	private boolean createController() {

		// Starts as true and turns false only when no user id is set, so a built controller always
		// yields true.
		boolean created = true;

		if (AuthenticationManager.getInstance().getUserId()!= null) {

			List<Object> params = new ArrayList<Object>();
			params.add(GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId());
			params.add(AuthenticationManager.getInstance().getUserId());

			Query userFavMatchQuery = new Query(query, params);
			controller = MotwinFacade.getContinuousQueryFactory().newContinuousQueryController(userFavMatchQuery);
			Logger.i("UserFavEvents", "Query is: %s", controller.toString());
			// The callback is added before start so the first data change reaches it.
			controller.addListener(new FavoriteMatchesCallback());

		} else {
			created = false;
		}

		return created;

	}

	public void removeListener(FavoriteMatchesListener aListener) {
		Preconditions.checkNotNull(aListener, "Listener cannot be null at this stage");
		// Removes a single occurrence of the listener.
		listeners.remove(aListener);
	}

	public void addListener(FavoriteMatchesListener aListener) {
		Preconditions.checkNotNull(aListener, "Listener cannot be null");
		// There is no duplicate check, so a listener added twice is notified twice per change.
		listeners.add(aListener); 
	}

	public interface FavoriteMatchesListener {

		void onFavoriteMatchDataChanged(List<FavoriteMatch> aMatches);

	}
	 
	/**
	 * Inner class, so it writes the manager's matches, sports and cursor fields directly.
	 */
	@SuppressLint("UseSparseArrays")
	public class FavoriteMatchesCallback implements ContinuousQueryController.Callback {

		/** Callback Methods **/
		@Override
		public void continuousQuerySyncStatusChanged(ContinuousQueryController aController, ContinuousQueryController.SyncStatus aStatus) {
			Logger.i("UserFavMatch", " UserFavMatchStatus %s", aStatus.toString());

		}

		@Override
		public void continuousQueryDataChanged(ContinuousQueryController aController, Cursor aCursor) {
			cursor = aCursor;

			// An empty result sets matches, sports and sportsById to null rather than to empty
			// collections, so getMatchesBySportId then returns null and getSportType throws.
			if (aCursor != null && aCursor.getCount() > 0) {
				Logger.i("UserFavMatch", "Query not null count: %s and UserFavMatchStatus %s", aCursor.getCount(), aController.getStatus()
						.toString());

				if (aCursor != null && aCursor.moveToFirst()) {

					// empty current favorites sport
					matches = new ArrayList<FavoriteMatch>();
					matches.clear();
					sportsById = new HashMap<Integer, FavoriteAlertSport>();
					// Column indexes are read again on every change and throw
					// IllegalArgumentException if a column is missing.
					readColumnIndexes(aCursor);
					aCursor.moveToFirst();

					do {
						// retrieve match details
						FavoriteMatch match = toMatch(aCursor);
						matches.add(match);
						// retrieve sport details
						FavoriteAlertSport sport = toSport(aCursor);
						// Example: rows for sports 1, 1 and 4 add three matches but leave two map
						// entries.
						sportsById.put(aCursor.getInt(sportIdIndex), sport);
					} while (aCursor.moveToNext());

					aCursor.close();
					// A new list built from the map values, so its order follows the HashMap, not
					// the rows.
					sports = new ArrayList<FavoriteAlertSport>(sportsById.values());

				}
			} else {
				matches = null;
				sports = null;
				sportsById = null;
				if (aController != null) {
					Logger.i("UserFavMatch", "Query result is null : Aquery %s", aController.toString());
				}
			}

			// notify listeners
			if (listeners != null) {
				// Listeners are called in the order they were added; matches may be null.
				for (FavoriteMatchesListener aListener : listeners) {
					aListener.onFavoriteMatchDataChanged(matches);
				}
			}

		}

		@Override
		public void continuousQueryExceptionCaught(ContinuousQueryController aController, ExceptionContainer anException) {
		}

	}

	private void readColumnIndexes(Cursor aCursor) {
		localeIdIndex = aCursor.getColumnIndex("localeId");
		contestantExternalIdIndex = aCursor.getColumnIndex("contestantExternalId");
		contestantTypeIdIndex = aCursor.getColumnIndex("contestantTypeId");
		userIdIndex = aCursor.getColumnIndex("userId");
		contestantTradIdIndex = aCursor.getColumnIndex("contestantTradId");
		sportIdIndex = aCursor.getColumnIndex("sportId");
		sportLabelIndex = aCursor.getColumnIndex("sportLabel");
		contestantLabel1Index = aCursor.getColumnIndex("contestantLabel1");

		// getColumnIndex yields -1 for a missing column, so each check throws
		// IllegalArgumentException before any row is read.
		Preconditions.checkArgument(localeIdIndex > -1, "Cursor must contain localId.");
		Preconditions.checkArgument(contestantExternalIdIndex > -1, "Cursor must contain contestantExternalId.");
		Preconditions.checkArgument(contestantTypeIdIndex > -1, "Cursor must contain contestantTypeId.");
		Preconditions.checkArgument(userIdIndex > -1, "Cursor must contain userId.");
		Preconditions.checkArgument(contestantTradIdIndex > -1, "Cursor must contain contestantTradId.");
		Preconditions.checkArgument(sportIdIndex > -1, "Cursor must contain sportId.");
		Preconditions.checkArgument(sportLabelIndex > -1, "Cursor must contain sportLabel.");
		Preconditions.checkArgument(contestantLabel1Index > -1, "Cursor must contain contestantLabel1.");

	}

	/**
	 * Reads through the cached indexes, so readColumnIndexes must first run on the same cursor;
	 * every row starts collapsed.
	 */
	public FavoriteMatch toMatch(Cursor aCursor) {
		FavoriteMatch favMatch = new FavoriteMatch();
		favMatch.setLocaleId(aCursor.getInt(localeIdIndex));
		favMatch.setContestantExternalId(aCursor.getInt(contestantExternalIdIndex));
		favMatch.setContestantTypeId(aCursor.getInt(contestantTypeIdIndex));
		favMatch.setUserId(aCursor.getInt(userIdIndex));
		favMatch.setContestantTradId(aCursor.getInt(contestantTradIdIndex));
		favMatch.setSportId(aCursor.getInt(sportIdIndex));
		favMatch.setSportLabel(aCursor.getString(sportLabelIndex));
		favMatch.setContestantLabel1(aCursor.getString(contestantLabel1Index));
		favMatch.setExpanded(false);

		return favMatch;
	}

	/**
	 * Groups matches in list order, with one key per distinct sport id.
	 */
	private synchronized Multimap<Integer, FavoriteMatch> groupBySportId(List<FavoriteMatch> currentMatches) {

		Multimap<Integer, FavoriteMatch> grouped = ArrayListMultimap.create();
		for (FavoriteMatch match : currentMatches) {
			grouped.put(match.getSportId(), match);
		}
		return grouped;

	}

	public synchronized List<FavoriteMatch> getMatchesBySportId(int favoritesSportId) {
 
		// Regroups the whole list on each call. Example: matches with sport ids 1, 4, 1 and
		// argument 1 return the first and third; an absent sport returns an empty list; null
		// matches return null.
		List<FavoriteMatch> favoritesEvents = matches != null ? (List<FavoriteMatch>) groupBySportId(matches).get(favoritesSportId) :null;
		
		return favoritesEvents;
	}
 
	public String getSportType(int sportId) {
		// Throws NullPointerException before the first non-empty result or after an empty one; an
		// unknown sport id also throws, because get returns null.
		Preconditions.checkNotNull(sportsById, " favoritesSport evnet cannot be null");
		 
		return sportsById.get(sportId).getSportType();
	}

	public FavoriteAlertSport toSport(Cursor aCursor) {
		FavoriteAlertSport favSport = new FavoriteAlertSport();
		favSport.setSportId(aCursor.getInt(sportIdIndex));
		// The sport type is taken from the sportLabel column.
		favSport.setSportType(aCursor.getString(sportLabelIndex));

		return favSport;
	}

	public boolean containsMatch(Integer aContestantExternalId, Integer aContestantTypeId) {
		Preconditions.checkNotNull(aContestantExternalId, "aContestantExternalId cannot be null");
		Preconditions.checkNotNull(aContestantTypeId, "aContestantTypeId cannot be null");

		if (matches != null) {

			Logger.i("UserFavMatch", "check with currentMatch size  %s", matches.size());
			boolean result = false;

			// Matches on both external id and type id, the same pair FavoriteMatch.equals uses,
			// and scans the whole list.
			for (FavoriteMatch match : matches) {
			 
				if (match.getContestantExternalId().equals(aContestantExternalId))
					if (match.getContestantTypeId().equals(aContestantTypeId))
						result = true;
			}

			return result;

		}

		Logger.i("UserFavMatch", "check with currentMatch null");
		return false;
	}

	public void reload() {
		// Stops the current controller, replaces it with one built for the present locale and user
		// id, then starts it, leaving the holder count unchanged. Without a user id, controller
		// becomes null and the start does nothing.
		stopController();
		if (!createController()) {
			controller = null;
		}
		startController();
	}

	public List<FavoriteAlertSport> getSports() {

		// Null until the first non-empty result and after any empty one.
		return sports;
	}

	static {
		// Example shape: SELECT * FROM <entity> WHERE localeId = ? and userId = ?.
		query = String.format("SELECT * FROM %s WHERE %s = ? and %s = ? ", M.UserFavoritesContestants.entityName(), "localeId",
				"userId");
	}

	 
}
