/*
 * Handles taps on the temporary-closure confirm button. After validateInput passes, it converts
 * the activity's calendar to whole seconds and sends a disabling request with that date. IT sends
 * the password and no reason id; other versions send the reason id and no password.
 */
package com.brabetor.android.screen.account.closure;

import android.view.View;

import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.settings.GlobalSettingsManager;

/**
 * Sends the temporary closure request on tap once the input is valid
 */
class TemporaryConfirmListener implements View.OnClickListener {
    final TemporaryClosureActivity activity;

    TemporaryConfirmListener(TemporaryClosureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.validateInput()) return;
        final Long reasonId = activity.getSelectedReasonId();
        String pwd = AuthenticationManager.getInstance().getPassword();
        // Midnight GMT of the picked date, with the calendar's leftover millisecond field.
        long closeDate = activity.calendar.getTimeInMillis();
        // Integer division truncates to seconds, for example 1,000,000,500 ms becomes 1,000,000 s,
        // dropping the leftover milliseconds.
        Long date = closeDate / 1000;
        Integer id = null;
        if (GlobalSettingsManager.AppVersion.IT != GlobalSettingsManager.appVersion){
            id = reasonId.intValue();
            pwd = null;
        }
        activity.waitingView.setVisibility(View.VISIBLE);
        activity.setProgressBarInActionBar(true);
        activity.closureRequester.sendAccountDisabling(activity.getClientChannel(), date, id, pwd);
    }
}
