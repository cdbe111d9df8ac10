/*
 * Linear layout for one day of the calendar strip; it fills three text views, found by id among
 * its inflated children, with a day name, a month name and a day number.
 */
package com.brabetor.android.screen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabetor.android.R;

/**
 * Day tile of the calendar date strip: day name, day number and month name.
 */
public class CalendarItemView extends LinearLayout {

    public CalendarItemView(Context context) {
        super(context);
    }

    public CalendarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call only after the children are inflated, since a missing id gives null and setText then
     * throws.
     */
    public void setDateTexts(String dayName, String monthName, String dayNumber) {
        ((TextView) findViewById(R.id.calendar_item_day_name)).setText(dayName);
        ((TextView) findViewById(R.id.calendar_item_month_name)).setText(monthName);
        ((TextView) findViewById(R.id.calendar_item_day_number)).setText(dayNumber);
    }
}
