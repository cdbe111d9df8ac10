/*
 * Handles the accept button of the migration terms screen. With the box unticked it may warn; with
 * it ticked it sends the migration request unless the terms are already accepted.
 */
package com.brabetor.android.authentication.screen;

import android.view.View;
import android.widget.Toast;

import com.brabetor.android.authentication.AuthenticationManager;

/**
 * Handles the cases related to the user click.
 */
class MigrationClickListener implements View.OnClickListener {

    final MigrationTermAndConditionActivity activity;

    MigrationClickListener(MigrationTermAndConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.termsCheckBox.isChecked() == false) {
            // The toast shows only while the static visible flag is set, and an empty message then
            // goes to the activity's static handler.
            if (MigrationTermAndConditionActivity.visible) {
                Toast.makeText(activity.getBaseContext(), AuthenticationManager.getInstance().getTandCErrorMessage(), Toast.LENGTH_LONG).show();
                MigrationTermAndConditionActivity.handler.sendEmptyMessage(0);
            }

        } else if (!activity.termsAccepted) {
            activity.sendMigrationRequest();
        }

    }
}
