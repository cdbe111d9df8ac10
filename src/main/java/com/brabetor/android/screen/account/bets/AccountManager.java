package com.brabetor.android.screen.account.bets;

import android.database.Cursor;

import com.brabetor.android.application.MotwinFacade;
import com.brabetor.android.screen.account.myaccount.data.MyAccountQueries;
import com.brabetor.android.screen.markets.query.NoDataSyncCallback;
import com.brabetor.android.screen.ui.model.UserInfo;
import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.motwin.android.exception.ExceptionContainer;
import com.motwin.android.log.Logger;
import com.motwin.android.streamdata.ContinuousQueryController;
import com.motwin.android.streamdata.ContinuousQueryController.SyncStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Process-wide holder of the logged-in user's account information query. It keeps the last cursor
 * (balance, limits, names) and forwards every update to its BetsCallback listeners as
 * "userInformations".
 */
public class AccountManager extends NoDataSyncCallback {

	private static final String LOG_TAG = AccountManager.class.getSimpleName();

	/** Query name given to the listeners. */
	private static final String QUERY_NAME = "userInformations";

	private static AccountManager instance = null;

	private final Set<BetsCallback> listeners = Sets.newHashSet();

	/**
	 * Built from the login at creation time, so restart builds a new one for the current user.
	 */
	private ContinuousQueryController queryController;

	/**
	 * The last cursor delivered, null until the first delivery and after a restart.
	 */
	private Cursor userInformations;

	private AccountManager() {
	}

	/**
	 * Creates the single instance lazily on the first call.
	 */
	public static synchronized AccountManager getInstance() {
		if (instance == null) {
			instance = new AccountManager();
		}
		return instance;
	}

	public synchronized void addListener(BetsCallback listener) {
		Preconditions.checkArgument(listener != null, "account listener must not be null");
		listeners.add(listener);
	}

	public synchronized void removeListener(BetsCallback listener) {
		listeners.remove(listener);
	}

	/**
	 * Starts only from STOPPED, so a repeated call does nothing.
	 */
	public synchronized void start() {
		if (queryController == null) {
			queryController = MotwinFacade.getContinuousQueryFactory().newContinuousQueryController(MyAccountQueries.getUserInfoQuery());
			queryController.addListener(this);
		}
		if (queryController.getStatus() == SyncStatus.STOPPED) {
			queryController.start();
			Logger.i(LOG_TAG, "user information query is started");
		}
	}

	public synchronized void stop() {
		if (queryController != null && queryController.getStatus() != SyncStatus.STOPPED) {
			queryController.stop();
			Logger.i(LOG_TAG, "user information query is stopped");
		}
	}

	/**
	 * Drops the query and its data and starts a new one, so it follows the user now logged in.
	 */
	public synchronized void restart() {
		stop();
		if (queryController != null) {
			queryController.removeListener(this);
			queryController = null;
		}
		userInformations = null;
		start();
	}

	/**
	 * Null until the first delivery, and once a screen's adapter has closed the cursor.
	 */
	public Cursor getCursor() {
		return userInformations != null && userInformations.isClosed() ? null : userInformations;
	}

	/**
	 * The user's identity from the first row of the last cursor, or null when there is none.
	 */
	public UserInfo getUserInfo() {
		final Cursor cursor = userInformations;
		if (cursor == null || cursor.isClosed() || !cursor.moveToFirst()) {
			return null;
		}
		final UserInfo userInfo = new UserInfo();
		userInfo.setFirstName(cursor.getString(cursor.getColumnIndex("firstName")));
		userInfo.setLastName(cursor.getString(cursor.getColumnIndex("lastName")));
		userInfo.setEmail(cursor.getString(cursor.getColumnIndex("email")));
		userInfo.setCodeFiscal(cursor.getString(cursor.getColumnIndex("codeFiscal")));
		final int userIdIndex = cursor.getColumnIndex("userId");
		userInfo.setUserId(cursor.isNull(userIdIndex) ? null : Integer.valueOf(cursor.getInt(userIdIndex)));
		return userInfo;
	}

	/**
	 * Listeners are copied first, so one may unregister itself while being called.
	 */
	private synchronized List<BetsCallback> copyListeners() {
		return new ArrayList<BetsCallback>(listeners);
	}

	@Override
	public void handleCursor(ContinuousQueryController controller, Cursor cursor) {
		userInformations = cursor;
		Logger.i(LOG_TAG, "user information CQ size %s", cursor.getCount());
		for (BetsCallback listener : copyListeners()) {
			listener.onDataChanged(QUERY_NAME, cursor);
		}
	}

	@Override
	public void continuousQuerySyncStatusChanged(ContinuousQueryController continuousQuery, SyncStatus syncStatus) {
		super.continuousQuerySyncStatusChanged(continuousQuery, syncStatus);
		for (BetsCallback listener : copyListeners()) {
			listener.onSyncStatusChanged(QUERY_NAME, continuousQuery, syncStatus);
		}
	}

	@Override
	public void continuousQueryExceptionCaught(ContinuousQueryController controller, ExceptionContainer exceptionContainer) {
		Logger.w(LOG_TAG, "user information query failed: %s", exceptionContainer);
	}

	@Override
	public void onSyncRetry() {
		for (BetsCallback listener : copyListeners()) {
			listener.continuousQueryDidTimeOut(QUERY_NAME);
		}
	}

	@Override
	public void onNoDataTimeout() {
	}

	@Override
	public void onNoData() {
	}

}
