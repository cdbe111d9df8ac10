package com.brabetor.android.mailbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.support.v4.content.LocalBroadcastManager;

import com.brabetor.android.application.MotwinFacade;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.intent.UnreadedMailBoxIntent;
import com.motwin.android.exception.ExceptionContainer;
import com.motwin.android.log.Logger;
import com.motwin.android.network.clientchannel.ClientChannel;
import com.motwin.android.streamdata.ContinuousQueryController;
import com.motwin.android.streamdata.Query;

import java.util.ArrayList;
import java.util.List;

/**
 * Streams the logged-in user's mailbox (one row per message: messageId, label, startDate in seconds,
 * content as HTML, isRead) and broadcasts the unread count with an UnreadedMailBoxIntent each time
 * the data changes. Reading and deleting a message are sent to the server, whose change comes back
 * through the query.
 */
public class MailBoxManager {

	private static final String TAG = MailBoxManager.class.getSimpleName();

	/** Entity holding the user's messages. */
	public static final String MAILBOX_ENTITY = "MailMessages";

	/** Message types sent to the server for one message id. */
	private static final String MESSAGE_TYPE_READ = "mailBoxMessageRead";
	private static final String MESSAGE_TYPE_DELETE = "mailBoxMessageDelete";

	/**
	 * Newest messages first; the placeholder is the user id. The message id is also selected as
	 * _id, the row id column the list adapter needs.
	 */
	private static final String QUERY = String.format("SELECT %s AS _id, * FROM %s WHERE %s = ? ORDER BY %s DESC", "messageId",
			MAILBOX_ENTITY, "userId", "startDate");

	private static MailBoxManager instance;

	private Context appContext;
	private int subscriberCount;
	private ContinuousQueryController controller;
	private BroadcastReceiver authenticationReceiver;
	private Integer queriedUserId;

	/** Last delivered messages; null until data arrives or without a logged-in user. */
	private Cursor cursor;

	/** Unread count of the last delivered messages; null until data arrives. */
	private Integer unreadCount;

	/** A single listener slot: the screen in the foreground. */
	private MailBoxListener listener;

	public interface MailBoxListener {

		void onDataChange(Cursor cursor);

		/** Called instead of onDataChange when the mailbox holds no message. */
		void onEmptyMailBox(Cursor cursor);
	}

	public static MailBoxManager getInstance() {
		if (instance == null) {
			instance = new MailBoxManager();
		}
		return instance;
	}

	private MailBoxManager() {
	}

	/**
	 * Each acquire must be matched by one release. The first one starts the query and follows the
	 * authentication state, so a login or logout restarts it for the new user.
	 */
	public synchronized void acquire(Context context) {
		subscriberCount++;
		if (subscriberCount == 1) {
			appContext = context.getApplicationContext();
			authenticationReceiver = new AuthenticationReceiver();
			LocalBroadcastManager.getInstance(appContext).registerReceiver(authenticationReceiver,
					new IntentFilter("com.brabetor.android.authentication.IntentAuthenticationUpdate"));
			startQuery();
		}
	}

	/**
	 * The last release stops the query. A release without a matching acquire does nothing.
	 */
	public synchronized void release() {
		if (subscriberCount > 0) {
			subscriberCount--;
			if (subscriberCount == 0) {
				LocalBroadcastManager.getInstance(appContext).unregisterReceiver(authenticationReceiver);
				authenticationReceiver = null;
				stopQuery();
			}
		}
	}

	/** The user id, kept after logout, counts only while logged in. */
	private static Integer loggedInUserId() {
		AuthenticationManager.AuthenticationState state = AuthenticationManager.getInstance().getAuthenticationState();
		return state == AuthenticationManager.AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN
				|| state == AuthenticationManager.AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN_SEND_DOCUMENTS
				? AuthenticationManager.getInstance().getUserId() : null;
	}

	private void startQuery() {
		Integer userId = loggedInUserId();
		queriedUserId = userId;
		if (userId == null) {
			cursor = null;
			unreadCount = null;
			return;
		}
		List<Object> params = new ArrayList<Object>();
		params.add(userId);
		controller = MotwinFacade.getContinuousQueryFactory().newContinuousQueryController(new Query(QUERY, params));
		controller.addListener(new MailBoxCallback());
		controller.start();
	}

	private void stopQuery() {
		if (controller != null) {
			if (controller.getStatus() != ContinuousQueryController.SyncStatus.STOPPED) {
				controller.stop();
			}
			controller = null;
		}
		queriedUserId = null;
	}

	/**
	 * Restarts the query only when the logged-in user changed.
	 */
	synchronized void restart() {
		Integer userId = loggedInUserId();
		if (userId == null ? queriedUserId == null : userId.equals(queriedUserId)) {
			return;
		}
		stopQuery();
		cursor = null;
		unreadCount = null;
		startQuery();
	}

	public Cursor getCursor() {
		return cursor;
	}

	public Integer getUnreadCount() {
		return unreadCount;
	}

	public void addListener(MailBoxListener aListener) {
		listener = aListener;
	}

	public void removeListener() {
		listener = null;
	}

	/**
	 * Marks the message at this position of the current cursor as read, if it is not already.
	 */
	public void markRead(int position) {
		if (cursor != null && !cursor.isClosed() && cursor.moveToPosition(position)
				&& cursor.getInt(cursor.getColumnIndex("isRead")) == 0) {
			sendMessage(MESSAGE_TYPE_READ, cursor.getInt(cursor.getColumnIndex("messageId")));
		}
	}

	/**
	 * Deletes the message at this position of the current cursor.
	 */
	public void deleteMessage(int position) {
		if (cursor != null && !cursor.isClosed() && cursor.moveToPosition(position)) {
			sendMessage(MESSAGE_TYPE_DELETE, cursor.getInt(cursor.getColumnIndex("messageId")));
		}
	}

	private void sendMessage(String type, Integer messageId) {
		Logger.i(TAG, "MailBox : %s for message %s", type, messageId);
		MotwinFacade.getClientChannel().sendMessage(type, messageId, ClientChannel.DeliveryMode.GUARANTEED_DELIVERY, 0L);
	}

	private static int countUnread(Cursor aCursor) {
		int count = 0;
		int isReadIndex = aCursor.getColumnIndex("isRead");
		if (aCursor.moveToFirst()) {
			do {
				if (aCursor.getInt(isReadIndex) == 0) {
					count++;
				}
			} while (aCursor.moveToNext());
		}
		return count;
	}

	class MailBoxCallback implements ContinuousQueryController.Callback {

		@Override
		public void continuousQuerySyncStatusChanged(ContinuousQueryController aController,
				ContinuousQueryController.SyncStatus aStatus) {
			Logger.i(TAG, "MailBox status : %s", aStatus.toString());
		}

		@Override
		public void continuousQueryDataChanged(ContinuousQueryController aController, Cursor aCursor) {
			if (aController != controller) {
				// data of a query already stopped for another user
				return;
			}
			cursor = aCursor;
			unreadCount = aCursor != null ? countUnread(aCursor) : 0;
			Logger.i(TAG, "MailBox : %s unread message(s)", unreadCount);

			if (appContext != null) {
				LocalBroadcastManager.getInstance(appContext).sendBroadcast(new UnreadedMailBoxIntent(unreadCount));
			}
			if (listener != null) {
				if (aCursor == null || aCursor.getCount() == 0) {
					listener.onEmptyMailBox(aCursor);
				} else {
					listener.onDataChange(aCursor);
				}
			}
		}

		@Override
		public void continuousQueryExceptionCaught(ContinuousQueryController aController, ExceptionContainer anException) {
			Logger.w(TAG, "MailBox query exception : %s", anException.toString());
		}
	}

	/**
	 * Restarts the query when the user logs in or out.
	 */
	class AuthenticationReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			restart();
		}
	}
}
