/*
 * Steps through a list of day timestamps, held in seconds, using previous and next buttons, and
 * shows the current day in a label. Each move stores the new day as the lastUpdate value in the
 * shared CalendarFilterState, so a later setDays can return to it, and then notifies the
 * DayChangedListener. The buttons stay disabled and the label empty until setDays supplies the
 * list; after that, every move and every setDays call refreshes the label, the listener and the
 * buttons in the same order.
 */
package com.brabetor.android.screen.calendar.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.screen.calendar.CalendarFilterState;
import com.brabetor.android.screen.calendar.util.DayNavigatorUtils;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.google.common.base.Preconditions;
import com.motwin.android.log.Logger;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class DayNavigator implements View.OnClickListener
{
    public interface DayChangedListener
    {
        public void onDayChanged(long timestamp);
    }

    /**
     * Timestamp in seconds; after setDays it is always an element of days.
     */
    private long currentDay;

    private List<Long> days;

    private final TextView dateLabel;

    private final ImageView previousButton;

    private final ImageView nextButton;

    private final View view;

    private DayChangedListener listener;

    /**
     * Starts with both buttons disabled and a blank label, since there is no day list until
     * setDays is called.
     */
    public DayNavigator(final View view)
    {
        this.view = view;
        previousButton = (ImageView) this.view.findViewById(R.id.previous_btn);
        previousButton.setOnClickListener(this);
        nextButton = (ImageView) this.view.findViewById(R.id.next_btn);
        nextButton.setOnClickListener(this);
        dateLabel = (TextView) this.view.findViewById(R.id.currentDate);
        previousButton.setEnabled(false);
        nextButton.setEnabled(false);
        dateLabel.setText("");
    }

    /**
     * Whether a day exists after currentDay in days is decided by DayNavigatorUtils.
     */
    private boolean hasNext()
    {
        return DayNavigatorUtils.hasNextDay(days, currentDay);
    }

    boolean hasPrevious()
    {
        return DayNavigatorUtils.hasPreviousDay(days, currentDay);
    }

    /**
     * Enables each button exactly when a move in that direction is possible, so the warning
     * branches in the move methods are not reached through a click.
     */
    public void updateButtons()
    {

        if (hasNext())
        {
            nextButton.setEnabled(true);
        }
        else
        {
            nextButton.setEnabled(false);
        }
        if (hasPrevious())
        {
            previousButton.setEnabled(true);
        }
        else
        {
            previousButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.previous_btn:
                moveToPrevious();
                break;
            case R.id.next_btn:
                moveToNext();
                break;
        }
    }

    /**
     * The day is changed and stored in the shared state before the label and listener run, so both
     * see the new day. When there is no next day, it only logs a warning.
     */
    private void moveToNext()
    {
        if (hasNext())
        {
            currentDay = DayNavigatorUtils.nextDay(days, currentDay);
            CalendarFilterState.getInstance().setLastUpdate(currentDay);
            updateDateLabel();
            if (listener != null)
            {
                listener.onDayChanged(currentDay);
            }
            updateButtons();

        }
        else
        {
            Logger.w("Illegal State moving to next cannot be done");
        }
    }

    private void moveToPrevious()
    {
        if (hasPrevious())
        {
            currentDay = DayNavigatorUtils.previousDay(days, currentDay);
            CalendarFilterState.getInstance().setLastUpdate(currentDay);
            updateDateLabel();
            if (listener != null)
            {
                listener.onDayChanged(currentDay);
            }
            updateButtons();
        }
        else
        {
            Logger.w("Illegal State moving to previous cannot be done");
        }
    }

    /**
     * The seconds are turned into milliseconds for Date. For example, 86400 becomes 86400000 ms,
     * which is 2 January 1970 UTC. java.sql.Date extends java.util.Date, so SimpleDateFormat
     * accepts it.
     */
    private void updateDateLabel()
    {
        Preconditions.checkNotNull(dateLabel);
        dateLabel.setText("");
        Locale locale = GlobalSettingsManager.getInstance().getI18nSettings().getLocale();
        // currentDay is in seconds
        Date currentDate = new Date((currentDay * 1000));
        SimpleDateFormat df = new SimpleDateFormat("EEEE", locale);

        SimpleDateFormat df2 = new SimpleDateFormat("dd", locale);
        SimpleDateFormat df3 = new SimpleDateFormat("MMMM", locale);
        String firstDay = df2.format(currentDate);
        String secondDay = df.format(currentDate);
        String month = df3.format(currentDate);
        secondDay = new StringBuilder(secondDay.toString().substring(0, 1).toUpperCase(locale)).append(secondDay.toString().substring(1))
                .toString();
        month = new StringBuilder(month.toString().substring(0, 1).toUpperCase(locale)).append(month.toString().substring(1)).toString();
        String currentTime = String.format("%s %s %s", secondDay, firstDay, month);
        dateLabel.setText(currentTime);
    }

    /**
     * A non-zero stored lastUpdate replaces currentDay. If the result is not in the list, the
     * first day is used and stored: stored 1000 with days [2000, 3000] gives 2000. When the stored
     * value is 0, the previous currentDay is kept if the new list still contains it. The listener
     * is called on every call, even when the day is unchanged.
     */
    public void setDays(List<Long> newDays)
    {
        this.days = newDays;
        Preconditions.checkNotNull(days, "Daylist cannot be null");
        Preconditions.checkState(days.size() > 0, "DayList cannot be empty");
        long lastDate = CalendarFilterState.getInstance().getLastUpdate();
        if (lastDate != 0)
        {
            this.currentDay = lastDate;
        }
        if (!days.contains(currentDay))
        {
            currentDay = newDays.get(0);
            CalendarFilterState.getInstance().setLastUpdate(currentDay);
        }
        updateDateLabel();
        if (listener != null)
        {
            listener.onDayChanged(currentDay);
        }
        updateButtons();
    }

    public void setListener(DayChangedListener listener)
    {
        this.listener = listener;
    }

}
