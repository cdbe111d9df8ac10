/*
 * Screen helper for the temporary exclusion screen: on a confirm click it checks that a date was
 * entered, shows the waiting view if the layout has one, and sends the temporary self-exclusion
 * request over the client channel. The date it sends is the activity's calendar, converted to
 * whole seconds since the epoch.
 */
package com.brabetor.android.screen.account.exclusion;

import android.view.View;

import com.brabetor.android.application.MotwinFacade;
import com.motwin.android.network.clientchannel.ClientChannel;

class ConfirmButtonListener implements View.OnClickListener {

    final TemporaryExclusionActivity activity;

    ConfirmButtonListener(TemporaryExclusionActivity activity) {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // isDateValid only checks that the date field is not empty, and it shows the toast itself.
        // So an empty field just ends the click, and nothing is sent.
        if (activity.isDateValid()) {
            if (activity.waitingView != null) {
                activity.waitingView.setVisibility(View.VISIBLE);
                activity.setProgressBarInActionBar(true);
            }

            ClientChannel channel = MotwinFacade.getClientChannel();
            // updateDateField sets the calendar to midnight GMT, but set() leaves the milliseconds
            // from when the calendar was created. The integer division drops them. For example,
            // 1700000000456 ms becomes 1700000000 s.
            activity.authenticator.sendTemporarySelfExclusion(channel,
                    Long.valueOf(activity.calendar.getTimeInMillis() / 1000), null);
        }
    }

}
