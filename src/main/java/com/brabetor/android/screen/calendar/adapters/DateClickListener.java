/*
 * Forwards a tap on a date cell to the adapter's listener, using the Integer position that
 * DateAdapter.getView stored as the view's tag; without a listener the tap is ignored.
 */
package com.brabetor.android.screen.calendar.adapters;

import android.view.View;

class DateClickListener implements View.OnClickListener {

	final DateAdapter adapter;

	DateClickListener(DateAdapter adapter) {

		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {

		if (adapter.listener != null) {
			int position = (Integer) v.getTag();
			adapter.listener.onPositionSelected(position);

		}


	}

}
