package com.brabetor.android.screen.live.team;

import android.database.Cursor;

import com.brabetor.android.screen.calendar.cursor.MatchCursorBuilder;
import com.brabetor.android.screen.calendar.cursor.SportMatches;
import com.brabetor.android.screen.calendar.cursor.SportUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Splits the matches of a competition phase per day ("date" column) into live and prelive
 * cursors, counts both kinds and remembers whether the phase has an outright market.
 */
public class PreLiveTracker {

    private final Map<Long, Cursor> preLiveMap = new HashMap<Long, Cursor>();
    private int liveMatchCount;
    private int preLiveCount;
    private boolean outRight;

    /**
     * Rebuilds the per-day prelive cursors from the rows of the cursor. The cursor is left open
     * for its owner; a null or empty cursor clears everything.
     */
    public synchronized void updateCursor(Cursor cursor) {
        preLiveMap.clear();
        liveMatchCount = 0;
        preLiveCount = 0;
        outRight = false;
        if (cursor == null || cursor.isClosed() || !cursor.moveToFirst()) {
            return;
        }
        int sportId = cursor.getInt(cursor.getColumnIndex("sportId"));
        int outRightColumn = cursor.getColumnIndex("hasOutrightMatch");
        do {
            if (cursor.getInt(outRightColumn) == 1) {
                outRight = true;
            }
        } while (cursor.moveToNext());

        SportMatches sportMatches = SportUtils.buildSportMatches(sportId, cursor);
        for (Map.Entry<Long, MatchCursorBuilder> entry : sportMatches.getMatchesPerDay().entrySet()) {
            liveMatchCount += entry.getValue().getLiveCursor().getCount();
            Cursor prematchCursor = entry.getValue().getPrematchCursor();
            if (prematchCursor.getCount() > 0) {
                preLiveCount += prematchCursor.getCount();
                preLiveMap.put(entry.getKey(), prematchCursor);
            }
        }
    }

    public synchronized Map<Long, Cursor> getPreLiveMap() {
        return new HashMap<Long, Cursor>(preLiveMap);
    }

    public boolean hasOutRight() {
        return outRight;
    }

    public int getLiveMatchCount() {
        return liveMatchCount;
    }

    public int getPreLiveCount() {
        return preLiveCount;
    }
}
