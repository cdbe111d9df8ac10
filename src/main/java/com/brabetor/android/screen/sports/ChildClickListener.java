package com.brabetor.android.screen.sports;

import android.view.View;
import android.widget.ExpandableListView;

import com.brabetor.android.screen.AdvancedExpandableListAdapter;
import com.brabetor.android.screen.ui.model.CompetitionPhaseBean;
import com.motwin.android.log.Logger;

/**
 * Opens the live screen for a tapped competition phase. It always returns true, so the click
 * counts as handled.
 */
class ChildClickListener implements ExpandableListView.OnChildClickListener {

    final SportsActivity activity;
    
    ChildClickListener(SportsActivity activity){
        this.activity = activity;
    }
    
    @Override
    public boolean onChildClick(ExpandableListView parent,
            View view, int groupPosition,
            int childPosition, long id) {
        AdvancedExpandableListAdapter listAdapter = (AdvancedExpandableListAdapter) parent.getExpandableListAdapter();
        AdvancedExpandableListAdapter.ExpandableGroup group = (AdvancedExpandableListAdapter.ExpandableGroup) listAdapter.getGroup(groupPosition);
        // Rows with id -1 are ignored. The id passed on is the phase id from
        // CompetitionPhaseAdapter.getItemId, narrowed to int.
        if (id != -1L) {
            CompetitionPhaseBean competitionPhaseBean = (CompetitionPhaseBean) group.getAdapter().getItem(childPosition);
            Logger.i(SportsActivity.TAG, "CompetitionPhaseBean : %s", competitionPhaseBean.toString());
            activity.displayCompetitionPhaseLiveScreen((int) id, competitionPhaseBean.sportId,
                    competitionPhaseBean.competitionPhaseCaption);
        }
        return true;
    }

}
