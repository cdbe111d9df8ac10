/*
 * Saves a toggle's checked state as the boolean preference "defaultSetting", using an editor
 * supplied by the caller, each time the toggle changes.
 */
package com.brabetor.android.alerts.adapter;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

class DefaultSettingCheckListener implements CompoundButton.OnCheckedChangeListener {

	final BetsAlertsListAdapter adapter;
	private final SharedPreferences.Editor editor;

	DefaultSettingCheckListener(final BetsAlertsListAdapter betsAlertsListAdapter, final SharedPreferences.Editor editor) {
		adapter = betsAlertsListAdapter;
		this.editor = editor;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		editor.putBoolean("defaultSetting", isChecked);
		// commit() writes synchronously, so the new value is stored before this callback returns.
		editor.commit();
	}
}
