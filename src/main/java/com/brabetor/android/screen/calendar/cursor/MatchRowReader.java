/*
 * Defines the column layout of the calendar match cursors and copies the current row of a source
 * cursor into an array in that layout. SportMatches.addCursor passes columnNames to the
 * MatrixCursors of MatchCursorBuilder, and toRow produces the rows they hold. For that reason
 * columnNames and toRow must list the same 39 columns in the same order.
 */
package com.brabetor.android.screen.calendar.cursor;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class MatchRowReader {
	
	/**
	 * The order here is the order of the values built in toRow; MatrixCursor.addRow rejects an
	 * array whose length differs from this array's length.
	 */
	public static String[] columnNames = new String[] {
		"_id",
		"localeId",
		"oddFormatCode",
		"timeZoneId",
		"id",
		"isLive",
		"futureLiveId",
		"sportId",
		"sportCaption",
		"competitionPhaseId",
		"competitionPhaseCaption",
		"competitionPhasePosition",
		"hasOutrightMatch",
		"date",
		"dateTime",
		"caption",
		"caption2",
		"status",
		"liveCaption",
		"marketId",
		"marketCaption",
		"marketStatus",
		"marketNbSelections",
		"selection1Id",
		"selection1Caption",
		"selection1Caption2",
		"selection1Odd",
		"selection1OddValue",
		"selection2Id",
		"selection2Caption",
		"selection2Caption2",
		"selection2Odd",
		"selection2OddValue",
		"selection3Id",
		"selection3Caption",
		"selection3Caption2",
		"selection3Odd",
		"selection3OddValue",
		"sportCategoryId"
	};
	
	/**
	 * Reads the source cursor's current row by column name, so the source's own column order does
	 * not matter, but every name must exist in the source.
	 */
	public static Object[] toRow(Cursor cursor) {
		List<Object> colomns = new ArrayList<Object>();
		colomns.add(new Object()); // _id
		colomns.add(cursor.getString(cursor.getColumnIndex("localeId")));
		colomns.add(cursor.getString(cursor.getColumnIndex("oddFormatCode")));
		colomns.add(cursor.getString(cursor.getColumnIndex("timeZoneId")));
		colomns.add(cursor.getInt(cursor.getColumnIndex("id")));
		// isLive and hasOutrightMatch are stored as Boolean, true only when the source value is 1;
		// read back from a MatrixCursor with getString they become "true" or "false".
		colomns.add(cursor.getInt(cursor.getColumnIndex("isLive")) == 1);
		colomns.add(cursor.getInt(cursor.getColumnIndex("futureLiveId")));
		colomns.add(cursor.getInt(cursor.getColumnIndex("sportId")));
		colomns.add(cursor.getString(cursor.getColumnIndex("sportCaption")));
		colomns.add(cursor.getInt(cursor.getColumnIndex("competitionPhaseId")));
		colomns.add(cursor.getString(cursor.getColumnIndex("competitionPhaseCaption")));
		colomns.add(cursor.getInt(cursor.getColumnIndex("competitionPhasePosition")));
		colomns.add(cursor.getInt(cursor.getColumnIndex("hasOutrightMatch")) == 1);
		colomns.add(cursor.getLong(cursor.getColumnIndex("date")));
		colomns.add(cursor.getLong(cursor.getColumnIndex("dateTime")));

		colomns.add(cursor.getString(cursor.getColumnIndex("caption")));
		colomns.add(cursor.getString(cursor.getColumnIndex("caption2")));
		colomns.add(cursor.getInt(cursor.getColumnIndex("status")));
		colomns.add(cursor.getString(cursor.getColumnIndex("liveCaption")));
		
		colomns.add(cursor.getInt(cursor.getColumnIndex("marketId")));
		colomns.add(cursor.getString(cursor.getColumnIndex("marketCaption")));
		colomns.add(cursor.getInt(cursor.getColumnIndex("marketStatus")));
		colomns.add(cursor.getInt(cursor.getColumnIndex("marketNbSelections")));
		
		colomns.add(cursor.getInt(cursor.getColumnIndex("selection1Id")));
		colomns.add(cursor.getString(cursor.getColumnIndex("selection1Caption")));
		colomns.add(cursor.getString(cursor.getColumnIndex("selection1Caption2")));
		colomns.add(cursor.getString(cursor.getColumnIndex("selection1Odd")));
		// Each OddValue column is kept as a Float next to the text of its Odd column.
		colomns.add(cursor.getFloat(cursor.getColumnIndex("selection1OddValue")));
		
		colomns.add(cursor.getInt(cursor.getColumnIndex("selection2Id")));
		colomns.add(cursor.getString(cursor.getColumnIndex("selection2Caption")));
		colomns.add(cursor.getString(cursor.getColumnIndex("selection2Caption2")));
		colomns.add(cursor.getString(cursor.getColumnIndex("selection2Odd")));
		colomns.add(cursor.getFloat(cursor.getColumnIndex("selection2OddValue")));
		
		colomns.add(cursor.getInt(cursor.getColumnIndex("selection3Id")));
		colomns.add(cursor.getString(cursor.getColumnIndex("selection3Caption")));
		colomns.add(cursor.getString(cursor.getColumnIndex("selection3Caption2")));
		colomns.add(cursor.getString(cursor.getColumnIndex("selection3Odd")));
		colomns.add(cursor.getFloat(cursor.getColumnIndex("selection3OddValue")));
		colomns.add(cursor.getInt(cursor.getColumnIndex("sportCategoryId")));
		return colomns.toArray();
	}
	


}
