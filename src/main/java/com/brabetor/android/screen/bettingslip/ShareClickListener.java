package com.brabetor.android.screen.bettingslip;

import android.view.View;

import com.brabetor.android.model.SocialShare;

/**
 * click listener that shares the SocialShare tagged on the clicked view.
 * 
 */
class ShareClickListener implements View.OnClickListener {

	final SummaryBetListAdapter adapter;

	ShareClickListener(final SummaryBetListAdapter context) {
		this.adapter = context;
	}

	@Override
	public void onClick(View view) {

		// The clicked view must carry a SocialShare as its tag; any other tag type throws
		// ClassCastException.
		SocialShare socialShare = (SocialShare) view.getTag();
		adapter.context.share(socialShare);
	}

}
