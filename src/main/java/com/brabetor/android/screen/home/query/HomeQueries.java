package com.brabetor.android.screen.home.query;

import com.brabetor.android.model.ModelConstants;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.google.common.collect.ImmutableList;
import com.motwin.android.streamdata.Query;

/**
 * Holds {@link Query} definitions used by the Home screens.
 * 
 */
public class HomeQueries {

	/**
	 * Built once at class load, so entity names and the limit are fixed into the SQL text then;
	 * values are bound to the ? placeholders on each query.
	 */
	private static final String articlesSql = String.format("SELECT * FROM %s WHERE %s = ? AND %s = ?  ORDER BY %s", ModelConstants.ArticlesTable.entityName(),
			"localeId", // 
			"oddFormatCode", //
			"importance" //
			);

	/**
	 * Placeholders in order: locale, odds format, time zone, isLive. Rows sort by date ascending,
	 * then by competition phase position descending, and LIMIT comes from the constant.
	 */
	private static final String calendarMatchesSql = String.format("SELECT * FROM %s WHERE %s = ? AND %s = ? AND %s = ? AND %s = ? ORDER BY %s , %s DESC LIMIT %s", ModelConstants.CalendarMatches.entityName(),
			"localeId", //
			"oddFormatCode", //
			"timeZoneId", //
			"isLive",
			"dateTime",
			"competitionPhasePosition", //
			ModelConstants.CalendarMatches.limit
			);

	/**
	 * Markets that end soonest come first.
	 */
	private static final String lastMinuteMarketsSql = String.format("SELECT * FROM %s WHERE %s = ? AND %s = ? ORDER BY %s ASC", ModelConstants.LastMinuteMarketsTable.entityName(),
			"localeId", // 
			"oddFormatCode", //
			"remainingDuration" //
			);

	/**
	 * Both ORDER BY columns sort ascending: shortest remaining duration first, with ties broken by
	 * fewer selections.
	 */
	private static final String topBetsSql = String.format("SELECT * FROM %s WHERE %s = ? AND %s = ? ORDER BY %s , %s", ModelConstants.TopBetsTable.entityName(),
			"localeId", // 
			"oddFormatCode", //
			"remainingDuration", //
			"marketNbSelections" //
			);

	/**
	 * Highest position comes first.
	 */
	private static final String highlightedEventsSql = String.format("SELECT * FROM %s WHERE %s = ? AND %s = ? ORDER BY %s DESC", ModelConstants.HighlightedEventsTable.entityName(),
			"localeId", // 
			"oddFormatCode", //
			"position" //
			);

	/**
	 * Creates the articles {@link Query} with the current locale and odds format.
	 */
	public static Query articlesQuery() {
		// Parameter order must match the placeholders. ImmutableList.of throws
		// NullPointerException if a preference returns null.
		ImmutableList<Object> articlesParams = ImmutableList.of(//
				GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId(), //
				GlobalSettingsManager.getInstance().getI18nSettings().getOddsFormat().getCode());
		return new Query(articlesSql, articlesParams);
	}

	/**
	 * Creates the calendar matches {@link Query} with the current locale, odds format and time zone.
	 */
	public static Query calendarMatchesQuery() {
		// "1" binds isLive, so only live matches come back. Preferences are read on each call, so
		// a changed preference applies to the next query.
		ImmutableList<Object> calendarMatchesParams = ImmutableList.of(//
				GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId(), //
				GlobalSettingsManager.getInstance().getI18nSettings().getOddsFormat().getCode(),
				GlobalSettingsManager.getInstance().getI18nSettings().getTimeZone().getID(),
				"1" //isLive
				);
		return new Query(calendarMatchesSql, calendarMatchesParams);
	}

	/**
	 * Creates the last minute markets {@link Query} with the current locale and odds format.
	 */
	public static Query lastMinuteMarketsQuery() {
		ImmutableList<Object> lastMinuteMarketsParams = ImmutableList.of(//
				GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId(), //
				GlobalSettingsManager.getInstance().getI18nSettings().getOddsFormat().getCode());
		return new Query(lastMinuteMarketsSql, lastMinuteMarketsParams);
	}

	/**
	 * Creates the top bets {@link Query} with the current locale and odds format.
	 */
	public static Query topBetsQuery() {
		ImmutableList<Object> topBetsParams = ImmutableList.of(//
				GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId(), //
				GlobalSettingsManager.getInstance().getI18nSettings().getOddsFormat().getCode());
		return new Query(topBetsSql, topBetsParams);
	}

	/**
	 * Creates the highlighted events {@link Query} with the current locale and odds format.
	 */
	public static Query highlightedEventsQuery() {
		ImmutableList<Object> highlightedEventsParams = ImmutableList.of(//
				GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId(), //
				GlobalSettingsManager.getInstance().getI18nSettings().getOddsFormat().getCode());
		return new Query(highlightedEventsSql, highlightedEventsParams);
	}
}
