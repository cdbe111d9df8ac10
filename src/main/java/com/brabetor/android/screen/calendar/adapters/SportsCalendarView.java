/*
 * Combines a sport selector strip, filled from a continuous query, with previous and next day
 * navigation for the selected sport. Each time the query delivers a cursor, the adapter takes it
 * and the strip is rebuilt. The rebuild reselects the sport stored as the eventFilter value in
 * CalendarFilterState, or the first sport if that one is no longer listed. Picking a different
 * sport stores it, notifies the SportSelectedListener and clears the day navigation until setDays
 * is called with that sport's days. Day moves then work like a separate day navigator: the day is
 * stored as lastUpdate in the shared state and reported to the DayChangedListener. The query runs
 * only between startQuery and stopQuery.
 */
package com.brabetor.android.screen.calendar.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.application.MotwinFacade;
import com.brabetor.android.screen.calendar.CalendarFilterState;
import com.brabetor.android.screen.calendar.query.CalendarQueryFactory;
import com.brabetor.android.screen.calendar.ui.AnimationHelper;
import com.brabetor.android.screen.calendar.util.DayNavigatorUtils;
import com.brabetor.android.screen.calendar.cursor.SportUtils;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.google.common.base.Preconditions;
import com.motwin.android.exception.ExceptionContainer;
import com.motwin.android.log.Logger;
import com.motwin.android.streamdata.ContinuousQueryController;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class SportsCalendarView implements View.OnClickListener, SportsHeaderAdapter.SportSelectionListener
{
    public interface DayChangedListener
    {
        public void onDayChanged(long timestamp);
    }

    public interface SportSelectedListener
    {
        public void onSportSelected(int sportId);
    }

    private final LinearLayout container;

    private final HorizontalScrollView scrollView;

    private final SportsHeaderAdapter adapter;

    /**
     * Starts at 0, and onSportSelected only does the full selection work when the id differs. So
     * if the picked sport's id is 0, the listener is not notified and the day navigation is not
     * cleared.
     */
    private int selectedSportId;

    private SportSelectedListener sportListener;

    /**
     * Created in the constructor with the events query, but it delivers data only after
     * startQuery.
     */
    private final ContinuousQueryController queryController;

    private long currentDay;

    /**
     * Day timestamps in seconds for the selected sport, given by setDays.
     */
    private List<Long> days;

    private final TextView dateLabel;

    private final ImageView previousButton;

    private final ImageView nextButton;

    private final View view;

    private DayChangedListener dayListener;

    /**
     * The adapter starts with no cursor, and the buttons and label start empty. The items shown
     * come from the query callback, which calls rebuildItems again.
     */
    public SportsCalendarView(final View view)
    {
        this.view = view;
        scrollView = (HorizontalScrollView) this.view.findViewById(R.id.horizontal_calandar_filter);
        container = (LinearLayout) this.view.findViewById(R.id.calendar_items_container);
        Preconditions.checkNotNull(container, "Container cannot be null at this stage");

        selectedSportId = 0;
        previousButton = (ImageView) this.view.findViewById(R.id.previous_btn);
        previousButton.setOnClickListener(this);
        nextButton = (ImageView) this.view.findViewById(R.id.next_btn);
        nextButton.setOnClickListener(this);
        adapter = new SportsHeaderAdapter(scrollView.getContext(), null);
        adapter.setListener(this);
        queryController = MotwinFacade.getContinuousQueryFactory().newContinuousQueryController(CalendarQueryFactory.getInstance().createEventsQuery());
        queryController.addListener(new QueryCallbackHandler());
        dateLabel = (TextView) this.view.findViewById(R.id.currentDate);
        previousButton.setEnabled(false);
        nextButton.setEnabled(false);
        dateLabel.setText("");
        rebuildItems();
    }

    /**
     * Items are added with -2 for width and height, which is ViewGroup.LayoutParams.WRAP_CONTENT.
     * When separators are enabled, one follows every item, so sport i is at child 2i. For example,
     * 3 sports give 6 children, and the third sport is child 4.
     */
    private void rebuildItems()
    {
        container.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (int i = 0; i < adapter.getCount(); i++)
        {
            View childView = adapter.getView(i, null, null);
            Logger.i("Add view " + childView);
            container.addView(childView, -2, -2);
            if (GlobalSettingsManager.isSportSeparatorEnabled())
            {
                View separator = inflater.inflate(R.layout.calendar_separator_sport, null);
                container.addView(separator);
            }

        }
        if (adapter.getCount() > 0)
        {
            // stored sport no longer listed: fall back to the first one and reset the stored day
            int sportId = CalendarFilterState.getInstance().getEventFilter();
            // indexOfSport gives -1 when the stored sport id is not in the adapter's list.
            int index = SportUtils.indexOfSport(adapter.getSportUniqueList(), sportId);
            if (index == -1)
            {
                onSportSelected(0);
                // The stored day is cleared after the fallback selection, so the next setDays
                // starts from the first day.
                CalendarFilterState.getInstance().setLastUpdate(0);
            }
            else
            {
                onSportSelected(index);
            }
        }
    }

    private boolean hasNext()
    {
        return DayNavigatorUtils.hasNextDay(days, currentDay);
    }

    boolean hasPrevious()
    {
        return DayNavigatorUtils.hasPreviousDay(days, currentDay);
    }

    /**
     * aPosition is an adapter position, used for getItemId. childPosition is the matching
     * container index, and it is what gets stored as the adapter's selected position, so later
     * getChildAt and scrollToSelected calls use it directly.
     */
    @Override
    public void onSportSelected(int aPosition)
    {
        // with separators, every other child of the container is a sport item
        int childPosition = aPosition;
        if (GlobalSettingsManager.isSportSeparatorEnabled())
        {
            childPosition = aPosition * 2;
        }
        Logger.i("TAG", "calandar pos aPosition %s", childPosition);
        int sportId = (int) adapter.getItemId(aPosition);

        Logger.i("TAG", "calandar pos sportId %s", sportId);

        // New sport: store it, move the highlight, notify, centre it, and blank the day controls
        // until setDays is called for that sport.
        if (selectedSportId != sportId)
        {
            this.selectedSportId = sportId;
            CalendarFilterState.getInstance().setEventFilter(selectedSportId);
            int oldSelection = adapter.getCurrentSelectedPosition();
            Logger.i("TAG", "calandar pos oldSelection %s", oldSelection);

            AnimationHelper.applyAlphaAnimation(container.getChildAt(oldSelection), 1.0f, 0.45f);

            Logger.i("TAG", "calandar pos position %s", childPosition);
            AnimationHelper.applyAlphaAnimation(container.getChildAt(childPosition), 1.0f, 1.0f);

            adapter.setCurrentSelectedPosition(childPosition);
            if (sportListener != null)
            {
                sportListener.onSportSelected(selectedSportId);
            }

            scrollToPosition(childPosition);
            previousButton.setEnabled(false);
            nextButton.setEnabled(false);
            dateLabel.setText("");
        }
        else
        {
            int oldSelection = adapter.getCurrentSelectedPosition();
            // The old child is checked because, after a rebuild with fewer items, the old index
            // may point past the last child.
            if (oldSelection != childPosition && container.getChildAt(oldSelection) != null)
            {
                AnimationHelper.applyAlphaAnimation(container.getChildAt(oldSelection), 1.0f, 0.45f);
            }
            AnimationHelper.applyAlphaAnimation(container.getChildAt(childPosition), 1.0f, 1.0f);
            adapter.setCurrentSelectedPosition(childPosition);
        }

    }

    /**
     * Data callbacks and rebuilds happen only while the query is started.
     */
    public void startQuery()
    {
        queryController.start();
    }

    public void stopQuery()
    {
        queryController.stop();
    }

    /**
     * Enables each button exactly when DayNavigatorUtils finds a day in that direction for the
     * current day list.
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
     * The day is stored in the shared state before the label and listener run. When there is no
     * next day, it only logs a warning.
     */
    private void moveToNext()
    {
        if (hasNext())
        {
            currentDay = DayNavigatorUtils.nextDay(days, currentDay);
            CalendarFilterState.getInstance().setLastUpdate(currentDay);
            updateDateLabel();
            if (dayListener != null)
            {
                dayListener.onDayChanged(currentDay);
            }
            updateButtons();

        }
        else
        {
            Logger.w("Illegal State moving to next cannot be done");
        }
    }

    /**
     * Mirrors moveToNext in the other direction.
     */
    private void moveToPrevious()
    {
        if (hasPrevious())
        {
            currentDay = DayNavigatorUtils.previousDay(days, currentDay);
            CalendarFilterState.getInstance().setLastUpdate(currentDay);
            updateDateLabel();
            if (dayListener != null)
            {
                dayListener.onDayChanged(currentDay);
            }
            updateButtons();
        }
        else
        {
            Logger.w("Illegal State moving to previous cannot be done");
        }
    }

    /**
     * Formats as "Weekday dd Month" in the app locale, upper-casing the first letter of the
     * weekday and the month.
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
     * No position conversion is needed, because onSportSelected stores the container index,
     * separators included.
     */
    public void scrollToSelected()
    {
        if (adapter != null)
        {
            scrollToPosition(adapter.getCurrentSelectedPosition());
        }
    }

    /**
     * With the child's left at 600, its width 100 and the scroll view 400 wide, the target x is
     * 600 - 200 + 50 = 450. A missing child is ignored without logging.
     */
    public void scrollToPosition(final int aPosition)
    {
        if (container != null && scrollView != null)
        {
            final View child = container.getChildAt(aPosition);
            if (child != null)
            {
                int childWidth = child.getMeasuredWidth();
                // centre the child inside the scroll view
                final int xToMove = child.getLeft() - scrollView.getWidth() / 2 + childWidth / 2;
                scrollView.smoothScrollTo(xToMove, scrollView.getScrollY());
                Logger.i("Scroller", "Scrolling to child position %s,  x: %s , y: %s ", aPosition, xToMove, scrollView.getScrollY());
            }
        }
    }

    /**
     * An inner class, so the query callbacks can reach the adapter and rebuild the strip. Null
     * cursors are ignored, which keeps the last items on screen. Errors and sync status are only
     * logged.
     */
    class QueryCallbackHandler implements ContinuousQueryController.Callback
    {
        @Override
        public void continuousQueryDataChanged(final ContinuousQueryController aController, final Cursor aCursor)
        {
            if (aCursor != null)
            {
                adapter.changeCursor(aCursor);
                rebuildItems();
            }
        }

        @Override
        public void continuousQueryExceptionCaught(final ContinuousQueryController aController, final ExceptionContainer anErrors)
        {
            Logger.e("CQ Error", "CQ error for Query %s with code %s , and exception : %s", aController.getQuery().toString(),
                    anErrors.getCode(), anErrors.getContent().toString());
        }

        @Override
        public void continuousQuerySyncStatusChanged(final ContinuousQueryController aController, final ContinuousQueryController.SyncStatus aStatus)
        {
            Logger.i("SynStatus", "Query %s , SysStaus is : %s ", aController.getQuery().toString(), aStatus.toString());
        }
    }

    public void setSportListener(SportSelectedListener sportListener)
    {
        this.sportListener = sportListener;
    }

    /**
     * The stored lastUpdate always replaces currentDay. If it is 0 or not in the list, the first
     * day is used and stored, so stored 0 with days [2000, 3000] gives 2000. The null and empty
     * checks run after the field is replaced. The listener is called on every call.
     */
    public void setDays(List<Long> newDays)
    {
        this.days = newDays;
        Preconditions.checkNotNull(days, "Daylist cannot be null");
        Preconditions.checkState(days.size() > 0, "DayList cannot be empty");
        long lastDate = CalendarFilterState.getInstance().getLastUpdate();
        this.currentDay = lastDate;
        if (lastDate == 0 || !days.contains(currentDay))
        {
            currentDay = newDays.get(0);
            CalendarFilterState.getInstance().setLastUpdate(currentDay);
        }
        updateDateLabel();
        if (dayListener != null)
        {
            dayListener.onDayChanged(currentDay);
        }
        updateButtons();
    }

    /**
     * Receives the day set by setDays and by each button move.
     */
    public void setDayListener(DayChangedListener listener)
    {
        this.dayListener = listener;
    }

}
