/*
 * Opens the markets screen of the match whose MatchBean is in the clicked view's tag, passing the
 * bean's match, sport and competition phase ids and its match caption.
 */
package com.brabetor.android.screen.live.multiplex;

import android.view.View;

import com.brabetor.android.screen.ui.model.MatchBean;
import com.motwin.android.log.Logger;

class MultiplexMatchMarketsClickListener implements View.OnClickListener {
    final MultiplexMatchCursorAdapter adapter;

    MultiplexMatchMarketsClickListener(MultiplexMatchCursorAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Logger.i(MultiplexMatchCursorAdapter.TAG, "MultiplexMatchCursorAdapter: click to display math");
        MatchBean matchBean = (MatchBean) view.getTag();
        // Nothing happens when the view has no tag, and a tag that is not a MatchBean throws
        // ClassCastException.
        if (matchBean != null) {

            Logger.i(MultiplexMatchCursorAdapter.TAG, "MultiplexMatchCursorAdapter: click to display math, matchBean non null: %s", matchBean.toString());
            adapter.mActivity.displayMatchMarketsScreen(matchBean.matchId, matchBean.sportId, matchBean.competitionPhaseId, matchBean.matchCaption);
        }
    }
}
