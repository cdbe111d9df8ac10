package com.brabetor.android.screen.splashscreen;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.brabetor.android.screen.ui.DialogFragmentListener;
import com.brabetor.android.settings.GlobalSettingsManager;

/**
 * Handles the answers to the application update dialog. Every outcome except the neutral button
 * clears the activity's updateDialog reference.
 */
class UpdateDialogListener implements DialogFragmentListener {

    final ClientUpdateReceiver host;

    UpdateDialogListener(ClientUpdateReceiver activity) {
        this.host = activity;
    }

    @Override
    public void onDialogFragmentPositiveClick() {
        Log.i("DialogFragment", "PositiveClickForApplicationUpdate!");
        // Without an update URI the positive button only dismisses the dialog and starts no
        // intent.
        Uri uri = GlobalSettingsManager.getInstance().getUpdateUri();
        if (uri != null) {
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            host.activity.startActivity(intent);
        }
        host.activity.updateDialog = null;
    }

    @Override
    public void onDialogFragmentNeutralClick() {
    }

    @Override
    public void onDialogFragmentNegativeClick() {
        Log.i("DialogFragment", "NegativeClickForApplicationUpdate!");
        host.activity.updateDialog = null;
        // Ignoring the update goes on into the app, whose queries may be in sync already.
        host.activity.launchNextScreen();
    }

    @Override
    public void onDialogFragmentCancelled() {
        Log.i("DialogFragment", "CancelDialogForApplicationUpdate!");
        // Cancelling a mandatory update closes the activity instead of continuing.
        host.activity.updateDialog = null;
        if (GlobalSettingsManager.getInstance().isUpdateMandatory()) {
            host.activity.finish();
        } else {
            host.activity.launchNextScreen();
        }
    }
}
