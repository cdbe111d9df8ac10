/*
 * Keeps at most one running continuous query per sport id and sends their results to a single
 * screen listener. addSportCq builds the sport's query, wraps its controller, attaches a
 * MultiplexSportCqCallback and starts it. That callback later reads the current listener back from
 * this same singleton. removeSportCq and stopAllCq stop each query before dropping it from the
 * map. Cursors live in a separate map, and neither stop method clears it.
 */
package com.brabetor.android.screen.live.multiplex;

import android.database.Cursor;

import com.brabetor.android.application.MotwinFacade;
import com.brabetor.android.screen.live.multiplex.cq.controller.SportContinuousQuery;
import com.brabetor.android.screen.live.multiplex.sport.MultiplexSportQueryFactory;
import com.google.common.base.Preconditions;
import com.motwin.android.log.Logger;
import com.motwin.android.streamdata.ContinuousQueryController;
import com.motwin.android.streamdata.Query;

import java.util.LinkedHashMap;
import java.util.Map;

public class MultiplexListMatchCqService {

	/**
	 * Insertion order is kept, so stopAllCq stops the queries in the order their sports were
	 * added.
	 */
	private final Map<Integer, SportContinuousQuery> controllers = new LinkedHashMap<Integer, SportContinuousQuery>();

	private final Map<Integer, Cursor> cursors = new LinkedHashMap<Integer, Cursor>();

	private MultiplexListCqListener listener;

	/**
	 * Created lazily by the first getInstance call and shared by the screen and by every
	 * MultiplexSportCqCallback.
	 */
	private static MultiplexListMatchCqService instance;

	public static MultiplexListMatchCqService getInstance() {
		if (instance == null) {
			instance = new MultiplexListMatchCqService();
		}
		return instance;
	}

	private MultiplexListMatchCqService() {
		super();
	}

	public void setListener(MultiplexListCqListener aListener) {
		listener = aListener;
	}

	public void clearListener() {
		listener = null;
	}

	/**
	 * starts a continuous query for the sport, unless one is already running
	 *
	 * @param sportId
	 */
	public synchronized void addSportCq(Integer sportId) {

		// A second add for the same sport is only logged, so repeated calls still leave one
		// running query.
		if (!controllers.containsKey(sportId)) {

			// create the query
			Query query = MultiplexSportQueryFactory.createQuery(sportId);

			ContinuousQueryController controller = MotwinFacade.getContinuousQueryFactory().newContinuousQueryController(query);

			SportContinuousQuery sportContinuousQuery = new SportContinuousQuery(controller);

			MultiplexSportCqCallback allMultiplexListCqCallback = new MultiplexSportCqCallback(sportId);
			sportContinuousQuery.setCallback(allMultiplexListCqCallback);

			sportContinuousQuery.start();

			// Stored only after start; removeSportCq and stopAllCq find the query to stop through
			// this entry.
			controllers.put(sportId, sportContinuousQuery);

			Logger.i("MultiplexListMatchCqService", "MultiplexMatchListCQ,, addCQ  %s", controllers.size());
		} else {
			Logger.i("MultiplexListMatchCqService", "already contain sportId %s", sportId);
		}
	}

	/**
	 * stopSportCq
	 *
	 * @param sportId
	 */
	public synchronized void removeSportCq(Integer sportId) {

		Preconditions.checkNotNull(sportId, "aPreliveMatchId cannot be null at this stage");
		// Removing a sport that was never added, or was already removed, throws
		// IllegalStateException instead of being ignored.
		Preconditions.checkState(controllers.containsKey(sportId),
				"IllegalState, sport CQ controller not added, please call method addCQ(...) for the sport %s", sportId);

		SportContinuousQuery continuousQuery = controllers.get(sportId);

		// stop CQ manually
		continuousQuery.stop();

		// remove the stopped sportId
		controllers.remove(sportId);

		Logger.i("MultiplexListMatchCqService", "MultiplexMatchListCQ,, stopContinuousQueryForSportId sportId stopped:  %s", sportId);

		return;
	}

	/**
	 * stopAllMultiplexListMatchCQ
	 */
	public synchronized void stopAllCq() {
		// stop all cq
		for (Map.Entry<Integer, SportContinuousQuery> mapEntry : controllers.entrySet()) {

			SportContinuousQuery continuousQuery = mapEntry.getValue();

			// stop CQ manually
			continuousQuery.stop();

			Logger.i("MultiplexListMatchCqService", "MultiplexMatchListCQ,, stopAllMultiplexListMatchCQ sportId removed:  %s", mapEntry.getKey());

		}

		// Cleared after the loop, because removing entries while iterating the entry set would
		// throw ConcurrentModificationException.
		controllers.clear();
	}

	/**
	 * Returns null for a sport with no stored cursor.
	 */
	public Cursor getCursor(Integer sportId) {
		return cursors.get(sportId);
	}

	public void putCursor(Integer sportId, Cursor cursor) {
		cursors.put(sportId, cursor);
	}

	/**
	 * @return the listener
	 */
	public MultiplexListCqListener getListener() {
		// May be null after clearListener, in which case the callbacks drop their events.
		return listener;
	}

	public int getControllerCount() {
		return controllers.size();
	}
}
