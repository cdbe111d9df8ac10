/*
 * When the toggle changes, hides it, shows a progress bar in its place, and asks
 * MobileAlertsManager to add (checked) or remove (unchecked) the live-start alert for the current
 * user. This listener shows the spinner and hides the toggle but never reverses that swap.
 */
package com.brabetor.android.alerts.adapter;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import com.brabetor.android.alerts.model.AddOrRemoveMobileAlertsRequestContent;
import com.brabetor.android.alerts.request.MobileAlertsManager;
import com.brabetor.android.authentication.AuthenticationManager;

class LiveStartAlertCheckListener implements CompoundButton.OnCheckedChangeListener {

	final BetsAlertsListAdapter adapter;

	private final ProgressBar progressBar;


	LiveStartAlertCheckListener(final BetsAlertsListAdapter betsAlertsListAdapter, final ProgressBar progressBar) {
		adapter = betsAlertsListAdapter;
		this.progressBar = progressBar;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		progressBar.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE keeps the toggle's layout space, so the row does not shift
		// while the progress bar is showing.
		buttonView.setVisibility(View.INVISIBLE);
		MobileAlertsManager.getInstance().addOrRemoveAlert(isChecked, AuthenticationManager.getInstance().getUserId(), AddOrRemoveMobileAlertsRequestContent.ALERT_TYPE_ID_LIVE_START, -1, -1);
	}
}
