/*
 * Submits the login form. Once validateInputs passes, it reads the remember-me box and the two
 * text fields and hands them to the activity's loginRequest over its client channel, adding the
 * birth date only for the FR app version.
 */
package com.brabetor.android.authentication.screen;

import android.os.Bundle;
import android.view.View;

import com.brabetor.android.settings.GlobalSettingsManager;
import com.brabetor.android.settings.GlobalSettingsManager.AppVersion;

/**
 * Handles the cases related to the user click. 
 */
class LoginSubmitClickListener implements View.OnClickListener {
    
    /** Login activity. */
    final LoginActivity activity;

    /**
     * Default constructor.
     * 
     * @param activity LoginActivity
     */
    LoginSubmitClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // When validation fails, the click does nothing here and submitting keeps its value.
        if (activity.validateInputs()) {
            boolean isRememberChecked = activity.rememberCheckBox.isChecked();
            if (AppVersion.FR == GlobalSettingsManager.appVersion) {
                // The birth date is sent as whole seconds: 1,500,000 ms from getTimeInMillis
                // becomes 1500 after the integer division.
                activity.loginRequest.logIn(activity.getClientChannel(), activity.usernameField.getText().toString(),
                    activity.passwordField.getText().toString(), activity.birthDate.getTimeInMillis() / 1000L, isRememberChecked);
            }
            else {
                // Other versions pass null in the birth date slot.
                activity.loginRequest.logIn(activity.getClientChannel(), activity.usernameField.getText().toString(),
                    activity.passwordField.getText().toString(), null, isRememberChecked);
            }
            Bundle bundle = new Bundle();
            Float balance = activity.getUserBalanceValue();
            if (balance != null) {
                bundle.putFloat("UserBalance", balance);
            }
            activity.submitting = false;
        }
    }
}
