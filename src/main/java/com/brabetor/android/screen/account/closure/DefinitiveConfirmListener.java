/*
 * Handles taps on the permanent-closure confirm button. It validates the reason choice on its
 * activity, then shows the waiting overlay and sends a disabling request without a date. IT sends
 * the stored password and no reason id; every other version sends the reason id and a null
 * password.
 */
package com.brabetor.android.screen.account.closure;

import android.view.View;

import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.settings.GlobalSettingsManager;

/**
 * Sends the definitive closure request on tap
 */
class DefinitiveConfirmListener implements View.OnClickListener {
    final DefinitiveClosureActivity activity;

    DefinitiveConfirmListener(DefinitiveClosureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.validateSelection()) return;
        // This can be -1 on IT, where validation allows no choice; it is then unused because id
        // stays null.
        final Long reasonId = activity.getSelectedReasonId();
        String pwd = AuthenticationManager.getInstance().getPassword();
        Integer id = null;
        if (GlobalSettingsManager.AppVersion.IT != GlobalSettingsManager.appVersion) {
            // Reason ids are narrowed from long to int for the request.
            id = reasonId.intValue();
            pwd = null;
        }
        activity.waitingView.setVisibility(View.VISIBLE);
        activity.setProgressBarInActionBar(true);
        // The client channel comes from the activity.
        activity.closureRequester.sendAccountDisablingWithoutDate(activity.getClientChannel(), id, pwd);
    }
}
