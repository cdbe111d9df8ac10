package com.brabetor.android.authentication.screen;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brabetor.android.authentication.AuthenticationManager;

/**
 * Confirm button of the missing data screen: the data are completed on the web site, so the
 * migration URL is opened, then the screen closes.
 */
class MissingDataClickListener implements View.OnClickListener {

    /** Missing data activity. */
    final MissingDataActivity activity;

    /**
     * Default constructor.
     * 
     * @param activity MissingDataActivity
     */
    MissingDataClickListener(MissingDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String migrationUrl = AuthenticationManager.getInstance().getMigrationUrl();
        if (migrationUrl != null) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(migrationUrl)));
        }
        activity.finish();
    }
}
