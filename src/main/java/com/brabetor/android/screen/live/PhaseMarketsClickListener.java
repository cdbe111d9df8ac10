/*
 * On any click, opens the markets screen for the activity's current competition phase with false
 * as the flag; the clicked view itself is not read.
 */
package com.brabetor.android.screen.live;

import android.view.View;

class PhaseMarketsClickListener implements View.OnClickListener {

    final CompetitionPhaseLiveActivity activity;

    PhaseMarketsClickListener(CompetitionPhaseLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.displayCompetitionPhaseMarketsScreen(
                activity.competitionPhaseId, false);
    }
}
