package com.brabetor.android.screen.markets.cursor;

import android.database.Cursor;
import android.database.MatrixCursor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Split the content of a cursor into several {@link MatrixCursor}s, one per
 * marketId
 */
public class MarketCursorGrouper {
    /**
     * LinkedHashMap keeps markets in first-seen order. That order follows the query's ORDER BY
     * marketPosition.
     */
    private final Map<Integer, MatrixCursor> groupedCursors = new LinkedHashMap<>();

    /**
     * Add rows from cursor into multiple {@link MatrixCursor} grouped by
     * marketId
     * @param aAqcuiredCursor source cursor, closed after reading when it is
     *            not null
     * @return the map of {@link MatrixCursor} by marketId
     */
    public synchronized Map<Integer, MatrixCursor> groupByMarket(
            final Cursor aAqcuiredCursor) {

        // The same map instance is returned on every call, so a new call clears the result an
        // earlier caller still holds.
        groupedCursors.clear();

        if (aAqcuiredCursor != null && aAqcuiredCursor.moveToFirst()) {
            // Looked up once per source cursor, not once per row.
            final int marketIdIndex = aAqcuiredCursor
                    .getColumnIndex("marketId");
            do {
                final MatrixCursor cursor = getOrCreateCursor(aAqcuiredCursor
                        .getInt(marketIdIndex));
                cursor.addRow(MarketRowConverter.toRow(aAqcuiredCursor));
            } while (aAqcuiredCursor.moveToNext());

        }
        // Closed after reading, whether or not it had rows.
        if (aAqcuiredCursor != null) {
            aAqcuiredCursor.close();
        }
        return groupedCursors;
    }

    /**
     * Access the existing or newly created market cursor
     * @param aMarketId id of the market
     * @return the cursor of the market
     */
    private synchronized MatrixCursor getOrCreateCursor(
            final Integer aMarketId) {
        MatrixCursor result;
        if (groupedCursors.containsKey(aMarketId)) {
            result = groupedCursors.get(aMarketId);
        } else {
            result = new MatrixCursor(MarketRowConverter.COLUMNS);
            groupedCursors.put(aMarketId, result);
        }

        return result;
    }

    public Map<Integer, MatrixCursor> getGroupedCursors() {
        return groupedCursors;
    }

}
