/*
 * Passes unread mail counts to the live activity. Only broadcasts delivered as an
 * UnreadedMailBoxIntent are read, and their unread count goes to updateUnreadMail; other intents
 * are ignored.
 */
package com.brabetor.android.screen.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brabetor.android.intent.UnreadedMailBoxIntent;

class UnreadMailReceiver extends BroadcastReceiver {

    final LiveActivity activity;

    UnreadMailReceiver(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent instanceof UnreadedMailBoxIntent) {
            UnreadedMailBoxIntent unreadMailData = (UnreadedMailBoxIntent) intent;
            activity.updateUnreadMail(unreadMailData.getUnreadCount());
        }
    }
}
