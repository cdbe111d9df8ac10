/*
 * Provides a horizontal strip of 90 consecutive days starting today, each shown by a
 * CalendarItemView with the weekday, month and day number in the app's configured locale. The
 * selected position lives in currentSelectedPosition and is mirrored to CalendarFilterState, and
 * the constructor restores it from there; the selected cell is drawn at full alpha and the others
 * are dimmed. Taps, moveToNext and moveToPrevious do not change the selection themselves: they
 * report a target position to the DateSelectionListener, and the highlight moves only once
 * setCurrentSelectedPosition is called and the views are rebound.
 */
package com.brabetor.android.screen.calendar.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.brabetor.android.R;
import com.brabetor.android.screen.calendar.CalendarFilterState;
import com.brabetor.android.screen.calendar.ui.AnimationHelper;
import com.brabetor.android.screen.ui.CalendarItemView;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.google.common.base.Preconditions;
import com.motwin.android.log.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class DateAdapter extends ArrayAdapter<DateAdapter.DateItem>{
    
    /**
     * Preformatted texts for one day, plus the Date itself, which getCurrentDate returns.
     */
    public class DateItem {
        public String dayName;
        public String monthName;
        public String dayNumber;
        public Date date;
    }
    
    public interface DateSelectionListener {
	
        void onPositionSelected( int position );
    }

    /**
     * Backing list for getItem, getCount and getView; the ArrayAdapter's own list is left empty.
     */
    public List<DateItem> itemsDate;

    public int currentSelectedPosition;
	private final Context context;

    public List<DateItem> getItemsDate() {
        return itemsDate;
    }

    public void setItemsDate(List<DateItem> itemsDate) {
        this.itemsDate = itemsDate;
    }

    DateSelectionListener listener;
    
    /**
     * The initial selection comes from CalendarFilterState's sport filter value, which
     * setCurrentSelectedPosition also writes.
     */
    public DateAdapter(Context context){
        super(context, R.layout.calandar_horizontal_filter_item);
        itemsDate = generateDayListFromDay();
        this.currentSelectedPosition =CalendarFilterState.getInstance().getSportFilter();
        this.context=context;
    }
    
    /**
     * Adds i days to the same calendar and takes them off again after reading, so each pass starts
     * from now. For example, i = 3 gives the date three days after today, keeping the current time
     * of day.
     */
    private List<DateItem> generateDayListFromDay() {
    	List<Date> generatedDates = new ArrayList<Date>();
    	List<DateItem> converedGenerated = new ArrayList<DateItem>();
        Locale locale = GlobalSettingsManager.getInstance().getI18nSettings().getLocale();
        Calendar now = new GregorianCalendar(locale);
        for(int i = 0; i < 90; i++){
        	now.add(Calendar.DAY_OF_YEAR, i);
        	Date date = now.getTime();
        	generatedDates.add(date);
        	converedGenerated.add(convertDateToElement(date, locale));
        	now.add(Calendar.DAY_OF_YEAR, -i);
        }
		return converedGenerated;
	}

    
    private DateItem convertDateToElement(Date date, Locale locale) {
    	Preconditions.checkNotNull(date, "Date cannot be null");
    	Preconditions.checkNotNull(locale, "Locale cannot be null");
    	
    	DateItem finalDate = new DateItem();
    	// Uses a new SimpleDateFormat per pattern: EEEE gives the full weekday name, MMM the
    	// abbreviated month and dd the two-digit day, all in the given locale.
    	SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE", locale);
    	finalDate.dayName = dateFormat.format(date);
    	
    	dateFormat = new SimpleDateFormat("MMM", locale);
    	finalDate.monthName = dateFormat.format(date);

    	dateFormat = new SimpleDateFormat("dd", locale);
    	finalDate.dayNumber = dateFormat.format(date);
    	finalDate.date = date;
    	return finalDate;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

        CalendarItemView date = null;
        if (convertView == null) {
            // if it's not recycled, initialize some attributes
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A throwaway LinearLayout is passed as the parent with attach set to false, so the
            // inflater creates layout params for the root without adding it anywhere.
            date = (CalendarItemView) inflater.inflate(
                    R.layout.calandar_horizontal_filter_item, new LinearLayout(context), false);
        } else {
            date = (CalendarItemView) convertView;
        }
        DateItem item=itemsDate.get(position);
        date.setDateTexts(item.dayName,item.monthName,item.dayNumber);
        Logger.i("Adapter", "the position is: %s ", position);
        // Alpha 1.0 for the selected day and 0.45 for all others, applied on every bind because
        // cells are recycled.
        if ( position == this.currentSelectedPosition ) {
        	AnimationHelper.applyAlphaAnimation(date, 1.0F, 1.0F);
        } else {
        	Logger.i("Adapter", "setting alpha for first view.");
        	AnimationHelper.applyAlphaAnimation(date, 1.0F, 0.45F);
        }
        // DateClickListener reads this position tag back; a new listener replaces the old one on
        // each bind.
        date.setTag(position);
        date.setOnClickListener(new DateClickListener(this));

        return date;
    }

	@Override
	public DateItem getItem(int position) {
		return itemsDate.get(position);
	}

	@Override
	public int getCount() {
		return itemsDate.size();
	}

    /**
     * Asks the listener to select the next day but leaves currentSelectedPosition unchanged. On
     * the last day (position 89 of 90), 90 < 90 is false and nothing is reported. Without a
     * listener it does nothing.
     */
    public void moveToNext() {
        if ( listener == null ) {
            return;
        }



        if ( this.currentSelectedPosition + 1 < getCount() ) {
            listener.onPositionSelected(this.currentSelectedPosition + 1);
        }
    }

    /**
     * Mirror of moveToNext; at position 0 nothing is reported.
     */
    public void moveToPrevious(){
        if ( listener == null ) {
            return;
        }



        if ( this.currentSelectedPosition - 1 > -1) {
            listener.onPositionSelected(this.currentSelectedPosition - 1);
        }
    }

	public DateSelectionListener getListener() {
		return listener;
	}

	public void setListener(DateSelectionListener listener) {
		this.listener = listener;
	}

	public int getCurrentSelectedPosition() {
		return currentSelectedPosition;
	}

	/**
	 * Also stores the position in CalendarFilterState, so a newly created adapter starts from it.
	 */
	public void setCurrentSelectedPosition(int currentSelectedPosition) {
		this.currentSelectedPosition = currentSelectedPosition;
        CalendarFilterState.getInstance().setSportFilter(this.currentSelectedPosition);
	}

    /**
     * Throws IndexOutOfBoundsException if the selected position is outside the 90-day list, for
     * example a restored value of 90 or more.
     */
    public Date getCurrentDate()
    {
        DateItem selectedItem = itemsDate.get( this.currentSelectedPosition );
        Date currentDate = selectedItem.date;
        return currentDate;

    }

}
