/*
 * Runs the user transactions continuous query, keeps the last non-empty cursor it delivered, and
 * forwards that cursor, sync status changes and sync retries to the listener under
 * "userTransaction". Empty and null cursors are ignored, so getTransactions keeps the previous
 * result and returns null until the first non-empty answer.
 */
package com.brabetor.android.screen.account.bets;

import static com.google.common.base.Preconditions.checkNotNull;

import android.database.Cursor;
import android.util.Log;

import com.brabetor.android.application.MotwinFacade;
import com.brabetor.android.screen.account.myaccount.data.MyAccountQueries;
import com.brabetor.android.screen.markets.query.NoDataSyncCallback;
import com.motwin.android.exception.ExceptionContainer;
import com.motwin.android.streamdata.ContinuousQueryController;
import com.motwin.android.streamdata.ContinuousQueryController.SyncStatus;
import com.motwin.android.streamdata.Query;

public class TransactionQueryManager extends NoDataSyncCallback {

	private BetsCallback listener;
	private final ContinuousQueryController queryController;
	private Cursor transactions;

	/**
	 * Registers this manager on its own query so data and status events reach the overrides below.
	 */
	public TransactionQueryManager() {
		 Query query = MyAccountQueries.getTransactionsQuery();
		 queryController = MotwinFacade.getContinuousQueryFactory().newContinuousQueryController(query);
		 queryController.addListener(this);
	}

	public synchronized void start() {
		checkNotNull(queryController, "ContinousQueryController cannot be null at this stage");

		// Starts only a STOPPED query, so repeat calls do nothing.
		if (queryController.getStatus() == SyncStatus.STOPPED) {
		   queryController.start();
		}
	}

	public synchronized void stop() {
		checkNotNull(queryController, "ContinousQueryController cannot be null at this stage");

		if (queryController.getStatus() != SyncStatus.STOPPED) {
			queryController.stop();
			Log.i("mTransactionQueryController","TransactionQueryController is stopped");
		}
	}

	public void setListener(BetsCallback listener) {
		this.listener = listener;
	}

	public void clearListener() {
		this.listener = null;
	}

	/**
	 * Query exceptions are dropped without logging or notifying.
	 */
	@Override
	public void continuousQueryExceptionCaught(ContinuousQueryController controller, ExceptionContainer exceptionContainer) {

	}

	@Override
	public void continuousQuerySyncStatusChanged(ContinuousQueryController continuousQuery, SyncStatus syncStatus) {
		super.continuousQuerySyncStatusChanged(continuousQuery, syncStatus);
		Log.i("mTransactionQueryController","TransactionQueryController continuousQuerySyncStatusChanged %s  " + syncStatus.toString());
		if (this.listener != null)
	    	this.listener.onSyncStatusChanged("userTransaction", continuousQuery, syncStatus);
	}

	@Override
	public void onSyncRetry() {
		// A sync retry reaches the listener as a timeout of userTransaction.
		if (listener != null) {
			listener.continuousQueryDidTimeOut("userTransaction");
		}
	}

	@Override
	public void onNoDataTimeout() {

	}

	@Override
	public void onNoData() {

	}

	@Override
	public void handleCursor(ContinuousQueryController controller, Cursor cursor) {
		if (cursor != null && cursor.getCount() > 0) {
			// The same cursor object is stored and handed to the listener, so both share one
			// cursor.
			this.transactions = cursor;
			Log.i("TAG", "TransactionQueryController CQ size" + cursor.getCount()+ " status " + controller.getStatus().toString());
			if (listener != null) {
				this.listener.onDataChanged("userTransaction", cursor);
			}
		}
	}

	/**
	 * Null until a non-empty cursor has arrived; after that, the latest non-empty one.
	 */
	public Cursor getTransactions() {
		return transactions;
	}

}
