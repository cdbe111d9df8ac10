/*
 * Shows a horizontally scrolling strip of date items built from a DateAdapter, with previous and
 * next buttons and a label for the selected date. Button clicks only ask the adapter to move. All
 * view updates happen in onPositionSelected, the DateSelectionListener callback registered on the
 * adapter: it dims the old item, highlights the new one, updates the label and buttons, centres
 * the item and passes the date to the DateSelectedListener. The starting position is read from the
 * shared CalendarFilterState while the constructor runs, before any DateSelectedListener can be
 * set, so that first selection is not passed on.
 */
package com.brabetor.android.screen.calendar.adapters;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.screen.calendar.CalendarFilterState;
import com.brabetor.android.screen.calendar.ui.AnimationHelper;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.google.common.base.Preconditions;
import com.motwin.android.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CalendarFilterView implements View.OnClickListener, DateAdapter.DateSelectionListener
{

    /**
     * Receives the date of each selection made after setListener is called.
     */
    public interface DateSelectedListener
    {
        public void onDateSelected(Date date);
    }

    private final LinearLayout container;

    private final HorizontalScrollView scrollView;

    private final TextView dateLabel;

    private final DateAdapter adapter;

    private final ImageView previousButton;

    private final ImageView nextButton;

    private DateSelectedListener listener;

    private final View view;

    /**
     * The adapter's callback is registered before populateItems runs, and populateItems comes last
     * because it needs every view field already set. The container is checked for null here
     * because populateItems and scrolling both index into it.
     */
    public CalendarFilterView(final View view)
    {
        this.view = view;
        scrollView = (HorizontalScrollView) view.findViewById(R.id.horizontal_calandar_filter);
        adapter = new DateAdapter(scrollView.getContext());
        container = (LinearLayout) view.findViewById(R.id.calendar_items_container);
        Preconditions.checkNotNull(container, "Container cannot be null at this stage");
        adapter.setListener(this);

        previousButton = (ImageView) view.findViewById(R.id.previous_btn);
        previousButton.setOnClickListener(this);
        nextButton = (ImageView) view.findViewById(R.id.next_btn);
        nextButton.setOnClickListener(this);
        dateLabel = (TextView) view.findViewById(R.id.currentDate);
        populateItems();
    }

    /**
     * Each adapter view is built with no recycled view and no parent, then appended in order, so
     * container child i is adapter position i. onPositionSelected and scrollToPosition depend on
     * that match.
     */
    private void populateItems()
    {
        container.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++)
        {
            View childView = adapter.getView(i, null, null);
            container.addView(childView, childView.getLayoutParams());
        }
        // The first selection uses the sport filter value from the shared filter state as a
        // position in this date strip.
        onPositionSelected(CalendarFilterState.getInstance().getSportFilter());
    }

    /**
     * The old item's container child is faded to 0.45 alpha and the new one is set to full alpha.
     * The adapter's selected position is updated before the label, scroll and listener steps, so
     * later reads of the adapter see the new selection.
     */
    @Override
    public void onPositionSelected(int aPosition)
    {
        int oldSelection = adapter.getCurrentSelectedPosition();

        AnimationHelper.applyAlphaAnimation(container.getChildAt(oldSelection), 1.0f, 0.45f);
        AnimationHelper.applyAlphaAnimation(container.getChildAt(aPosition), 1.0f, 1.0f);
        adapter.setCurrentSelectedPosition(aPosition);
        updateNavButtons(aPosition);
        Date startDate = adapter.getItem(aPosition).date;
        updateDateLabel(startDate);
        scrollToPosition(aPosition);
        updateNavButtons(aPosition);

        if (listener != null)
        {
            listener.onDateSelected(startDate);
        }
    }

    public void setListener(DateSelectedListener listener)
    {
        this.listener = listener;
    }

    /**
     * Position 0 disables previous and the last index disables next. For example, with 5 items and
     * position 4, previous is enabled and next is disabled. With a single item, position 0 takes
     * the first branch, so next stays enabled.
     */
    public void updateNavButtons(int position)
    {
        if (position == 0)
        {
            previousButton.setEnabled(false);
            nextButton.setEnabled(true);
        }
        else if (position == adapter.getCount() - 1)
        {
            previousButton.setEnabled(true);
            nextButton.setEnabled(false);
        }
        else
        {
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
        }
    }

    /**
     * Builds "weekday day month" in the app locale, with the first letter of the weekday and the
     * month upper-cased. For example, a French locale turns "lundi", "05" and "mars" into "Lundi
     * 05 Mars".
     */
    private void updateDateLabel(Date startDate)
    {
        Preconditions.checkNotNull(startDate);
        Preconditions.checkNotNull(dateLabel);
        Locale locale = GlobalSettingsManager.getInstance().getI18nSettings().getLocale();
        SimpleDateFormat df = new SimpleDateFormat("EEEE", locale);

        SimpleDateFormat df2 = new SimpleDateFormat("dd", locale);
        SimpleDateFormat df3 = new SimpleDateFormat("MMMM", locale);
        String firstDay = df2.format(startDate);
        String secondDay = df.format(startDate);
        String month = df3.format(startDate);
        secondDay = new StringBuilder(secondDay.toString().substring(0, 1).toUpperCase(locale))
                .append(secondDay.toString().substring(1)).toString();
        month = new StringBuilder(month.toString().substring(0, 1).toUpperCase(locale))
                .append(month.toString().substring(1)).toString();
        String currentTime = String.format("%s %s %s", secondDay, firstDay, month);
        dateLabel.setText(currentTime);
    }

    /**
     * Only the adapter's position is moved here; the visible state changes through
     * onPositionSelected.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.previous_btn:
                adapter.moveToPrevious();
                break;
            case R.id.next_btn:
                adapter.moveToNext();
                break;
        }
    }

    /**
     * Centres the child: with the child's left at 600, its width 100 and the scroll view 400 wide,
     * the target is 600 - 200 + 50 = 450. If no child exists at that index, it only logs.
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
            }
            else
            {
                Logger.i("Scroller", "calander Child not ready , cannot scroll to %s", aPosition);
            }
        }
        else
        {
            Logger.i("Scroller", "calander cannot scroll to %s", aPosition);
        }
    }

    /**
     * The current date comes from the adapter, not from the last date sent to the listener.
     */
    public Date getCurrentDate()
    {
        return adapter.getCurrentDate();
    }

}
