package com.brabetor.android.screen.calendar;

import android.widget.RadioGroup;

import com.brabetor.android.R;
import com.brabetor.android.analytics.AnalyticsTracker;

/**
 * Maps tab checks to pager pages 0 to 2 and saves the chosen index.
 */
class CalendarTabCheckListener implements RadioGroup.OnCheckedChangeListener {
	
	final CalendarActivity activity;

	CalendarTabCheckListener(CalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.calendar_by_day:
				// When the page is already shown, switching, saving and tracking are all skipped.
				if (activity.viewPager.getCurrentItem() != 0) {
					activity.viewPager.setCurrentItem(0);
					CalendarFilterState.getInstance().setTabIndex(0);
					AnalyticsTracker.trackCalendarByDay();
				}
				break;

			case R.id.calendar_by_sport:
				if (activity.viewPager.getCurrentItem() != 1) {
					activity.viewPager.setCurrentItem(1);
					CalendarFilterState.getInstance().setTabIndex(1);
					AnalyticsTracker.trackCalendarBySport();					
				}
				break;

			case R.id.calendar_special_event:
				// Unlike the other tabs, this tab records no analytics event.
				if(activity.viewPager.getCurrentItem() != 2){
					activity.viewPager.setCurrentItem(2);
					CalendarFilterState.getInstance().setTabIndex(2);
				}
				break;

			default:
				break;
		}
		// Runs on every check, including repeats. The special event tab gets the selected mask
		// only while it is checked.
		if(checkedId == R.id.calendar_special_event){
			activity.updateSpecialEventTab(R.drawable.calandar_tab_selected_mask);
		}else{
			activity.updateSpecialEventTab(R.drawable.calandar_tab_selected_mask_disabled);
		}
	}
}
