/*
 * Reacts to authentication broadcasts for the promotion screen, completing a challenge
 * subscription that had to wait for login. On login it subscribes the activity's pending challenge
 * id and shows the waiting view until the activity's subscription callback hides it. On logout it
 * clears the pending id, so a later login does not subscribe to it.
 */
package com.brabetor.android.screen.promotion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.authentication.AuthenticationStateChangedIntent;
import com.brabetor.android.challenge.AddPromotionSubscriptionProcessor;

/**
 * Subscribes to the pending challenge once the user is logged in.
 */
class PromotionAuthReceiver extends BroadcastReceiver {
    final PromotionPageActivity activity;

    PromotionAuthReceiver(PromotionPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context pContext, Intent pIntent) {
        // The cast assumes every broadcast for the registered action is an
        // AuthenticationStateChangedIntent; a plain Intent would throw ClassCastException here.
        AuthenticationStateChangedIntent authStateChangedIntent = (AuthenticationStateChangedIntent) pIntent;
        AuthenticationManager.AuthenticationState state = authStateChangedIntent
                .getAuthenticationState();

        switch (state) {
            case AUTHENTICATION_STATE_LOGGED_IN:
                Log.d(PromotionPageActivity.TAG,
                        "onReceive : AUTHENTICATION_STATE_LOGGED_IN : "
                                + activity.pendingChallengeId);
                // Null when no challenge was requested before login, in which case nothing is
                // subscribed.
                if (activity.pendingChallengeId != null) {
                    AddPromotionSubscriptionProcessor.getInstance()
                            .subscribe(activity.pendingChallengeId);
                    activity.waitingView.setVisibility(View.VISIBLE);
                }
                break;
            case AUTHENTICATION_STATE_LOGGED_OUT:
                Log.d(PromotionPageActivity.TAG,
                        "onReceive : AUTHENTICATION_STATE_LOGGED_OUT : "
                                + activity.pendingChallengeId);
                activity.pendingChallengeId = null;
                break;
            default:
                break;
        }
    }
}
