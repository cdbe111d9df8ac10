package com.brabetor.android.screen.calendar;

import com.brabetor.android.screen.calendar.adapters.CalendarPagerAdapter;
import com.brabetor.android.screen.calendar.fragments.GenericExpandableFragment;
import com.motwin.android.log.Logger;

/**
 * Refreshes the fragment on the visible calendar page; CalendarActivity posts it with
 * runOnUiThread.
 */
class AdapterRefreshTask implements Runnable {
	
	final CalendarActivity activity;

	AdapterRefreshTask(CalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Logger.i("Adapter", "trying to refresh the adapter !!");
		CalendarPagerAdapter adapter = ( CalendarPagerAdapter) activity.viewPager.getAdapter();
		// getFragment may return null for a page not yet created, and then nothing is refreshed.
		GenericExpandableFragment fragment = adapter.getFragment(activity.viewPager.getCurrentItem());
		if(fragment!=null){
			fragment.refresh();
		}
	}
}
