package com.brabetor.android.screen.live.multiplex;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the live match screen or the prelive markets screen for the tapped cursor row.
 */
class MultiplexListItemClickListener implements AdapterView.OnItemClickListener {

	final MultiplexListMatchAdapter adapter;

	MultiplexListItemClickListener(MultiplexListMatchAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	/**
	 * perform a click on a cursor in the match list
	 */
	public void onItemClick(AdapterView<?> list, View view, int position, long id) {
		// recover the cursor and move it to the current position
		Cursor c = adapter.getCursor();
		// The list position is used as the cursor row index unchanged.
		c.moveToPosition(position);

		// recover if the match is preLive: 0 for prelive, 1 for live
		int status = Integer.valueOf(c.getInt(adapter.statusColumnIndex)) == 0 ? 0 : 1;

		// recover sportType, competitionPhase, and matchMarket if prelive
		Integer sportType = c.getInt(adapter.sportTypeColumnIndex);

		Integer aCompetitionPhaseId = c.getInt(adapter.competitionPhaseIdColumnIndex);
		String aCompetitionPhaseCaption = c.getString(adapter.competitionPhaseCaptionColumnIndex);

		String sportCaption = c.getString(adapter.sportCaptionColumnIndex);

		// Any non-zero status is treated as live. Only zero leads to the markets screen.
		if (status != 0) {
			// live ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
			Integer aMatchId = c.getInt(adapter.matchIdColumnIndex);

			adapter.mActivity.displayMatchScreen(aMatchId, sportType, sportCaption, aCompetitionPhaseId, aCompetitionPhaseCaption,
					false);

		} else {
			// pre live ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
			Integer matchMarketId = c.getInt(adapter.linkedMatchIdColumnIndex);

			// Prelive rows open markets by the linked match id column, not the match id column.
			adapter.mActivity.displayMatchMarketsScreen(matchMarketId, sportType, aCompetitionPhaseId, aCompetitionPhaseCaption);
		}
	}

}
