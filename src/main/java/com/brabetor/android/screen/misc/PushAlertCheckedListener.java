/*
 * Reacts to the push notification toggle on the alert configuration screen. It sets list
 * focusability and marks both alert section adapters as activated or not, redrawing each one. It
 * then passes the same sections back to the outer adapter and finally registers or unregisters the
 * device with GCM to match the new state.
 */
package com.brabetor.android.screen.misc;

import android.util.Log;
import android.widget.CompoundButton;

import com.brabetor.android.ApplicationManager;
import com.brabetor.android.alerts.adapter.BetsAlertsListAdapter;
import com.brabetor.android.alerts.adapter.SportAlertsListAdapter;
import com.google.android.gcm.GCMRegistrar;

class PushAlertCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final PushAlertConfigurationActivity activity;

    PushAlertCheckedListener(PushAlertConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String msg = "Checked changed for notifs toggle button: ";

        Log.i(PushAlertConfigurationActivity.TAG, msg + isChecked);

        activity.listView.setFocusable(isChecked);

        // The names cross over: the sports alerts adapter comes from betsAlertsSection and the
        // bets alerts adapter from eventsAlertsSection. Each cast throws if its section holds a
        // different adapter type.
        SportAlertsListAdapter sportAlertAdapter = (SportAlertsListAdapter) activity.betsAlertsSection.getAdapter();
        sportAlertAdapter.setNotificationActivated(isChecked);
        sportAlertAdapter.notifyDataSetChanged();

        BetsAlertsListAdapter matchAdapter = (BetsAlertsListAdapter) activity.eventsAlertsSection.getAdapter();
        matchAdapter.setNotificationActivated(isChecked);
        matchAdapter.notifyDataSetChanged();

        // This runs only after both child adapters carry the new activated flag, so the rebuilt
        // groups reflect it.
        activity.adapter.setGroupList(activity.sections, false);

        // Unchecked unregisters from GCM; checked registers with the sender id held in
        // ApplicationManager.
        if (!isChecked) {
            GCMRegistrar.unregister(activity.getBaseContext());
        } else {
            GCMRegistrar.register(activity.getBaseContext(), ApplicationManager.gcmSenderId);
        }
    }

}
