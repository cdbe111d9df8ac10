/*
 * Turns a cursor of top competition rows into GroupItem lists: each row becomes one item, then
 * rows sharing a topCompetitionId are folded into the first item seen with that id, in cursor
 * order. Column indexes are cached in static fields by resolveColumnIndexes, so readTopCompetition
 * must follow it on a cursor with the same columns.
 */
package com.brabetor.android.application.topcompetition;

import android.database.Cursor;

import com.brabetor.android.application.slidingmenu.GroupItem;
import com.motwin.android.log.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class TopCompetitionMapper {
	
	/**
	 * These indexes are shared by all callers and hold the last cursor resolved;
	 * Cursor.getColumnIndex gives -1 for a missing column.
	 */
	private static int eventIdIndex;
	private static int localeIdIndex;
	private static int topCompetitionIdIndex;
	private static int topCompetitionLabelIndex;
	private static int topCompetitionPositionIndex;
	private static int sportIdIndex;
	private static int sportNameIndex;
	private static int eventNameIndex;
	private static int eventPositionIndex;

	public static List<GroupItem> toTopCompetitions(Cursor aCursor) {

		List<GroupItem> result = new ArrayList<GroupItem>();
		// A null or empty cursor returns null rather than an empty list.
		if (aCursor != null && aCursor.moveToFirst()) {
			resolveColumnIndexes(aCursor);
			aCursor.moveToFirst();
			do {

				GroupItem topCompetition = readTopCompetition(aCursor);
				result.add(topCompetition);

			} while (aCursor.moveToNext());
		} else {
			return null;
		}

		// Groups rows of the same top competition under its first row
		LinkedHashMap<Integer, GroupItem> topComps = new LinkedHashMap<Integer, GroupItem>();
		for (GroupItem item : result) {
			Logger.i("TopCompetion"," Received TopCompetion : %s",item.toString());
			if (topComps.containsKey(item.getTopCompetitionId())) {

				GroupItem groupItem = topComps.get(item.getTopCompetitionId());
				// When the leader has no children yet, a copy of it is added first, so the
				// leader's own row is listed with the rest: ids 7, 7, 9 give group 7 with a copy
				// of row one and row two as children, and group 9 with none.
				if (!groupItem.hasChildren()) {
					groupItem.addChild(groupItem.copyItem());
				}
				groupItem.addChild(item);
			} else {
				topComps.put(item.getTopCompetitionId(), item);
			}
		}

		// LinkedHashMap keeps first-seen order, so the groups follow the query's sort order.
		return new ArrayList<GroupItem>(topComps.values());
	}

	public static void resolveColumnIndexes(Cursor aCursor) {

		eventIdIndex = aCursor.getColumnIndex("eventId");
		localeIdIndex = aCursor.getColumnIndex("localeId");
		topCompetitionIdIndex = aCursor.getColumnIndex("topCompetitionId");
		topCompetitionLabelIndex = aCursor.getColumnIndex("topCompetitionLabel");
		topCompetitionPositionIndex = aCursor.getColumnIndex("topCompetitionPosition");
		sportIdIndex = aCursor.getColumnIndex("sportId");
		sportNameIndex = aCursor.getColumnIndex("sportName");
		eventNameIndex = aCursor.getColumnIndex("eventName");
		eventPositionIndex = aCursor.getColumnIndex("eventPosition");
	}

	public static GroupItem readTopCompetition(Cursor aCursor) {

		GroupItem topCompetition = new GroupItem();
		
		topCompetition.setEventId(Integer.valueOf(aCursor.getInt(eventIdIndex)));
		topCompetition.setLocaleId(Integer.valueOf(aCursor.getInt(localeIdIndex)));
		topCompetition.setTopCompetitionId(Integer.valueOf(aCursor.getInt(topCompetitionIdIndex)));
		topCompetition.setTopCompetitionLabel(aCursor.getString(topCompetitionLabelIndex));
		topCompetition.setTopCompetitionPosition(Integer.valueOf(aCursor.getInt(topCompetitionPositionIndex)));
		topCompetition.setSportId(Integer.valueOf(aCursor.getInt(sportIdIndex)));
		topCompetition.setSportName(aCursor.getString(sportNameIndex));
		topCompetition.setEventName(aCursor.getString(eventNameIndex));
		topCompetition.setEventPosition(Integer.valueOf(aCursor.getInt(eventPositionIndex)));
		
		return topCompetition;
	}

}
