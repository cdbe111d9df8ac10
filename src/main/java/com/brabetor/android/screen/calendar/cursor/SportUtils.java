/*
 * Finds sports by id in a SportInfo list and builds a SportMatches from every row of a cursor.
 */
package com.brabetor.android.screen.calendar.cursor;

import android.database.Cursor;

import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import java.util.List;

public class SportUtils {
	
	/**
	 * Compares the id only, so two SportInfo objects with different captions but the same id both
	 * match.
	 */
	public static class SportIdPredicate implements Predicate {
		int sportId;

		@Override
		public boolean apply(Object from) {
			return matches((SportInfo) from);
		}
		
		public SportIdPredicate(int sportId) {
			this.sportId = sportId; 
		}
		
		public boolean matches(SportInfo sportInfo) {
			return sportInfo.getId() == sportId;
		}
	}
	
	public static boolean containsSport(List<SportInfo> sportList, SportInfo sport) {
		Preconditions.checkNotNull(sportList, "List of Sport cannot be null");
		Preconditions.checkNotNull(sport, "Sport canot be null");
		return Iterables.any(sportList, new SportIdPredicate(sport.getId()));
	}
	
	public static SportMatches buildSportMatches(int sportId, Cursor cursor) {
		Preconditions.checkNotNull(cursor, "Cursor cannot be null");
		SportMatches sportMatches = new SportMatches(sportId);
		// Starts at the first row and visits each row, leaving the cursor past its last row; an
		// empty cursor gives a SportMatches with no days.
		if (cursor.moveToFirst()) {
			do {
				sportMatches.addCursor(cursor);
			} while (cursor.moveToNext());
		} 
		
		return sportMatches;
	}
	
	public static int indexOfSport(List<SportInfo> sportList, int sportId) {
		// Stays -1 for a null list or when no sport has the id.
		int index = -1;
		if (sportList != null) {
			Preconditions.checkNotNull(sportList, "Sport list cannot be null");
			if(Iterables.any(sportList, new SportIdPredicate(sportId))) {
				SportInfo sport = (SportInfo) Iterables.find(sportList, new SportIdPredicate(sportId));
				// SportInfo does not override equals, so indexOf finds the exact object that find
				// returned, the first one with that id.
				index = sportList.indexOf(sport);
			}
		}
		
		return index; 
	}
}
