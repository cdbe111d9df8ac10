/*
 * Opens the match screen for the clicked match row, using the MatchBean stored in the clicked
 * view's tag.
 */
package com.brabetor.android.screen.live.multiplex;

import android.view.View;

import com.brabetor.android.screen.ui.model.MatchBean;
import com.motwin.android.log.Logger;

class MultiplexMatchClickListener implements View.OnClickListener {
    final MultiplexMatchCursorAdapter adapter;

    MultiplexMatchClickListener(MultiplexMatchCursorAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Logger.i(MultiplexMatchCursorAdapter.TAG, "MultiplexMatchCursorAdapter: click to display mLiveMatch");
        MatchBean matchBean = (MatchBean) view.getTag();
        // A view with no tag does nothing, and a tag of another type throws ClassCastException in
        // the cast above. The bean supplies the ids and captions, and false is passed as the last
        // argument.
        if (matchBean != null) {

            Logger.i(MultiplexMatchCursorAdapter.TAG, "MultiplexMatchCursorAdapter: click to display liveMatch, matchBean non null: %s", matchBean.toString());
            adapter.mActivity.displayMatchScreen(matchBean.matchId, matchBean.sportId, matchBean.matchLabel, matchBean.competitionPhaseId, matchBean.matchCaption, false);
        }
    }
}
