/*
 * Builds a continuous query controller over the betting slip table, selecting every column of rows
 * that match one selection, market, locale, odds format, live flag and match. The locale and odds
 * format code come from the global i18n settings at call time; the other four values come from the
 * arguments.
 */
package com.brabetor.android.screen.bettingslip.stream;

import com.brabetor.android.application.MotwinFacade;
import com.brabetor.android.model.ModelConstants;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.motwin.android.streamdata.ContinuousQueryController;
import com.motwin.android.streamdata.Query;

import java.util.ArrayList;
import java.util.List;

public class SlipQueryFactory {

	/**
	 * querystring of the query used as a blueprint for the ContinuousQuery the
	 * content valued is already defined
	 */
	private static final String bettingSlipQuery = String.format("%s" + " WHERE %s =? and %s =? and %s =? and %s =? and %s =? and %s =? ", String.format("SELECT * FROM %s",
			ModelConstants.BettingSlipTable.entityName()), "selectionId", "marketId",
			"localeId", "oddFormatCode",
			"marketIsLive", "matchId");

	public static ContinuousQueryController createSlipController(Integer aSelectionId, Integer aMarketId, Integer aMarketIsLive, Integer aMatchId) {

		// Values are bound in the placeholders' order: selection, market, locale, odds format
		// code, live flag, match. Reordering these adds would bind values to the wrong columns.
		List<Object> qparameters = new ArrayList<Object>();
		qparameters.add(aSelectionId);
		qparameters.add(aMarketId);
		qparameters.add(GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId());
		qparameters.add(GlobalSettingsManager.getInstance().getI18nSettings().getOddsFormat().getCode());
		qparameters.add(aMarketIsLive);
		qparameters.add(aMatchId);

		final Query slipQuery = new Query(bettingSlipQuery, qparameters);

		return MotwinFacade.getContinuousQueryFactory().newContinuousQueryController(slipQuery);
	}
}
