/*
 * Sends taps on match rows in the by-sport calendar list to the hosting activity, which must
 * implement ScreenNavigator. The tapped group's key decides what happens. In "live", a row with id
 * -1 opens the live screen and any other row opens that match's screen with the id cast to int. In
 * "prelive", a row opens the markets screen for the bean's matchId. Rows with id -1 in other
 * groups are ignored.
 */
package com.brabetor.android.screen.calendar.fragments;

import android.view.View;
import android.widget.ExpandableListView;

import com.brabetor.android.screen.AdvancedExpandableListAdapter.ExpandableGroup;
import com.brabetor.android.screen.base.ScreenNavigator;
import com.brabetor.android.screen.ui.model.MatchBean;

class CalandarBySportChildClickListener implements ExpandableListView.OnChildClickListener {
    final CalandarBySport owner;

    CalandarBySportChildClickListener(final CalandarBySport owner) {
        this.owner = owner;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, final View v, final int groupPosition,
            final int childPosition, long id) {
        ExpandableGroup clickedGroup = (ExpandableGroup) parent.getExpandableListAdapter().getGroup(groupPosition);

        if (id == -1) {
            if ("live".equals(clickedGroup.getKey())) {
                ((ScreenNavigator) owner.getActivity()).displayLiveScreen();
            }
        }
        else {
            if ("live".equals(clickedGroup.getKey())) {
                MatchBean clickedObject = (MatchBean) clickedGroup.getAdapter().getItem(childPosition);
                ((ScreenNavigator) owner.getActivity()).displayMatchScreen((int) id, clickedObject.sportId,
                        clickedObject.matchLabel, clickedObject.competitionPhaseId, clickedObject.matchCaption, false);
            }
            else if ("prelive".equals(clickedGroup.getKey())) {
                MatchBean clickedObject = (MatchBean) clickedGroup.getAdapter().getItem(childPosition);
                ((ScreenNavigator) owner.getActivity()).displayMatchMarketsScreen(clickedObject.matchId,
                        clickedObject.sportId, clickedObject.competitionPhaseId, clickedObject.matchCaption);
            }
        }

        // Returning true consumes the click in every branch, including taps that open nothing.
        return true;
    }
}
