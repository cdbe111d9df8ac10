/*
 * Shows the no-data message in the manager's empty view. When the settings list exists, it also
 * shows the message in the settings continuous-query block, recolored black on the settings list
 * background.
 */
package com.brabetor.android.screen.live.multiplex;

import com.brabetor.android.R;

class MultiplexNoDataRunnable implements Runnable {

	final MultiplexScreenManager manager;

	MultiplexNoDataRunnable(MultiplexScreenManager manager) {
		super();
		this.manager = manager;
	}

	public void run() {

		if (manager.settingsListView != null) {
			// show the "no data" message
			manager.settingsContinuousQueryView.updateBlock(manager.getNoDataMessage(), false, 0);

			int noDataTextColor = manager.mActivity.getResources().getColor(R.color.solid_black);
			int noDataBackgroundTextColor = manager.mActivity.getResources().getColor(R.color.multiplex_settings_list_background);
			manager.settingsContinuousQueryView.setColors(noDataTextColor, noDataBackgroundTextColor);
		}
		// The main empty view is updated whether or not the settings list exists.
		manager.updateEmptyView(manager.getNoDataMessage(), false);
	}

}
