/*
 * Defines the fixed column layout of the per-market MatrixCursors and turns the current row of a
 * selections cursor into a value array in that layout. The two members depend on each other purely
 * by position: the nth value added in toRowValues fills the nth name in COLUMNS.
 */
package com.brabetor.android.screen.markets.cursors;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public final class MarketRowValues {
    /**
     * 30 column names. Adding, removing or reordering one here requires the same change at the
     * same position in toRowValues.
     */
    public static final String[] COLUMNS = new String[] {
            "_id",
            "matchId", "localeId", "marketId", "selectionId", "categoryId", "competitionPhaseId",
            "sportId", "matchCaption", "competitionPhaseCaption", "dateTime", "sportCaption", "marketCaption",
            "oddFormatCode", "marketStatus", "marketPosition", "marketCombinedBetAllowed", "betDisplayMode", "selectionCaption",
            "selectionShortCaption", "selectionPosition", "odds", "oddsValue", "oddsFormatId",
            "handicap", "categoryPosition",
            "categoryCaption",
            "highlightedEvent", "highlightedEventSB1TitleBarUrl",
            "photoUrl"};

    /**
     * Reads only the cursor's current row and does not move it. Each column index is looked up by
     * name on every call. Ids, status and similar columns are copied as Integer, and text and
     * position columns as String.
     */
    public static Object[] toRowValues(Cursor aCursor) {
        List rowValues = new ArrayList();
        // The _id slot receives a new plain Object, not a value taken from the source row.
        rowValues.add(new Object());
        rowValues.add(Integer.valueOf(aCursor.getInt(aCursor.getColumnIndex("matchId"))));
        rowValues.add(aCursor.getString(aCursor.getColumnIndex("localeId")));
        rowValues.add(Integer.valueOf(aCursor.getInt(aCursor.getColumnIndex("marketId"))));
        rowValues.add(Integer.valueOf(aCursor.getInt(aCursor.getColumnIndex("selectionId"))));
        rowValues.add(Integer.valueOf(aCursor.getInt(aCursor.getColumnIndex("categoryId"))));
        rowValues.add(Integer.valueOf(aCursor.getInt(aCursor.getColumnIndex("competitionPhaseId"))));
        rowValues.add(aCursor.getString(aCursor.getColumnIndex("sportId")));
        rowValues.add(aCursor.getString(aCursor.getColumnIndex("matchCaption")));
        rowValues.add(aCursor.getString(aCursor.getColumnIndex("competitionPhaseCaption")));
        rowValues.add(aCursor.getString(aCursor.getColumnIndex("dateTime")));
        rowValues.add(aCursor.getString(aCursor.getColumnIndex("sportCaption")));
        rowValues.add(aCursor.getString(aCursor.getColumnIndex("marketCaption")));
        rowValues.add(aCursor.getString(aCursor.getColumnIndex("oddFormatCode")));
        rowValues.add(Integer.valueOf(aCursor.getInt(aCursor.getColumnIndex("marketStatus"))));
        rowValues.add(aCursor.getString(aCursor.getColumnIndex("marketPosition")));
        rowValues.add(Integer.valueOf(aCursor.getInt(aCursor.getColumnIndex("marketCombinedBetAllowed"))));
        rowValues.add(aCursor.getString(aCursor.getColumnIndex("betDisplayMode")));
        rowValues.add(aCursor.getString(aCursor.getColumnIndex("selectionCaption")));
        rowValues.add(aCursor.getString(aCursor.getColumnIndex("selectionShortCaption")));
        rowValues.add(aCursor.getString(aCursor.getColumnIndex("selectionPosition")));
        rowValues.add(aCursor.getString(aCursor.getColumnIndex("odds")));
        rowValues.add(aCursor.getString(aCursor.getColumnIndex("oddsValue")));
        rowValues.add(Integer.valueOf(aCursor.getInt(aCursor.getColumnIndex("oddsFormatId"))));
        rowValues.add(Integer.valueOf(aCursor.getInt(aCursor.getColumnIndex("handicap"))));
        rowValues.add(Integer.valueOf(aCursor.getInt(aCursor.getColumnIndex("categoryPosition"))));
        rowValues.add(aCursor.getString(aCursor.getColumnIndex("categoryCaption")));
        rowValues.add(aCursor.getString(aCursor.getColumnIndex("highlightedEvent")));
        rowValues.add(aCursor.getString(aCursor.getColumnIndex("highlightedEventSB1TitleBarUrl")));
        rowValues.add(aCursor.getString(aCursor.getColumnIndex("photoUrl")));
        return rowValues.toArray();
    }


}
