/*
 * Returning true marks every group click as handled, so the expandable list does not expand or
 * collapse a group when its header is tapped.
 */
package com.brabetor.android.screen.live.multiplex;

import android.view.View;
import android.widget.ExpandableListView;

class MultiplexGroupClickListener implements ExpandableListView.OnGroupClickListener {

	final MultiplexScreenManager manager;

	MultiplexGroupClickListener(MultiplexScreenManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

		return true;
	}

}
