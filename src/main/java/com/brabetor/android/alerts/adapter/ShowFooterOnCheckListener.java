/*
 * Shows the row's liveStartProgress indicator, then passes the change to
 * AlertToggleListener.onCheckedChanged, which was built with the contestantTypeId, externalId and
 * type given to this constructor.
 */
package com.brabetor.android.alerts.adapter;

import android.view.View;
import android.widget.CompoundButton;

class ShowFooterOnCheckListener extends AdvancedEventListAdapter.AlertToggleListener {

	final AdvancedEventListAdapter adapter;
	private final AdvancedEventListAdapter.ChildViewHolder holder;

	ShowFooterOnCheckListener(final AdvancedEventListAdapter advancedEventListAdapter, final Integer contestantTypeId, final Integer externalId, final Integer type, final AdvancedEventListAdapter.ChildViewHolder holder) {
		super(contestantTypeId, externalId, type);
		adapter = advancedEventListAdapter;
		this.holder = holder;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		// Making the spinner visible first means it appears before the inherited toggle handling
		// runs.
		holder.liveStartProgress.setVisibility(View.VISIBLE);
		super.onCheckedChanged(buttonView,isChecked);
	}
}
