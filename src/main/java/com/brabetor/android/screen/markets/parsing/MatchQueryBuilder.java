package com.brabetor.android.screen.markets.parsing;

import com.brabetor.android.model.M;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.motwin.android.streamdata.Query;

/**
 * Builds the query of the matches of a competition phase paged by the match markets screen; the
 * rows are read by SportCursorParser.
 */
public class MatchQueryBuilder {

    /**
     * Placeholders in order: sport id, competition phase id, locale id, odds format code, time
     * zone id, isLive (0: the screen is pre-match only). Matches come in start time order.
     */
    private static final String QUERY_SQL = String.format(
            "SELECT * FROM %s WHERE %s = ? AND %s = ? AND %s = ? AND %s = ? AND %s = ? AND %s = ? ORDER BY %s ASC",
            M.CalendarMatches.entityName(), "sportId", "competitionPhaseId", "localeId", "oddFormatCode",
            "timeZoneId", "isLive", "dateTime");

    private static MatchQueryBuilder instance;

    public static synchronized MatchQueryBuilder getInstance() {
        if (instance == null) {
            instance = new MatchQueryBuilder();
        }
        return instance;
    }

    private MatchQueryBuilder() {
    }

    public Query buildQuery(Integer sportId, Integer competitionPhaseId) {
        Preconditions.checkNotNull(sportId, "sportId cannot be null at this stage");
        Preconditions.checkNotNull(competitionPhaseId, "competitionPhaseId cannot be null at this stage");
        ImmutableList<Object> args = ImmutableList.<Object>of(sportId, competitionPhaseId,
                GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId(),
                GlobalSettingsManager.getInstance().getI18nSettings().getOddsFormat().getCode(),
                GlobalSettingsManager.getInstance().getI18nSettings().getTimeZone().getID(), Integer.valueOf(0));
        return new Query(QUERY_SQL, args);
    }
}
