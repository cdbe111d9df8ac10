/*
 * Keeps the signed-in user's favorite events in memory from a continuous query on the user
 * favorites events entity, filtered by locale id and user id. Callers bracket their use with
 * acquire and release. A shared counter counts holders, the first acquire with a user id builds
 * and starts the query controller, and the release that brings the count to zero stops and drops
 * it. Each data change rebuilds the events list from the cursor and hands it to the single
 * listener, and containsEvent and getEvents read that same list.
 */
package com.brabetor.android.favorites.authentication;

import android.database.Cursor;

import com.brabetor.android.application.MotwinFacade;
import com.brabetor.android.application.slidingmenu.GroupItem;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.model.M;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.google.common.base.Preconditions;
import com.motwin.android.exception.ExceptionContainer;
import com.motwin.android.log.Logger;
import com.motwin.android.streamdata.ContinuousQueryController;
import com.motwin.android.streamdata.Query;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class FavoriteEventsManager {

	/**
	 * Built once in the static block at the end, with two positional parameters: locale id first,
	 * then user id, matching the order createController adds them.
	 */
	private static final String query;
	private static FavoriteEventsManager instance;
	/**
	 * Static, but reset to zero by the constructor, which runs only once because of the lazy
	 * singleton.
	 */
	private static AtomicInteger subscriberCount;
	private FavoriteEventsListener listener;

	// ------ current query events -------
	private List<GroupItem> events;
	/**
	 * Null until acquire runs with a user id present; set back to null when the count reaches
	 * zero.
	 */
	private ContinuousQueryController controller;
	/**
	 * Guards start and stop; tryLock waits up to 5 seconds, and if the lock is not obtained the
	 * call does nothing.
	 */
	private final Lock lock = new ReentrantLock();

	private FavoriteEventsManager() {
		subscriberCount = new AtomicInteger(0);
	}

	public static FavoriteEventsManager getInstance() {

		if (instance == null) {
			instance = new FavoriteEventsManager();
		}

		return instance;
	}

	public synchronized void acquire() {
		// The count rises even without a user id, so every acquire still needs a matching release.
		int current = subscriberCount.incrementAndGet();
		if (AuthenticationManager.getInstance().getUserId() != null) {

			// Example: a count going from 0 to 1 builds and starts a controller; going from 1 to 2
			// with a controller present does nothing. A missing controller, as after an earlier
			// acquire with no user id, is built again.
			if (current == 1 || controller == null) {
				if (createController()) {
					startController();
				} else {
					controller = null;
					new IllegalStateException("Cannot create CQ where User Id = null ");
				}
			}

		}
	}

	/**
	 * When the count reaches zero the query is stopped and dropped, even when no user id is set.
	 */
	public void release() {

		// Only the step to exactly 0 stops the controller; going from 2 to 1 leaves it running.
		int current = subscriberCount.decrementAndGet();
		if (current == 0) {
			stopController();
			controller = null;
		}

	}

	public void destroy() {
		// Drops the reference only when nobody holds it; it does not stop the controller.
		if (controller != null && subscriberCount.get() == 0) {

			controller = null;
			controller = null;
			Logger.i("UserFavEvents", "Destroy userEvent");
		}
	}

	private void startController() {

		boolean locked = false;
		try {
			// tryLock returns false after 5 seconds without the lock, and the start is then
			// skipped silently.
			locked = lock.tryLock(5, TimeUnit.SECONDS);
			if (locked) {
				// Starting only from STOPPED keeps a repeated call from restarting a controller
				// that is already running.
				if (controller != null && controller.getStatus() == ContinuousQueryController.SyncStatus.STOPPED) {
					controller.start();
					Logger.i("UserFavEvents", "start userEvent");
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

	private synchronized void stopController() {

		boolean locked = false;
		try {
			locked = lock.tryLock(5, TimeUnit.SECONDS);
			if (locked) {
				// Any status other than STOPPED leads to stop, including a controller that is
				// still syncing.
				if (controller != null && controller.getStatus() != ContinuousQueryController.SyncStatus.STOPPED) {
					controller.stop();
					Logger.i("UserFavEvents", "stop userEvent");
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

		boolean created = false;
		// Returns false and leaves controller untouched when no user id is set; the callback is
		// attached before start so the first data change reaches it.
		if (AuthenticationManager.getInstance().getUserId() != null) {

			List<Object> params = new ArrayList<Object>();
			// Order matters: locale id binds the first ?, and user id binds the second.
			params.add(GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId());
			params.add(AuthenticationManager.getInstance().getUserId());

			Query userFavEventQuery = new Query(query, params);
			controller = MotwinFacade.getContinuousQueryFactory().newContinuousQueryController(userFavEventQuery);
			controller.addListener(new FavoriteEventsCallback());
			created = true;
		}

		return created;
	}

	public List<GroupItem> getEvents() {
		// Null before the first non-empty result and after any empty one.
		return events;
	}

	public void clearListener() {
		listener = null;
	}

	public void setListener(FavoriteEventsListener aListener) {
		// A null argument is accepted here and simply turns notification off.
		listener = aListener;
	}

	public interface FavoriteEventsListener {

		void onFavoriteEventDataChanged(List<GroupItem> events);

	}

	/**
	 * Inner class, so it writes the manager's events field and reads its listener directly.
	 */
	public class FavoriteEventsCallback implements ContinuousQueryController.Callback {

		/**
		 * Column positions, refreshed on every data change by readColumnIndexes.
		 */
		private int eventIdIndex;
		private int eventLabelIndex;

		@Override
		public void continuousQuerySyncStatusChanged(ContinuousQueryController aController, ContinuousQueryController.SyncStatus aStatus) {

			Logger.i("UserFavEvents", "continuousQuerySyncStatusChanged : UserFavEventsStatus %s ", aStatus.toString());
		}

		@Override
		public void continuousQueryDataChanged(ContinuousQueryController aController, Cursor aCursor) {

			// A null or empty cursor sets events to null rather than to an empty list, so the
			// listener receives null when there are no favorites.
			if (aCursor != null && aCursor.getCount() > 0) {
				Logger.i("UserFavEvents", "Query not null count: %s and UserFavEventsStatus %s ", aCursor.getCount(),
						aController.getStatus().toString());

				if (aCursor != null && aCursor.moveToFirst()) {

					// A fresh list replaces the old one, so a list handed out earlier is not
					// changed.
					events = new ArrayList<GroupItem>();

					readColumnIndexes(aCursor);
					aCursor.moveToFirst();
					do {
						GroupItem event = new GroupItem();
						event.setEventId(aCursor.getInt(eventIdIndex));
						event.setEventName(aCursor.getString(eventLabelIndex));
						events.add(event);
					} while (aCursor.moveToNext());

					// The cursor is closed once all rows have been read.
					aCursor.close();
					Logger.i("UserFavEvents", "user added favEvent count : %s", events.size());
				}
				
			} else {
				if (aController != null) {
					Logger.i("UserFavEvents", "Query result is null : Aquery %s", aController.toString());
				}

				Logger.i("UserFavEvents", "Query result is null ");
				events = null;
			}

			// Called on every data change, with null when the result is empty.
			if (listener != null) {
				listener.onFavoriteEventDataChanged(events);
				Logger.i("UserFavEvents", "UserFavEvents continuousQueryDataChanged  ");
			} 

		}

		private void readColumnIndexes(Cursor aCursor) {
			// Looked up by name, so the column order in the result does not matter.
			eventIdIndex = aCursor.getColumnIndex("eventId");
			eventLabelIndex = aCursor.getColumnIndex("eventLabel");

		}

		@Override
		public void continuousQueryExceptionCaught(ContinuousQueryController aController, ExceptionContainer anException) {

			Logger.i("UserFavEvents", "UserFavEvents continuousQueryExceptionCaught : %s  ", anException.toString());
		}

	}

	public boolean containsEvent(Integer eventId) {

		// A null id throws; a null events list returns false.
		Preconditions.checkNotNull(eventId, "EventId cannot be null");

		if (events != null) {
			boolean result = false;

			// Scans the whole list without stopping at the first hit, and equals compares the
			// Integer values.
			for (GroupItem event : events) {
				if (event.getEventId().equals(eventId))
					result = true;
			}

			return result;
		}

		return false;
	}

	static {
		// Example shape: SELECT * FROM <entity> WHERE localeId = ? and userId = ?.
		query = String.format("SELECT * FROM %s WHERE %s = ? and %s = ? ", M.UserFavoritesEvents.entityName(),
				"localeId", "userId");
	}
}
