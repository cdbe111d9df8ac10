/*
 * Switches the by-sport screen to another sport. If sportId differs from the owner's, it re-arms
 * the 10-second timeout, clears hasData and stops the match query when it is syncing. It then
 * rebuilds the list and header through addHeaderFilter and starts the query for the new sport.
 */
package com.brabetor.android.screen.calendar.fragments;

import android.content.Context;
import android.view.LayoutInflater;

import com.motwin.android.streamdata.ContinuousQueryController;

class SportChangeTask implements Runnable {
    final CalandarBySport owner;
	private final int sportId;

	SportChangeTask(CalandarBySport owner, int sportId) {
		this.owner = owner;
		this.sportId = sportId;
	}

	@Override
	public void run() {
	    if (owner.sportId != sportId) {
	    	owner.handler.removeCallbacks(owner.timeoutTask);
	    	owner.handler.postDelayed(owner.timeoutTask, 10000); // when not having data, we wait for 10 seconds
	    	                                                      // before displaying empty screen.
	        owner.hasData = false;
	        if (owner.matchQuery != null
	                && (owner.matchQuery.getStatus() == ContinuousQueryController.SyncStatus.IN_SYNC || owner.matchQuery.getStatus() == ContinuousQueryController.SyncStatus.OUT_OF_SYNC)) {
	        	owner.matchQuery.stop();
	                    owner.sportId = sportId;
	        }

	        // getActivity() is dereferenced, so the owner must still be attached when this runs.
	        LayoutInflater inflater = (LayoutInflater) owner.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        owner.addHeaderFilter(inflater);

	        owner.startContinuousQuery(sportId);
	    }
	}
}
