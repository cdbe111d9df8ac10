/*
 * Turns a selection cursor into rows of up to three SelectionData entries for market display. Each
 * parse method first checks the cursor and resolves column indexes into static fields, which
 * readSelection then uses for every row. It sorts each row into buckets by its position value,
 * then zips the buckets by index into SelectionState rows. parseMarkets builds three columns;
 * parseCenteredMarkets builds two and places its second bucket in the third slot, so the middle
 * slot stays empty.
 */
package com.brabetor.android.screen.markets.parsing;

import android.database.Cursor;

import com.brabetor.android.screen.markets.selections.model.SelectionData;
import com.brabetor.android.screen.markets.selections.model.SelectionState;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class SelectionCursorParser {

    /**
     * Column indexes are shared by all calls and overwritten by each parse. They hold -1 for
     * absent columns and match only the cursor last passed to resolveColumnIndexes.
     */
    private static int selectionIdColumn;
    private static int selectionCaptionColumn;
    private static int oddsColumn;
    private static int matchIdColumn;
    private static int marketIdColumn;
    private static int marketIsLiveColumn;
    private static int selectionPositionColumn;
    private static int oddsValueColumn;

    /**
     * Must run before readSelection on any new cursor. Six columns are required, and a missing one
     * throws IllegalArgumentException. marketIsLive and oddsValue are optional, and readSelection
     * checks them for -1 itself.
     */
    private static void resolveColumnIndexes(Cursor cursor) {

        selectionIdColumn = cursor.getColumnIndex("selectionId");
        selectionCaptionColumn = cursor.getColumnIndex("selectionCaption");
        oddsColumn = cursor.getColumnIndex("odds");
        matchIdColumn = cursor.getColumnIndex("matchId");
        marketIdColumn = cursor.getColumnIndex("marketId");
        marketIsLiveColumn = cursor.getColumnIndex("marketIsLive");
        selectionPositionColumn = cursor.getColumnIndex("selectionPosition");
        oddsValueColumn = cursor.getColumnIndex("oddsValue");

        Preconditions.checkArgument(selectionPositionColumn > -1, "Cursor must contain mSelectionPositionColumnIndex.");
        Preconditions.checkArgument(selectionIdColumn > -1, "Cursor must contain selectiontId.");
        Preconditions.checkArgument(selectionCaptionColumn > -1, "Cursor must contain selectionCaption.");
        Preconditions.checkArgument(oddsColumn > -1, "Cursor must contain selectionOdds.");
        Preconditions.checkArgument(matchIdColumn > -1, "Cursor must contain matchId.");
        Preconditions.checkArgument(marketIdColumn > -1, "Cursor must contain marketId.");
    }


    public static List<SelectionState> parseMarkets(Cursor cursor) {
        Preconditions.checkNotNull(cursor, "Cursor cannot be null at this stage.");
        List<SelectionData> leftPositionList = new ArrayList<SelectionData>(); // position < 200
        List<SelectionData> centerPositionList = new ArrayList<SelectionData>(); // 200 <= position < 300
        List<SelectionData> rightPositionList = new ArrayList<SelectionData>(); // position > 300
        List<SelectionState> selections = new ArrayList<SelectionState>();

        // A closed or empty cursor returns an empty list before any column is resolved, so the
        // required-column checks do not run.
        if (cursor.isClosed() || cursor.getCount() <= 0 || !cursor.moveToFirst())
            return selections;
        resolveColumnIndexes(cursor);
        cursor.moveToFirst();
        do {
            SelectionData selection = readSelection(cursor);
            // Despite the getter's name, this value comes from the selectionPosition column (see
            // readSelection). Example: 105 goes left, 250 goes center and 310 goes right.
            int position = selection.getMarketId();
            if (position < 200)
                leftPositionList.add(selection);
            else if (position < 300 && position >= 200)
                centerPositionList.add(selection);
            else if (position > 300)
                rightPositionList.add(selection);
            else
                new RuntimeException(String.format("Illigal Argument Exeption, Position is %s", position));

        } while (cursor.moveToNext());
        selections = new ArrayList<SelectionState>();
        // The row count is the length of the longest bucket. With 2 left, 1 center and 3 right
        // entries there are 3 rows: row 0 is fully filled, row 1 has no center and row 2 has only
        // a right entry.
        int maxlist = Math.max(Math.max(leftPositionList.size(), centerPositionList.size()), rightPositionList.size());
        for (int i = 0; i < maxlist; i++) {
            SelectionState rowSelection = new SelectionState();
            // The row index is stored as the count, so rows are numbered from 0. Within each
            // bucket, entries keep their cursor order.
            rowSelection.setCount(i);
            if (leftPositionList.size() > i)
                rowSelection.setFirst(leftPositionList.get(i));
            // The right bucket fills the third slot and the center bucket the second.
            if (rightPositionList.size() > i)
                rowSelection.setThird(rightPositionList.get(i));
            if (centerPositionList.size() > i)
                rowSelection.setSecond(centerPositionList.get(i));
            selections.add(rowSelection);
        }
        return selections;
    }

    public static List<SelectionState> parseCenteredMarkets(Cursor cursor) {
        Preconditions.checkNotNull(cursor, "Cursor cannot be null at this stage.");
        List<SelectionData> leftPositionList = new ArrayList<SelectionData>(); // position < 200
        List<SelectionData> centerPositionList = new ArrayList<SelectionData>(); // position >= 200
        List<SelectionState> selections = new ArrayList<SelectionState>();

        // Unlike parseMarkets, this method does not check isClosed. The moveToFirst here also
        // positions the cursor for the loop below.
        if (cursor.getCount() <= 0 || !cursor.moveToFirst())
            return selections;
        resolveColumnIndexes(cursor);
        do {
            SelectionData selection = readSelection(cursor);
            int position = selection.getMarketId();
            if (position < 200)
                leftPositionList.add(selection);
            else if (position >= 200)
                centerPositionList.add(selection);
            else
                new RuntimeException(String.format("Illigal Argument Exeption, Position is %s", position));

        } while (cursor.moveToNext());
        selections = new ArrayList<SelectionState>();
        int maxlist = Math.max(leftPositionList.size(), centerPositionList.size());
        for (int i = 0; i < maxlist; i++) {
            SelectionState rowSelection = new SelectionState();
            rowSelection.setCount(i);
            if (leftPositionList.size() > i)
                rowSelection.setFirst(leftPositionList.get(i));
            if (centerPositionList.size() > i)
                rowSelection.setThird(centerPositionList.get(i));
            // Guards the two-column layout. The center slot is never set above, so this check
            // passes for every row.
            Preconditions.checkState(rowSelection.getSecond() == null, "Illegal state center item must be null");
            selections.add(rowSelection);
        }

        return selections;
    }


    /**
     * Copies one cursor row into a SelectionData. The caller must have resolved column indexes for
     * this cursor and positioned it on a row.
     */
    private static SelectionData readSelection(Cursor selectionCursor) {
        Preconditions.checkNotNull(selectionCursor, "SelectionCursor cannot be null at this stage");
        SelectionData selection = new SelectionData();
        selection.setKey(selectionCursor.getString(selectionCaptionColumn));
        selection.setCategoryId(selectionCursor.getInt(selectionIdColumn));
        selection.setCaption(selectionCursor.getString(oddsColumn));
        selection.setOrder(selectionCursor.getInt(matchIdColumn));
        selection.setSelectionId(selectionCursor.getInt(marketIdColumn));
        // missing column means not live, a null value stays unknown
        selection.setSelected(marketIsLiveColumn == -1 ? Boolean.FALSE : selectionCursor.isNull(marketIsLiveColumn) ? null : selectionCursor.getString(marketIsLiveColumn).equalsIgnoreCase("1"));
        // This position value is the one both parse methods bucket on.
        selection.setMarketId(selectionCursor.getInt(selectionPositionColumn));
        // Odds stay at SelectionData's default when the cursor has no oddsValue column.
        if (oddsValueColumn > -1)
            selection.setOdds(selectionCursor.getFloat(oddsValueColumn));
        return selection;
    }

}
