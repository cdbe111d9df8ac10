package com.brabetor.android.authentication.screen;

import android.view.View;

import com.brabetor.android.analytics.AnalyticsTracker;

/**
 * Handles the cases related to the user click.
 */
class LoginOtherClickListener implements View.OnClickListener {
    
    /** Login activity. */
    final LoginActivity activity;

    /**
     * Default constructor.
     * 
     * @param activity LoginActivity
     */
    LoginOtherClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
            // Track the event, then open the create account screen.
            AnalyticsTracker.trackCreateAccountWebview();
            // Tracking happens before the create account screen opens, so every click is counted.
            activity.openCreateAccount();
    }
}
