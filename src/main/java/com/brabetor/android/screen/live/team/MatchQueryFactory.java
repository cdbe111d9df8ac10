package com.brabetor.android.screen.live.team;

import com.brabetor.android.model.M;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.motwin.android.streamdata.Query;

/**
 * Builds the continuous queries of the live match and live competition phase screens. Values are
 * bound to the placeholders; locale, odds format and time zone are read when the query is built.
 */
public class MatchQueryFactory {

    /**
     * Categories of one live match: match id, locale id, odds format code.
     */
    private static final String LIVE_MATCH_DATA_SQL = String.format(
            "SELECT * FROM %s WHERE %s = ? AND %s = ? AND %s = ? ORDER BY %s ASC",
            M.LB1CategoriesTable.entityName(), "matchId", "localeId", "oddFormatCode", "categoryPosition");

    /**
     * Markets and selections of one live match, in market then selection order.
     */
    private static final String LIVE_MATCH_SQL = String.format(
            "SELECT * FROM %s WHERE %s = ? AND %s = ? AND %s = ? ORDER BY %s , %s",
            M.LB1SelectionsDetailsTable.entityName(), "matchId", "localeId", "oddFormatCode", "marketPosition",
            "selectionPosition");

    /**
     * Scoreboard row of one live match: match id, locale id, time zone id.
     */
    private static final String LIVE_MATCH_BASIC_SQL = String.format(
            "SELECT * FROM %s WHERE %s = ? AND %s = ? AND %s = ?",
            M.LB1MatchTable.entityName(), "id", "localeId", "timeZoneId");

    /**
     * Matches of one competition phase, live (isLive = 1) or not (isLive = 0).
     */
    private static final String COMPETITION_PHASE_SQL = String.format(
            "SELECT * FROM %s WHERE %s = ? AND %s = ? AND %s = ? AND %s = ? AND %s = ? ORDER BY %s ASC",
            M.CalendarMatches.entityName(), "competitionPhaseId", "localeId", "oddFormatCode", "timeZoneId",
            "isLive", "dateTime");

    /**
     * All live matches, sport by sport: locale id, odds format code, time zone id, isLive.
     */
    private static final String LIVE_MATCHES_SQL = String.format(
            "SELECT * FROM %s WHERE %s = ? AND %s = ? AND %s = ? AND %s = ? ORDER BY %s , %s ASC",
            M.CalendarMatches.entityName(), "localeId", "oddFormatCode", "timeZoneId", "isLive", "sportId",
            "dateTime");

    /**
     * Sport categories that have live matches: locale id.
     */
    private static final String LIVE_SPORTS_SQL = String.format(
            "SELECT * FROM %s WHERE %s = ? ORDER BY %s ASC",
            M.LiveSports.entityName(), "localeId", "sportCategoryPosition");

    public static Query liveMatchesQuery() {
        ImmutableList<Object> args = ImmutableList.<Object>of(
                GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId(),
                GlobalSettingsManager.getInstance().getI18nSettings().getOddsFormat().getCode(),
                GlobalSettingsManager.getInstance().getI18nSettings().getTimeZone().getID(),
                Integer.valueOf(1));
        return new Query(LIVE_MATCHES_SQL, args);
    }

    public static Query liveSportsQuery() {
        ImmutableList<Object> args = ImmutableList.<Object>of(
                GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId());
        return new Query(LIVE_SPORTS_SQL, args);
    }

    public static Query liveMatchDataQuery(Integer aMatchId) {
        Preconditions.checkNotNull(aMatchId, "aMatchId cannot be null at this stage");
        ImmutableList<Object> args = ImmutableList.<Object>of(aMatchId,
                GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId(),
                GlobalSettingsManager.getInstance().getI18nSettings().getOddsFormat().getCode());
        return new Query(LIVE_MATCH_DATA_SQL, args);
    }

    public static Query liveMatchQuery(Integer aMatchId) {
        Preconditions.checkNotNull(aMatchId, "aMatchId cannot be null at this stage");
        ImmutableList<Object> args = ImmutableList.<Object>of(aMatchId,
                GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId(),
                GlobalSettingsManager.getInstance().getI18nSettings().getOddsFormat().getCode());
        return new Query(LIVE_MATCH_SQL, args);
    }

    public static Query liveMatchBasicQuery(Integer aMatchId) {
        Preconditions.checkNotNull(aMatchId, "aMatchId cannot be null at this stage");
        ImmutableList<Object> args = ImmutableList.<Object>of(aMatchId,
                GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId(),
                GlobalSettingsManager.getInstance().getI18nSettings().getTimeZone().getID());
        return new Query(LIVE_MATCH_BASIC_SQL, args);
    }

    /**
     * The live matches of the competition phase.
     */
    public static Query competitionPhaseQuery(Integer aCompetitionPhaseId) {
        return competitionPhaseMatches(aCompetitionPhaseId, 1);
    }

    /**
     * The matches of the competition phase that are not live yet, with their main market.
     */
    public static Query preLiveCompetitionQuery(Integer aCompetitionPhaseId) {
        return competitionPhaseMatches(aCompetitionPhaseId, 0);
    }

    private static Query competitionPhaseMatches(Integer aCompetitionPhaseId, int isLive) {
        Preconditions.checkNotNull(aCompetitionPhaseId, "aCompetitionPhaseId cannot be null at this stage");
        ImmutableList<Object> args = ImmutableList.<Object>of(aCompetitionPhaseId,
                GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId(),
                GlobalSettingsManager.getInstance().getI18nSettings().getOddsFormat().getCode(),
                GlobalSettingsManager.getInstance().getI18nSettings().getTimeZone().getID(),
                Integer.valueOf(isLive));
        return new Query(COMPETITION_PHASE_SQL, args);
    }
}
