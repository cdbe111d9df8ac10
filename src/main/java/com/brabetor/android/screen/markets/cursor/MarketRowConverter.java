/*
 * Copies one row of a selections-details cursor into an Object array whose order matches COLUMNS,
 * the layout MarketCursorGrouper gives each per-market MatrixCursor.
 */
package com.brabetor.android.screen.markets.cursor;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class MarketRowConverter {

    /**
     * Public and not final, so any caller can replace or change it. Every value added in toRow
     * must stay at the same index as its name here; for example, index 2 is marketId.
     */
    public static String[] COLUMNS = {
            "_id", "localeId", "marketId", "selectionId", "competitionPhaseId",
            "matchId", "sportId", "competitionPhaseCaption", "sportCaption",
            "marketCaption", "oddFormatCode", "marketStatus",
            "marketPosition", "marketCombinedBetAllowed", "betDisplayMode",
            "selectionCaption", "selectionShortCaption", "selectionPosition",
            "odds", "oddsValue", "oddsFormatId", "handicap",
            "highlightedEvent", "highlightedEventSB1TitleBarUrl", "isLive"
    };

    /**
     * Convert a query cursor row to a market row.
     * @param aCursor cursor positioned on the row to convert
     * @return the row values, in {@link #COLUMNS} order
     */
    public static Object[] toRow(final Cursor aCursor) {
        final List<Object> result = new ArrayList<>();

        // _id gets a fresh Object, not a value read from the source cursor.
        result.add(new Object()); // Cursor anonymous id
        // Each lookup assumes the column exists, since getColumnIndex returns -1 for a missing
        // name.
        result.add(aCursor.getString(aCursor.getColumnIndex("localeId")));
        result.add(aCursor.getInt(aCursor.getColumnIndex("marketId")));
        result.add(aCursor.getInt(aCursor.getColumnIndex("selectionId")));
        result.add(aCursor.getInt(aCursor.getColumnIndex("competitionPhaseId")));
        // matchId and sportId are read as strings, so the grouped cursor holds their text form,
        // not ints.
        result.add(aCursor.getString(aCursor.getColumnIndex("matchId")));
        result.add(aCursor.getString(aCursor.getColumnIndex("sportId")));
        result.add(aCursor.getString(aCursor
                .getColumnIndex("competitionPhaseCaption")));
        result.add(aCursor.getString(aCursor.getColumnIndex("sportCaption")));
        result.add(aCursor.getString(aCursor.getColumnIndex("marketCaption")));
        result.add(aCursor.getString(aCursor.getColumnIndex("oddFormatCode")));
        result.add(aCursor.getInt(aCursor.getColumnIndex("marketStatus")));
        // marketPosition and selectionPosition are also copied as strings, though the query orders
        // rows by them.
        result.add(aCursor.getString(aCursor.getColumnIndex("marketPosition")));
        result.add(aCursor.getInt(aCursor
                .getColumnIndex("marketCombinedBetAllowed")));
        result.add(aCursor
                .getString(aCursor.getColumnIndex("betDisplayMode")));
        result.add(aCursor
                .getString(aCursor.getColumnIndex("selectionCaption")));
        result.add(aCursor.getString(aCursor
                .getColumnIndex("selectionShortCaption")));
        result.add(aCursor
                .getString(aCursor.getColumnIndex("selectionPosition")));
        result.add(aCursor.getString(aCursor.getColumnIndex("odds")));
        result.add(aCursor.getString(aCursor.getColumnIndex("oddsValue")));
        result.add(aCursor.getInt(aCursor.getColumnIndex("oddsFormatId")));
        result.add(aCursor.getInt(aCursor.getColumnIndex("handicap")));
        result.add(aCursor.getString(aCursor
                .getColumnIndex("highlightedEvent")));
        result.add(aCursor.getString(aCursor
                .getColumnIndex("highlightedEventSB1TitleBarUrl")));
        // isLive is always 0 in these rows; it is not read from the source cursor.
        result.add(0);

        // 25 values, one for each COLUMNS entry, as addRow expects.
        return result.toArray();
    }
}
