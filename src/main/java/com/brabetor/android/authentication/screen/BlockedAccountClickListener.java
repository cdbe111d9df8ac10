package com.brabetor.android.authentication.screen;

import android.view.View;

/**
 * Blocked account popup handles the cases related to the user click.
 */
class BlockedAccountClickListener implements View.OnClickListener {
    
    /** Blocked account pop up class. */
    final BlockedAccountActivity activity;

    /**
     * Default constructor.
     * 
     * @param activity the account blocker popup activity
     */
    BlockedAccountClickListener(BlockedAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Any click on the attached view closes the blocked account popup.
        activity.finish();
    }
}
