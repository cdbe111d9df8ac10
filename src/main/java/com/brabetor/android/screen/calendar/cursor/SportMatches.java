/*
 * Groups the rows of one sport by their date value. It keeps one MatchCursorBuilder per day in a
 * map and keeps the days in a list in the order they are first seen. addCursor reads the current
 * row's date, creates that day's builder when needed and forwards the row to it. DayNavigatorUtils
 * steps through the days list, so its order is the navigation order.
 */
package com.brabetor.android.screen.calendar.cursor;

import android.database.Cursor;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SportMatches {
	
	private final int sportId;
	private final Map<Long, MatchCursorBuilder> matchesPerDay;
	private final List<Long> days;

	
	
	public SportMatches(int sportId) {
		this.sportId = sportId;
		matchesPerDay = new ConcurrentHashMap<Long, MatchCursorBuilder>();
		days = new ArrayList<Long>();
	}
	
	public Map<Long, MatchCursorBuilder> getMatchesPerDay() {
		return matchesPerDay;
	}
	
	public boolean ensureDay(long day, String[] columnNames) {
		Preconditions.checkNotNull(matchesPerDay, "mapOfMatchsPerDay cannot be null in the Sport match");
		Preconditions.checkNotNull(matchesPerDay, "aColumnNames cannot be null for the Match Cursors");
		boolean isKey = matchesPerDay.containsKey(day);
		if (!isKey) {
			MatchCursorBuilder builder = new MatchCursorBuilder(day, sportId, columnNames);
			matchesPerDay.put(day, builder);
			days.add(day);
		
		}
		// Returns true when the day was already present and false when it has just been added.
		return isKey;
	}
	
	public boolean addCursor(Cursor cursor) {
		Preconditions.checkNotNull(cursor, "Cursor cannot be null");
		long date = cursor.getLong(cursor.getColumnIndex("date"));
		boolean isKey = ensureDay(date, MatchRowReader.columnNames);
		forwardCursor(date, cursor);
		return isKey;
	}
	
	private void forwardCursor(long day, Cursor aCursor) {
		Preconditions.checkNotNull(matchesPerDay, "Map cannot be null at this stage");
		MatchCursorBuilder builder = matchesPerDay.get(day);
		Preconditions.checkNotNull(builder, "Map must contains an entry of Match Cursor");
		builder.addCursorRows(aCursor);
	}
	
	
	public List<Long> getDays() {
		return days;
	}
}
