/*
 * Builds the query that selects all ranking rows for one competition in the current locale. The
 * SQL text is formatted once, and createQuery binds the locale id from global settings and the
 * given competition id, in that order, to its two placeholders.
 */
package com.brabetor.android.screen.specialevent.ranking;

import com.brabetor.android.model.M;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.google.common.collect.ImmutableList;
import com.motwin.android.streamdata.Query;

public class RankingQueryFactory {

    private static final String rankingQuery = String.format(
            "SELECT * FROM %s WHERE %s = ? and %s = ?",
            M.Rankings.entityName(),
            "localeId",
            "competitionId");

    public static Query createQuery(Integer competitionId) {
        ImmutableList params = ImmutableList.of(
                GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId(),
                competitionId
        );
        return new Query(rankingQuery, params);
    }
}
