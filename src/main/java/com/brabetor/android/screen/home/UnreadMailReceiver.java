/*
 * Broadcast receiver that passes the unread count from an UnreadedMailBoxIntent to the home
 * activity's badge. Intents of any other type are ignored.
 */
package com.brabetor.android.screen.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brabetor.android.intent.UnreadedMailBoxIntent;

class UnreadMailReceiver
        extends BroadcastReceiver {

    final HomeActivity activity;

    UnreadMailReceiver(HomeActivity p_activity) {
        this.activity = p_activity;
    }

    @Override
    public void onReceive(Context p_context, Intent p_intent) {
        if ((p_intent instanceof UnreadedMailBoxIntent)) {
            UnreadedMailBoxIntent l_mailInt = (UnreadedMailBoxIntent) p_intent;
            activity.updateBadgeNumber(l_mailInt.getUnreadCount());
        }
    }
}
