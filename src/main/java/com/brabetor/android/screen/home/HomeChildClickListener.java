/*
 * Handles taps in the home screen's expandable list by dispatching on the clicked group's key. A
 * row id of -1 opens the whole section. A child in the live group opens the match screen, and
 * children of the favorite, last-minute and top-bet groups open the match markets screen. The
 * special-event group opens its list screen. Every navigation goes through the HomeActivity passed
 * at construction.
 */
package com.brabetor.android.screen.home;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.brabetor.android.screen.AdvancedExpandableListAdapter;
import com.brabetor.android.screen.ui.model.MatchBean;
import com.motwin.android.log.Logger;

class HomeChildClickListener
        implements ExpandableListView.OnChildClickListener {
    final HomeActivity activity;

    HomeChildClickListener(HomeActivity p_activity) {
        this.activity = p_activity;
    }

    @Override
    @SuppressLint({"NewApi"})
    public boolean onChildClick(ExpandableListView
                                        p_listView, View p_view, int
                                        p_groupPosition, int p_childPosition, long p_id) {
        // The adapter's groups must be ExpandableGroup instances; any other group type fails this
        // cast with ClassCastException.
        AdvancedExpandableListAdapter.ExpandableGroup group = (AdvancedExpandableListAdapter.ExpandableGroup) p_listView.getExpandableListAdapter().getGroup(p_groupPosition);

        // Id -1 opens the whole group: the live screen for the "live" key; any other key asks the
        // group for more rows (askMoreChildren).
        if (p_id == -1L) {
            if ("live".equals(group.getKey())) {
                this.activity.displayLiveScreen();
            } else {
                this.activity.askMoreChildren(group.getKey());
            }

        } else if ("live".equals(group.getKey())) {
            // Live children come from the group's own adapter as MatchBean, indexed by the child's
            // position within that group.
            MatchBean l_match = (com.brabetor.android.screen.ui.model.MatchBean) group.getAdapter().getItem(p_childPosition);
            this.activity.displayMatchScreen(
                    l_match.matchId, l_match.sportId,
                    l_match.matchLabel,
                    l_match.competitionPhaseId,
                    l_match.matchCaption,
                    false);

        } else if ("favoriteBets".equals(group.getKey())

                || "lastMinute".equals(group.getKey())

                || "topBets".equals(group.getKey())) {
            MatchBean l_match = (MatchBean) group.getAdapter().getItem(p_childPosition);
            this.activity.displayMatchMarketsScreen(l_match.matchId,
                    l_match.sportId, l_match.competitionPhaseId,
                    l_match.matchCaption);
        } else if ("specialEvent".equals(group.getKey())) {
            Logger.i(HomeActivity.TAG, "From Activity Home special event");
            this.activity.displaySpecialEventListContentScreen();
        } else {
            // Group keys that match none of the branches above fall through to a short toast
            // instead of navigating.
            Toast.makeText(this.activity.getBaseContext(), "Whoa!", Toast.LENGTH_SHORT).show();
        }
        // Returning true marks the click as handled in every branch, including the toast fallback.
        return true;
    }
}
