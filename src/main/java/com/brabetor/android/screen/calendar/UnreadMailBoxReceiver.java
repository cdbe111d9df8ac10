package com.brabetor.android.screen.calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brabetor.android.intent.UnreadedMailBoxIntent;

/**
 * Handles the unread mail broadcast that CalendarActivity registers for.
 */
class UnreadMailBoxReceiver extends BroadcastReceiver {

	final CalendarActivity activity;
	
	UnreadMailBoxReceiver(CalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only UnreadedMailBoxIntent instances are handled; any other intent is ignored.
		if (intent instanceof UnreadedMailBoxIntent) {
			UnreadedMailBoxIntent unreadedMailBoxIntent = (UnreadedMailBoxIntent) intent;
			activity.updateBadgeNumber(unreadedMailBoxIntent.getUnreadCount());
		}
	}

}
