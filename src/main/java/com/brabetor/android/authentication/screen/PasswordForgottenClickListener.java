/*
 * Handles the submit tap on the password-forgotten screen. It trims the pseudo and email fields
 * and asks the activity to validate them. Only when validation passes does it show the waiting
 * view and send the request over the activity's client channel.
 */
package com.brabetor.android.authentication.screen;

import android.util.Log;
import android.view.View;

class PasswordForgottenClickListener implements View.OnClickListener {
    final PasswordForgottenActivity activity;

    PasswordForgottenClickListener(PasswordForgottenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Log.d("PasswordForgottenActivity", "submit password forgotten");
        String pseudo = activity.pseudoField.getText().toString().trim();
        String email = activity.emailField.getText().toString().trim();
        boolean formIsValid = activity.validateInputs(pseudo, email);
        if (formIsValid) {
            // The waiting view is shown before sending so the user sees the request is pending.
            activity.waitingView.setVisibility(View.VISIBLE);
            activity.sendRequest(activity.getClientChannel(),
                    activity.pseudoField.getText().toString().trim(),
                    activity.emailField.getText().toString().trim());
        }
    }
}
