/*
 * Shows one row per sport held in sportItems, or a single placeholder row with the no-sport text
 * when that list is null or empty. getCount, getItem and getView all read the list set through
 * setSportItems, not the array ArrayAdapter keeps internally. isNotificationActivated decides
 * whether rows are enabled. Neither the list nor the flag triggers a redraw when changed.
 */
package com.brabetor.android.alerts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.alerts.model.FavoriteAlertSport;

import java.util.List;

/**
 * Available sport alerts list adapter.
 */

public class SportAlertsListAdapter extends ArrayAdapter<FavoriteAlertSport> {

    /** The inflater. */
    private final LayoutInflater inflater;

    /** The is notification activated. */
    private boolean isNotificationActivated;

    /** The sport items. */
    private List<FavoriteAlertSport> sportItems;

    /**
     * Constructor.
     * 
     * @param context the context
     */
    public SportAlertsListAdapter(final Context context) {

        // The layout given to super is not what gets inflated, because getView is overridden and
        // inflates through this inflater.
        super(context, R.layout.alert_screen_sport_cell);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Constructor.
     * 
     * @param context the context
     * @param isNotificationActivated is the notifications activated
     */
    public SportAlertsListAdapter(final Context context, final boolean isNotificationActivated) {

        // Chains to the one-argument constructor so the inflater is set before the flag.
        this(context);
        this.isNotificationActivated = isNotificationActivated;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        View viewInternal = convertView;
        if (viewInternal == null) {
            viewInternal = inflater.inflate(R.layout.alert_screen_sport_cell, null);
        }
        viewInternal.setEnabled(isNotificationActivated);
        final TextView textSport = (TextView) viewInternal.findViewById(R.id.no_sport);
        final LinearLayout itemSport = (LinearLayout) viewInternal.findViewById(R.id.sport_item);
        // Every bind first resets the row to the placeholder state, so a recycled view never keeps
        // its previous visibility; the branches below then override it.
        itemSport.setVisibility(View.INVISIBLE);
        textSport.setVisibility(View.VISIBLE);

        final TextView sportTypeLabelTxt = (TextView) viewInternal.findViewById(R.id.sport_type);
        // With no items, getCount reports 1, so position 0 lands here and the row is disabled
        // whatever the flag says.
        if (sportItems == null || sportItems.size() == 0) {
            itemSport.setVisibility(View.INVISIBLE);
            textSport.setVisibility(View.VISIBLE);
            viewInternal.setEnabled(false);
        } else {
            // position stays below sportItems.size() because getCount returns that size in this
            // branch; with 3 items, positions run from 0 to 2.
            final FavoriteAlertSport sportItem = sportItems.get(position);
            itemSport.setVisibility(View.VISIBLE);
            textSport.setVisibility(View.INVISIBLE);
            sportTypeLabelTxt.setText(sportItem.getSportType());
            // The bound item is kept on the view, where getTag can read it back.
            viewInternal.setTag(sportItem);

        }
        return viewInternal;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ArrayAdapter#areAllItemsEnabled()
     */
    @Override
    public boolean areAllItemsEnabled() {

        return false;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ArrayAdapter#isEnabled(int)
     */
    @Override
    public boolean isEnabled(final int position) {

        // Every position gets the same answer, so one flag switches the whole list.
        return isNotificationActivated;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ArrayAdapter#getCount()
     */
    @Override
    public int getCount() {

        // For example, a null or empty list gives 1 (the placeholder) and 3 sports give 3.
        return (sportItems == null || sportItems.size() == 0) ? 1 : sportItems.size();
    }

    /**
     * Sets the notification activated.
     * 
     * @param isNotificationActivated the isNotificationActivated
     */
    public void setNotificationActivated(final boolean isNotificationActivated) {

        this.isNotificationActivated = isNotificationActivated;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ArrayAdapter#getItem(int)
     */
    @Override
    public FavoriteAlertSport getItem(final int position) {

        return sportItems.get(position);
    }

    /**
     * Gets the sport items.
     * 
     * @return the sportItems
     */
    public List<FavoriteAlertSport> getSportItems() {

        return sportItems;
    }

    /**
     * Sets the sport items.
     * 
     * @param sportItems the sportItems to set
     */
    public void setSportItems(final List<FavoriteAlertSport> sportItems) {

        // Keeps the reference as given; nothing is redrawn until the adapter is notified.
        this.sportItems = sportItems;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ArrayAdapter#getViewTypeCount()
     */
    @Override
    public int getViewTypeCount() {

        // Together with getItemViewType, every row reports the same type, so all rows share one
        // recycling pool. Android requires each returned type to be below this count, which 31
        // against 45 meets.
        return 45;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ArrayAdapter#getItemViewType(int)
     */
    @Override
    public int getItemViewType(final int position) {

        return 31;
    }
}
