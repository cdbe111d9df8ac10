/*
 * Opens the alerts for a sport when one of its rows is tapped in the push alert configuration
 * list. The sport is read from the clicked view's tag. Nothing happens when the favorites manager
 * has no sports or the tag is null.
 */
package com.brabetor.android.screen.misc;

import android.view.View;
import android.widget.ExpandableListView;

import com.brabetor.android.alerts.model.FavoriteAlertSport;
import com.brabetor.android.favorites.authentication.FavoriteMatchesManager;

class PushAlertChildClickListener implements ExpandableListView.OnChildClickListener {

    final PushAlertConfigurationActivity activity;

    PushAlertChildClickListener(PushAlertConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView list, View v, int groupPosition, int childPosition, long id) {

        if (FavoriteMatchesManager.getInstance(activity).getSports() != null && FavoriteMatchesManager.getInstance(activity).getSports().size() > 0) {
            FavoriteAlertSport sport = (FavoriteAlertSport) v.getTag();
            if (sport != null) {
                activity.openSportAlerts(sport.getSportId());
            }
        }

        // False leaves the click unconsumed for the list's default handling.
        return false;
    }
}
