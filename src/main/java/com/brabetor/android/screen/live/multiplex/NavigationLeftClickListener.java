/*
 * Click handler for the left navigation control; onClick only writes a log line and does not read
 * the stored manager.
 */
package com.brabetor.android.screen.live.multiplex;

import android.util.Log;
import android.view.View;

class NavigationLeftClickListener implements View.OnClickListener {

	final MultiplexScreenManager manager;

	NavigationLeftClickListener(MultiplexScreenManager manager) {

		super();
		this.manager = manager;
	}

	@Override
	public void onClick(View v) {
		Log.i("Navigation Drawer", "leftHandler clicked");
	}

}
