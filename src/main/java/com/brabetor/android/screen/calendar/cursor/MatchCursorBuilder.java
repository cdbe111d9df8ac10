/*
 * Splits the rows of one sport and one day into two in-memory cursors, live and pre-match, which
 * share the same column names. SportMatches creates one builder per day and passes each source row
 * to addCursorRows. That method checks the row's sportId and date against the builder's own,
 * copies the row through MatchRowReader.toRow, and appends it to the live cursor when isLive is 1,
 * otherwise to the pre-match cursor. The getters return the same cursors that keep growing, so
 * rows added later show up in them.
 */
package com.brabetor.android.screen.calendar.cursor;

import android.database.Cursor;
import android.database.MatrixCursor;

import com.google.common.base.Preconditions;
import com.motwin.android.log.Logger;

public class MatchCursorBuilder {
	
	private final int sportId;
	private final long date;
	
	private final MatrixCursor liveCursor;
	private final MatrixCursor prematchCursor;

	MatchCursorBuilder(long date, int sportId, String[] columnNames) {
		this.sportId = sportId;
		this.date = date;
		
		liveCursor = new MatrixCursor(columnNames);
		prematchCursor = new MatrixCursor(columnNames);
		 
	}
	
	public void addCursorRows(Cursor cursor) {
		Preconditions.checkNotNull(cursor, "Passed cursor cannot be null");
		long sportIdValue = cursor.getLong(cursor.getColumnIndex("sportId"));
		// A row from another sport or another day throws IllegalArgumentException before anything
		// is appended.
		Preconditions.checkArgument(sportIdValue == sportId, "Illegal state, fowarding cursor to the wrong match. SportId = %s and the current sport = %s", sportIdValue, sportId);
		long dateValue = cursor.getLong(cursor.getColumnIndex("date"));
		Preconditions.checkArgument(dateValue == date, "Illegal state fawarding cursor to the wrong Date match");
		boolean isLive = cursor.getInt(cursor.getColumnIndex("isLive")) == 1;
		Logger.i("CursorBuilder", "the row of cursor  is Sprot id: %s, time:  %s , isLive : %s ", sportIdValue, dateValue, isLive);
		Object[] row = MatchRowReader.toRow(cursor);
		if(isLive) {
			addLiveRow(row);
			
		} else {
			addPrematchRow(row);
		}
		Logger.i("CursorBuilder", "inserting row complete");
				
	}
	
	private void addLiveRow(Object[] row) {
		Preconditions.checkNotNull(row, "Colomns object cannot be null");
		liveCursor.addRow(row);
	}
	
	private void addPrematchRow(Object[] row) {
		Preconditions.checkNotNull(row, "Colomns object cannot be null");
		prematchCursor.addRow(row);
	}

	public MatrixCursor getLiveCursor() {
		return liveCursor;
		
	}
	
	public MatrixCursor getPrematchCursor() {
		return prematchCursor;
		
	}
	
	
}
