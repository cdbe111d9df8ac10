package com.brabetor.android.screen.sports;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brabetor.android.intent.UnreadedMailBoxIntent;

class UnreadMailReceiver extends BroadcastReceiver {

    final SportsActivity activity;
    
    UnreadMailReceiver(SportsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that are not UnreadedMailBoxIntent instances are ignored, even when their
        // action matches.
        if (intent instanceof UnreadedMailBoxIntent) {
            final UnreadedMailBoxIntent mailboxIntent = (UnreadedMailBoxIntent) intent;
            activity.updateBadgeNumber(mailboxIntent.getUnreadCount());
        }
    }

}
