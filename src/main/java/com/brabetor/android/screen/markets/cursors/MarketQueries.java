/*
 * Builds streamdata Query objects for the categories and the selections of one match. The SQL
 * strings are formatted once, and the parameters are bound positionally in the order match id,
 * locale id, odds format code. The locale and odds format are read from GlobalSettingsManager each
 * time a query is built, so a query keeps the settings that were current when it was created.
 */
package com.brabetor.android.screen.markets.cursors;

import com.brabetor.android.model.M;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.motwin.android.streamdata.Query;

public class MarketQueries {

	/**
	 * Filters categories by match, locale and odds format code, sorted by categoryPosition
	 * ascending.
	 */
	private static final String CATEGORIES_SQL = String.format(
			"SELECT * FROM %s WHERE %s = ? AND %s = ? AND %s = ? ORDER BY %s ASC",
			M.SB2CategoriesTable.entityName(),
			"matchId",
			"localeId",
			"oddFormatCode",
			"categoryPosition");

	/**
	 * Selections sort by marketPosition and then by selectionPosition, so within a market they
	 * keep their display order.
	 */
	private static final String SELECTIONS_SQL = String.format(
			"SELECT * FROM %s WHERE %s = ? AND %s = ? AND %s = ? ORDER BY %s , %s",
			M.SB2SelectionsDetailsTable.entityName(),
			"matchId",
			"localeId",
			"oddFormatCode",
			"marketPosition",
			"selectionPosition");

	private static final String SELECTIONS_BY_CATEGORY_SQL = String.format(
			"SELECT * FROM %s WHERE %s = ? AND %s = ? AND %s = ? ORDER BY %s , %s ",
			M.SB2SelectionsDetailsTable.entityName(),
			"matchId",
			"localeId",
			"categoryId",
			"oddFormatCode",
			"marketPosition",
			"selectionPosition");

	public static Query categoriesQuery(Integer aMatchMarketId) {
		Preconditions.checkNotNull(aMatchMarketId, "aMatchMarketId cannot be null at this stage");

		// The list order must match the three placeholders in CATEGORIES_SQL.
		ImmutableList params = ImmutableList.of(
				aMatchMarketId,
				GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId(),
				GlobalSettingsManager.getInstance().getI18nSettings().getOddsFormat().getCode());
		return new Query(CATEGORIES_SQL, params);
	}

	public static Query selectionsQuery(Integer aMatchMarketId) {
		Preconditions.checkNotNull(aMatchMarketId, "aMatchMarketId cannot be null at this stage");

		// The same three parameters in the same order, bound to SELECTIONS_SQL.
		ImmutableList params = ImmutableList.of(
				aMatchMarketId,
				GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId(),
				GlobalSettingsManager.getInstance().getI18nSettings().getOddsFormat().getCode());
		return new Query(SELECTIONS_SQL, params);
	}
}
