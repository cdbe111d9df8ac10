/*
 * Builds the continuous queries for three extras of one live match: comments, bet radar statistics
 * and match activity. Each public method hands its SQL string to build, which rejects a null match
 * or sport id and binds the ids with the locale id read from GlobalSettingsManager at build time,
 * so a locale change needs a new query.
 */
package com.brabetor.android.screen.live.team;

import com.brabetor.android.model.M;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.motwin.android.streamdata.Query;

/**
 * Builds the continuous queries of the live match extras (comments, bet radar statistics and the
 * line-ups), keyed by match and sport. Values are bound to the placeholders.
 */
public class MatchSportQueryFactory {

    /**
     * Highest position first.
     */
    private static final String COMMENTS_SQL = String.format(
            "SELECT * FROM %s WHERE %s = ? AND %s = ? AND %s = ? ORDER BY %s DESC",
            M.LiveComments.entityName(), "matchId", "sportId", "localeId", "position");

    private static final String BET_RADAR_SQL = String.format(
            "SELECT * FROM %s WHERE %s = ? AND %s = ? AND %s = ? ORDER BY %s ASC",
            M.BetRadarStats.entityName(), "matchId", "sportId", "localeId", "_id");

    /**
     * Rows are grouped by playerTeam, then ordered by position within each team; ASC applies to
     * position only, and playerTeam uses the SQL default ascending order.
     */
    private static final String MATCH_ACTIVITY_SQL = String.format(
            "SELECT * FROM %s WHERE %s = ? AND %s = ? AND %s = ? ORDER BY %s , %s ASC",
            M.LiveMatchActivity.entityName(), "matchId", "sportId", "localeId", "playerTeam", "position");

    public static Query commentLiveMatchQuery(Integer aMatchId, Integer aSportId) {
        return build(COMMENTS_SQL, aMatchId, aSportId);
    }

    public static Query betRadarQuery(Integer aMatchId, Integer aSportId) {
        return build(BET_RADAR_SQL, aMatchId, aSportId);
    }

    public static Query liveMatchActivityCheckQuery(Integer aMatchId, Integer aSportId) {
        return build(MATCH_ACTIVITY_SQL, aMatchId, aSportId);
    }

    private static Query build(String sql, Integer aMatchId, Integer aSportId) {
        Preconditions.checkNotNull(aMatchId, "aMatchId cannot be null at this stage");
        Preconditions.checkNotNull(aSportId, "aSportId cannot be null at this stage");
        // The binding order matches the placeholders shared by all three SQL strings: matchId,
        // sportId, localeId; ImmutableList.of throws on a null locale id.
        ImmutableList<Object> args = ImmutableList.<Object>of(aMatchId, aSportId,
                GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId());
        return new Query(sql, args);
    }
}
