/*
 * Builds the Query for one competition phase's selection rows, filtered by the current locale and
 * odds format from global settings.
 */
package com.brabetor.android.screen.markets.cursor;

import com.brabetor.android.model.M;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.motwin.android.streamdata.Query;

public class MarketQueryFactory {
    /**
     * The three placeholders bind in order to the args built below: phase id, locale id, odds
     * format code. Rows are sorted by market position, then by selection position.
     */
    private static final String QUERY_SQL = String.format(
            "SELECT * FROM %s WHERE %s = ? AND %s = ? AND %s = ? ORDER BY %s ,%s",
            M.SB3SelectionsDetailsTable.entityName(), "competitionPhaseId",
            "localeId", "oddFormatCode", "marketPosition",
            "selectionPosition");

    public static Query buildQuery(final Integer aCompetitionPhaseId) {

        // A null id throws here, before global settings are read.
        Preconditions.checkNotNull(aCompetitionPhaseId,
                "aCompettitionPhaseMarketId cannot be null at this stage");

        /* DB query */
        final ImmutableList<Object> args = ImmutableList.of(aCompetitionPhaseId,
                GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId(),
                GlobalSettingsManager.getInstance().getI18nSettings().getOddsFormat().getCode());
        return new Query(QUERY_SQL, args);
    }
}
