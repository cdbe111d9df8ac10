/*
 * Opens a screen for a tapped row in the live expandable list, chosen by the type of the row's
 * group. Type 1 opens the match screen using the row id; any other type opens the match markets
 * screen using the bean's matchId.
 */
package com.brabetor.android.screen.live;

import android.view.View;
import android.widget.ExpandableListView;

import com.brabetor.android.screen.AdvancedExpandableListAdapter;
import com.brabetor.android.screen.ui.model.MatchBean;

class LiveChildClickListener implements ExpandableListView.OnChildClickListener {

    final LiveActivity activity;

    LiveChildClickListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {

        AdvancedExpandableListAdapter.ExpandableGroup group = (AdvancedExpandableListAdapter.ExpandableGroup) parent
                .getExpandableListAdapter().getGroup(groupPosition);

        // Only when the clicked child has a valid id
        if (id != -1) {
            // On Match
            if (1 == group.getType()) {
                MatchBean matchBean = (MatchBean) group.getAdapter().getItem(
                        childPosition);
                // The row id is passed as the match id here, cast to int, not matchBean.matchId;
                // the last argument is false, while MatchClickListener2 passes true.
                activity.displayMatchScreen((int) id,
                        matchBean.sportId, matchBean.matchLabel,
                        matchBean.competitionPhaseId, matchBean.matchCaption, false);
                // On Phase
            } else {
                MatchBean matchBean = (MatchBean) group.getAdapter().getItem(
                        childPosition);
                activity.displayMatchMarketsScreen(matchBean.matchId,
                        matchBean.sportId, matchBean.competitionPhaseId, matchBean.matchCaption);
            }
        }
        return true;
    }
}
