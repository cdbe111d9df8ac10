/*
 * Continuous query callback for one sport. Each event goes to whichever listener
 * MultiplexListMatchCqService holds at that moment. Non-empty cursors go to onDataChanged and a
 * no-data timeout goes to onNoData. Exceptions, immediate no-data notices and retries are ignored.
 */
package com.brabetor.android.screen.live.multiplex;

import android.database.Cursor;

import com.brabetor.android.screen.markets.query.NoDataSyncCallback;
import com.google.common.base.Preconditions;
import com.motwin.android.exception.ExceptionContainer;
import com.motwin.android.log.Logger;
import com.motwin.android.streamdata.ContinuousQueryController;

public class MultiplexSportCqCallback extends NoDataSyncCallback {

	private final Integer sportId;

	private final MultiplexListMatchCqService service ;

	public MultiplexSportCqCallback(Integer aSportId) {
		super();

		// A null sport id throws NullPointerException here, so every forwarded event carries a
		// sport id.
		Preconditions.checkNotNull(aSportId, "sportId cannot be null");

		sportId = aSportId;
		service = MultiplexListMatchCqService.getInstance();
	}

	@Override
	public void continuousQueryExceptionCaught(ContinuousQueryController arg0, ExceptionContainer arg1) {
	}

	@Override
	public void handleCursor(ContinuousQueryController controller, Cursor cursor) {
		// Null or empty cursors are dropped, so the listener receives no update for them.
		if (cursor != null && cursor.getCount() > 0) {

			// call the view listener to fill the list

			MultiplexListCqListener listener = service.getListener();
			if (listener != null) {

				listener.onDataChanged(sportId, controller, cursor);
				Logger.i("MultiplexListMatchCqService", "MultiplexMatchListCQ,, aSportId: %s", sportId);
			}

		}

	}

	@Override
	public void onNoData() {
	}

	@Override
	public void onNoDataTimeout() {
		MultiplexListCqListener listener = service.getListener();
		if (listener != null) {
			listener.onNoData(sportId);
		}
	}

	@Override
	public void onSyncRetry() {
		// do nothing here
	}

}
