/*
 * Clears the special-event flag and phase in ServerSettings, then opens the calendar. It checks
 * that the event tab is gone and that the pager has two pages. No match rows are written, since
 * the test only counts tabs.
 */
package com.brabetor.android.calendar;

import static com.brabetor.android.calendar.CalendarTest.backend;
import static com.brabetor.android.calendar.CalendarTest.openCalendar;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.brabetor.android.R;
import com.brabetor.android.screen.calendar.CalendarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J8: settings without a special event give the calendar its two tabs only.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarWithoutSpecialEventTest {

    @Test
    public void withoutSpecialEventInTheSettingsTheCalendarHasTwoTabs() {
        backend().exec("UPDATE ServerSettings SET specialEventFlag = NULL, specialEventCompetitionPhaseId = NULL");
        CalendarActivity calendar = openCalendar();
        assertEquals(View.GONE, calendar.findViewById(R.id.calendar_special_event).getVisibility());
        // Counting the adapter's pages, not only the hidden tab, shows that no event page is built
        // at all.
        assertEquals(2, ((ViewPager) calendar.findViewById(R.id.view_pager)).getAdapter().getCount());
    }
}
