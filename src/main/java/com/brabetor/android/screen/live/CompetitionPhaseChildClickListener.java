/*
 * Opens a match screen when a child row of the competition phase list is tapped. Rows in a group
 * keyed "live" go to displayMatchScreen, and all other rows go to displayMatchMarketsScreen. Both
 * read the MatchBean at the tapped position, and every click returns true, so it counts as
 * handled.
 */
package com.brabetor.android.screen.live;

import android.view.View;
import android.widget.ExpandableListView;

import com.brabetor.android.screen.AdvancedExpandableListAdapter;
import com.brabetor.android.screen.ui.model.MatchBean;

class CompetitionPhaseChildClickListener implements ExpandableListView.OnChildClickListener {
	final CompetitionPhaseLiveActivity activity;

	CompetitionPhaseChildClickListener(CompetitionPhaseLiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
		AdvancedExpandableListAdapter.ExpandableGroup exGroup = (AdvancedExpandableListAdapter.ExpandableGroup) parent.getExpandableListAdapter()
				.getGroup(groupPosition);
		// Rows whose id is -1 open nothing but are still reported as handled.
		if (id != -1) {
			MatchBean item;
			if ("live".equals(exGroup.getKey())) {
				item = (MatchBean) exGroup.getAdapter().getItem(childPosition);
				// For live rows the match id is the row id cast to int, not item.matchId.
				activity.displayMatchScreen((int) id, item.sportId,
						item.matchLabel, item.competitionPhaseId, item.matchCaption,
						true);
			} else {
				item = (MatchBean) exGroup.getAdapter().getItem(childPosition);
				activity.displayMatchMarketsScreen(item.matchId, item.sportId,
						item.competitionPhaseId, item.matchCaption);
			}
		}
		return true;
	}

}
