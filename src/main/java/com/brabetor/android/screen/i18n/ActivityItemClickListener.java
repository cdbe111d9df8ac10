/*
 * Handles a tap on a row of the locale list by passing that row's I18nSettings to the activity,
 * which applies it.
 */
package com.brabetor.android.screen.i18n;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.brabetor.android.settings.model.I18nSettings;

class ActivityItemClickListener implements AdapterView.OnItemClickListener {
    final I18nConfigurationActivity activity;

	ActivityItemClickListener(I18nConfigurationActivity activity) {
	  this.activity = activity;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Adapter adapter = parent.getAdapter();
		// Header and footer rows carry no data and come back null here, so tapping them does
		// nothing.
		I18nSettings i18nSettings = (I18nSettings) adapter.getItem(position);
		if (i18nSettings != null) {
			activity.applySettings(i18nSettings);
		}
	}
}
