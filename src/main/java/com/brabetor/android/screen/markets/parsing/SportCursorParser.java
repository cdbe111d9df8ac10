/*
 * Reads match rows from a cursor into MatchBean objects and finds a bean's index in such a list.
 * parseSports resolves column indexes into static fields, copies each row and then closes the
 * cursor. indexOfSport searches the resulting list with SportIdPredicate.
 */
package com.brabetor.android.screen.markets.parsing;

import android.database.Cursor;

import com.brabetor.android.screen.ui.model.MatchBean;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.List;

public class SportCursorParser {

    /**
     * These hold indexes from the last cursor seen by resolveColumnIndexes. Absent columns give
     * -1, and nothing here checks for that.
     */
    private static int idColumn;
    private static int sportIdColumn;
    private static int competitionPhaseIdColumn;
    private static int competitionPhaseCaptionColumn;
    private static int sportCaptionColumn;

    public static List<MatchBean> parseSports(Cursor cursor) {

        Preconditions.checkNotNull(cursor, "Cursor Match cannot be null");
        List<MatchBean> matches = new ArrayList<MatchBean>();
        // An empty cursor skips column resolution and yields an empty list.
        if (cursor.moveToFirst()) {
            resolveColumnIndexes(cursor);
            cursor.moveToFirst();
            do {
                MatchBean match = new MatchBean();
                match.matchId = cursor.getInt(idColumn);
                match.sportId = cursor.getInt(sportIdColumn);
                match.competitionPhaseId = cursor.getInt(competitionPhaseIdColumn);
                match.matchCaption = cursor.getString(competitionPhaseCaptionColumn);
                match.sportCaption = cursor.getString(sportCaptionColumn);
                matches.add(match);
            } while (cursor.moveToNext());
        }
        // The cursor is closed whether or not it had rows, so callers cannot reuse it after
        // parsing.
        cursor.close();
        return matches;
    }

    private static void resolveColumnIndexes(Cursor cursor) {
        Preconditions.checkNotNull(cursor, "Cursor Match cannot be null");
        idColumn = cursor.getColumnIndex("id");
        sportIdColumn = cursor.getColumnIndex("sportId");
        competitionPhaseIdColumn = cursor.getColumnIndex("competitionPhaseId");
        competitionPhaseCaptionColumn = cursor.getColumnIndex("competitionPhaseCaption");
        sportCaptionColumn = cursor.getColumnIndex("sportCaption");
    }

    /*
     * Find sports in list
     */

    public static int indexOfSport(List<MatchBean> sportList, int sportId) {
        // Returns -1 when the list is null or no bean's matchId equals sportId. Otherwise it
        // returns the indexOf position of the first bean the predicate accepts.
        int index = -1;
        if (sportList != null) {
            Preconditions.checkNotNull(sportList, "Sport list cannot be null at this stage");
            // any is checked first because Iterables.find throws NoSuchElementException when
            // nothing matches.
            if (Iterables.any(sportList, new SportIdPredicate(sportId))) {
                index = sportList.indexOf(Iterables.find(sportList, new SportIdPredicate(sportId)));
            }
        }
        return index;
    }

    public static class SportIdPredicate implements Predicate {
        int sportId;

        public SportIdPredicate(int sportId) {
            this.sportId = sportId;
        }

        @Override
        public boolean apply(Object input) {
            // Predicate is used raw, so the input is cast, and a non-MatchBean element throws
            // ClassCastException.
            MatchBean match = (MatchBean) input;
            return matchesSportId(match);
        }

        /**
         * Compares against the bean's matchId field, not its sportId field.
         */
        public boolean matchesSportId(MatchBean sport) {
            return sport.matchId == sportId;
        }
    }
}
