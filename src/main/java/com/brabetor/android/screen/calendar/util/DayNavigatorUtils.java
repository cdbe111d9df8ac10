/*
 * Moves back and forth through an ordered list of day values, such as the list from
 * SportMatches.getDays.
 */
package com.brabetor.android.screen.calendar.util;

import com.google.common.base.Preconditions;

import java.util.List;

public class DayNavigatorUtils {
	
	/**
	 * The current day must be in the list, else IllegalArgumentException. With [10, 20, 30], day
	 * 30 sits at index 2, which equals size - 1, so it has no next day.
	 */
	public static boolean hasNextDay(List<Long> days, long currentDay) {
		Preconditions.checkNotNull(days, "List of days cannot be null");
		Preconditions.checkArgument(days.contains(currentDay), "Day must be in the list of days");
		/* There is a next day unless the current day is the last element of the list.*/
		return (days.indexOf(currentDay) > -1 && days.indexOf(currentDay) < days.size() -1);
	}
	
	public static boolean hasPreviousDay(List<Long> days, long currentDay) {
		Preconditions.checkArgument(days.contains(currentDay), "Day must be in the list of days");
		// True for every index except 0; with [10, 20, 30], day 10 has no previous day.
		return (days.indexOf(currentDay) > 0 && days.indexOf(currentDay) < days.size());
	}
	
	/**
	 * Throws IllegalArgumentException when there is no next day, so callers check hasNextDay
	 * first.
	 */
	public static long nextDay(List<Long> days, long currentDay) { 
		Preconditions.checkArgument(hasNextDay(days, currentDay), "Illegal call to nextDay, there is no next day");
		// indexOf finds the first occurrence, so a repeated day value steps from its first
		// position.
		int indx = days.indexOf(currentDay);
		return days.get(indx+1);
	}
	
	public static long previousDay(List<Long> days, long currentDay) { 
		Preconditions.checkArgument(hasPreviousDay(days, currentDay), "Illegal call to previousDay, there is no previous day");
		int indx = days.indexOf(currentDay);
		return days.get(indx-1);
	}
}
