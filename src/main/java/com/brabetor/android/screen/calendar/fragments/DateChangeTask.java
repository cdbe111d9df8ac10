/*
 * Switches the by-date screen to another date. When the date differs from the owner's
 * selectedDate, it re-arms the refresh timeout, clears hasData and stops whichever of the live and
 * pre-live queries is syncing. It then rebuilds the list through addHeaderFilter, starts the query
 * for the new date, and only then records that date as selected. Running it again with the date
 * already selected does nothing.
 */
package com.brabetor.android.screen.calendar.fragments;

import android.content.Context;
import android.view.LayoutInflater;

import com.motwin.android.streamdata.ContinuousQueryController;

import java.util.Date;

class DateChangeTask implements Runnable {
    final CalandarByDate owner;                                                                                                       
	private final Date date;

	DateChangeTask(CalandarByDate owner, Date date) {
		this.owner = owner;
		this.date = date;
	}

	@Override
	public void run() {
	    if (owner.selectedDate.compareTo(date) != 0) {
	    	owner.handler.removeCallbacks(owner.refreshRunnable);
	    	owner.handler.postDelayed(owner.refreshRunnable, 10000); // when not having data, we wait for 10 seconds
	    	                                                      // before displaying empty screen.
	        owner.hasData = false;
	        if (owner.liveQueryController != null
	                && (owner.liveQueryController.getStatus() == ContinuousQueryController.SyncStatus.IN_SYNC || owner.liveQueryController.getStatus() == ContinuousQueryController.SyncStatus.OUT_OF_SYNC)) {
	        	owner.liveQueryController.stop();
	        }
	        if (owner.preLiveQueryController != null
	                && (owner.preLiveQueryController.getStatus() == ContinuousQueryController.SyncStatus.IN_SYNC || owner.preLiveQueryController.getStatus() == ContinuousQueryController.SyncStatus.OUT_OF_SYNC)) {
	        	owner.preLiveQueryController.stop();
	        }

	        // getActivity() is dereferenced, so the owner must still be attached when this runs.
	        LayoutInflater inflater = (LayoutInflater) owner.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        owner.addHeaderFilter(inflater);

	        owner.startContinuousQuery(date);
	        
	        owner.selectedDate = date;
	    }
	}
}
