/*
 * Wraps one continuous query controller for a slip bet. startQuery and stopQuery switch it on or
 * off according to its sync status, and addListener attaches a stream listener. isInSync tells
 * whether the controller reports IN_SYNC. readBetItem turns the first row of a slip cursor into a
 * BettingSlipBetBean, reading a pal-mode pair of ids only in pal mode. The cursor given to
 * setQueryData is only kept for toString.
 */
package com.brabetor.android.screen.bettingslip.stream;

import android.database.Cursor;

import com.brabetor.android.screen.ui.model.BettingSlipBetBean;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.motwin.android.log.Logger;
import com.motwin.android.streamdata.ContinuousQueryController;
import com.motwin.android.streamdata.ContinuousQueryController.SyncStatus;

public class SlipQueryController {

	private static final String logTag = SlipQueryController.class.getSimpleName();
	
	private ContinuousQueryController continuousQueryController;
	private Cursor queryData;

	public SlipQueryController(ContinuousQueryController continuousQueryController) {
		this.continuousQueryController = continuousQueryController;
	}
	
	/**
	 * Leaves the controller null. startQuery and stopQuery then catch the resulting
	 * NullPointerException and log it, while addListener and isInSync throw it.
	 */
	public SlipQueryController() {
	}
	
	public void startQuery() {
		// Starts only from STOPPED, so calls while running or syncing do nothing. Any exception
		// from getStatus or start is logged as a warning and swallowed, so the caller cannot tell
		// that the start failed.
		try {
			if (continuousQueryController.getStatus() == SyncStatus.STOPPED)
				continuousQueryController.start();

		} catch (Exception e) {
			Logger.w(logTag, " cannot start continuousQueryController");
		}

	}
	
	
	public void stopQuery() {
		try {
			// Stops only when the status is not STOPPED; failures are logged and swallowed like in
			// startQuery.
			if (continuousQueryController.getStatus() != SyncStatus.STOPPED)
				continuousQueryController.stop();

		} catch (Exception e) {
			Logger.w(logTag, " cannot stop continuousQueryController");
		}
	}
	
	public void addListener(BettingSlipStreamManager.BetStreamListener betStreamListener) {

		continuousQueryController.addListener(betStreamListener);

	}
	
	
	public void setQueryData(Cursor bettingSlipQueryData) {
		this.queryData = bettingSlipQueryData;

	}
	
	public boolean isInSync() {

		return continuousQueryController.getStatus() == SyncStatus.IN_SYNC;
	}

	public BettingSlipBetBean readBetItem(Cursor slipData) {

		// Column indices are looked up by name on every call; getColumnIndex returns -1 for a
		// column the cursor lacks.
		int colSelectionId = slipData.getColumnIndex("selectionId");
		int colCaption = slipData.getColumnIndex("caption");
		int colShortCaption = slipData.getColumnIndex("shortCaption");
		int colOdds = slipData.getColumnIndex("odds");
		int colOddsValue = slipData.getColumnIndex("oddsValue");

		int colMarketCaption = slipData.getColumnIndex("marketCaption");
		int colMarketId = slipData.getColumnIndex("marketId");
		int colMarketMatchCaption = slipData.getColumnIndex("marketMatchCaption");

		int colSportType = slipData.getColumnIndex("sportType");

		int colMatchId = slipData.getColumnIndex("matchId");
		int colmatchDateTime = slipData.getColumnIndex("matchDateTime");
		int colSportCaption = slipData.getColumnIndex("sportCaption");

		int colCompetitionPhaseName = slipData.getColumnIndex("competitionCaption");

		int colHandicap = slipData.getColumnIndex("handicap");
		int colCombinedBetAllowed = slipData.getColumnIndex("combinedBetAllowed");
		int colMarketIsLive = slipData.getColumnIndex("marketIsLive");
		int colOddFormatCode = slipData.getColumnIndex("oddFormatCode");

		int colSMarketType = slipData.getColumnIndex("marketType");
		int colMarketStatus = slipData.getColumnIndex("marketStatus");
		int colCompetitionId = slipData.getColumnIndex("competitionId");

		// Only the first row is read, whatever position the cursor had; the cursor must hold at
		// least one row.
		slipData.moveToFirst();

		int selectionId = slipData.getInt(colSelectionId);
		String caption = slipData.getString(colCaption);
		String shortCaption = slipData.getString(colShortCaption);
		String odds = slipData.getString(colOdds);
		float oddsValue = slipData.getFloat(colOddsValue);

		int sportType = slipData.getInt(colSportType);
		String marketCaption = slipData.getString(colMarketCaption);
		int marketId = slipData.getInt(colMarketId);
		String marketMatchCaption = slipData.getString(colMarketMatchCaption);
		int matchId = slipData.getInt(colMatchId);
		long matchDateTime = slipData.getLong(colmatchDateTime);
		String sportCaption = slipData.getString(colSportCaption);
		String competitionCaption = slipData.getString(colCompetitionPhaseName);
		float handicap = slipData.getFloat(colHandicap);
		// Read as a string and true only for exactly "1", so "0" or "true" give false; a null
		// value makes equals throw NullPointerException.
		boolean combinedBetAllowed = slipData.getString(colCombinedBetAllowed).equals("1") ? true : false;
		// Read as an integer and true only for 1.
		boolean mIsLive = slipData.getInt(colMarketIsLive) == 1 ? true : false;

		String oddFormatCode = (slipData.getString(colOddFormatCode));
		String markettype = slipData.getString(colSMarketType);
		int competitionPhaseId = slipData.getInt(colCompetitionId);

		Logger.i("marketType", "marketType is %s" , markettype);
		// a missing market status defaults to 2
		int marketStatus;
		// The isNull check keeps a missing status from going through getInt; the default 2 is not
		// among the statuses that make SelectionManager.isCombinable return false.
		if (slipData.isNull(colMarketStatus))
			marketStatus = 2;
		else
			marketStatus = slipData.getInt(colMarketStatus);

		BettingSlipBetBean bet = new BettingSlipBetBean();
		bet.setSelectionId(selectionId);
		bet.setSelectionCaption(caption);
		bet.setSelectionShortCaption(shortCaption);

		bet.setSelectionOdds(odds);
		bet.setSelectionOddsValue(oddsValue);
		bet.setSportType(sportType);

		bet.setMarketCaption(marketCaption);
		bet.setMarketId(marketId);
		bet.setMatchCaption(marketMatchCaption);
		bet.setMatchId(matchId);
		bet.setMatchDateTime(matchDateTime);
		bet.setSportCaption(sportCaption);

		bet.setCompetitionPhaseCaption(competitionCaption);
		bet.setHandicap(handicap);
		bet.setCombinedBetAllowed(combinedBetAllowed);
		bet.setMarketIsLive(mIsLive);
		bet.setFormattedOdd(oddFormatCode);

		bet.setMarketType(markettype);
		bet.setMarketStatus(marketStatus);
		bet.setCompetitionPhaseId(competitionPhaseId);

		// Pal mode also reads avvId and palId, so the cursor must carry those columns then.
		if (GlobalSettingsManager.isPalMode()) {
			final int avvIdColIndex = slipData.getColumnIndex("avvId");
			final int palIdColIndex = slipData.getColumnIndex("palId");

			final int avvId = slipData.getInt(avvIdColIndex);
			final int palId = slipData.getInt(palIdColIndex);

			bet.setAvvId(avvId);
			bet.setPalId(palId);

		}

		return bet;
	}

	@Override
	public String toString() {
		return "AdvancedContinuousQueryController [continuousQueryController=" + continuousQueryController + ", queryData=" + queryData + "]";
	}

}
