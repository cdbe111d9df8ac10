package com.brabetor.android.authentication.screen;

import android.view.View;

/**
 * Handles the cases related to the user click.
 */
class LoginClickListener implements View.OnClickListener {
    
    /** Login activity. */
    final LoginActivity activity;

    /**
     * Default constructor.
     * 
     * @param activity LoginActivity
     */
    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Any click on the attached view opens the login help.
        activity.showLoginHelp();
    }
}
