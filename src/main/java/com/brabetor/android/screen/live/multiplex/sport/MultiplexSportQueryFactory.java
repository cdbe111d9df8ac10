package com.brabetor.android.screen.live.multiplex.sport;

import com.brabetor.android.model.M;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.motwin.android.streamdata.Query;

/**
 * Builds the query of the live matches of one sport shown by the multiplex screen.
 */
public class MultiplexSportQueryFactory {

    /**
     * Placeholders in order: sport id, locale id, odds format code, time zone id.
     */
    private static final String QUERY_SQL = String.format(
            "SELECT * FROM %s WHERE %s = ? AND %s = ? AND %s = ? AND %s = ? ORDER BY %s , %s ASC",
            M.MultiplexMatches.entityName(), "sportId", "localeId", "oddFormatCode", "timeZoneId",
            "competitionPhaseId", "dateTime");

    public static Query createQuery(Integer sportId) {
        Preconditions.checkNotNull(sportId, "sportId cannot be null at this stage");
        ImmutableList<Object> args = ImmutableList.<Object>of(sportId,
                GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId(),
                GlobalSettingsManager.getInstance().getI18nSettings().getOddsFormat().getCode(),
                GlobalSettingsManager.getInstance().getI18nSettings().getTimeZone().getID());
        return new Query(QUERY_SQL, args);
    }
}
