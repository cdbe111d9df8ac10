package com.brabetor.android.calendar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class CalendarExploreTest {

    static void dump(String tag, Activity a) {
        View pager = a.findViewById(R.id.view_pager);
        System.out.println("=== " + tag);
        for (String t : TestApp.texts(pager)) {
            if (t.matches("\\d\\d|[A-Z][a-z][a-z]|[A-Z][a-z]+day")) continue;
            System.out.println("  T " + t.replace('\n', ' '));
        }
    }

    @Test
    public void explore() {
        Activity home = TestApp.startApp();
        shadowOf(home).clickMenuItem(R.id.global_menu_item_calendar);
        Activity cal = TestApp.next(home);
        TestApp.idle(2000);
        dump("by day", cal);
        cal.findViewById(R.id.next_btn).performClick();
        TestApp.idle(1000);
        dump("by day next", cal);
        cal.findViewById(R.id.calendar_by_sport).performClick();
        TestApp.idle(2000);
        dump("by sport", cal);
        View tennis = TestApp.withText(cal, "Tennis");
        System.out.println("tennis " + tennis);
        tennis.performClick();
        TestApp.idle(2000);
        dump("by sport tennis", cal);
        cal.findViewById(R.id.calendar_special_event).performClick();
        TestApp.idle(2000);
        dump("special", cal);
    }
}
