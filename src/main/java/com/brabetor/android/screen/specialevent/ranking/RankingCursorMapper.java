/*
 * Turns a ranking cursor into a flat list of RankingBean rows for display. toRankingRows first
 * calls resolveColumnIndexes, which stores column positions in static fields shared by every call,
 * and then reads each row through those positions. The first cursor row becomes a table header,
 * and its isGroupRanking value decides for the whole cursor whether a group title row is inserted
 * each time the group name changes. Data rows alternate a white background flag, which restarts at
 * each new group.
 */
package com.brabetor.android.screen.specialevent.ranking;

import android.database.Cursor;

import com.brabetor.android.screen.ui.model.RankingBean;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class RankingCursorMapper {

    /**
     * Column positions written by resolveColumnIndexes on each call whose cursor has a first row;
     * the three id columns are checked for presence only and their values are not read.
     */
    private static int localeIdIndex;
    private static int competitionIdIndex;
    private static int applicationIdIndex;

    private static int groupRankingIndex;
    private static int positionIndex;
    private static int teamNameIndex;
    private static int groupNameIndex;
    private static int playedIndex;
    private static int pointsIndex;
    private static int goalDifferenceIndex;
    private static int movementIndex;


    /**
     * Returns an empty list for a null or empty cursor; otherwise one bean per cursor row plus one
     * title bean per group change. The cursor is closed before returning, so callers must not
     * reuse it.
     */
    public static List<RankingBean> toRankingRows(Cursor cursor) {
        List<RankingBean> rankings = new ArrayList<RankingBean>();
        if (cursor != null && cursor.moveToFirst()) {
            // Throws IllegalArgumentException before any row is read when a required column is
            // missing.
            resolveColumnIndexes(cursor);

            String previousGroupName = null;
            boolean groupRanking = false;
            boolean headerRanking = true;
            // Alternates the row background
            boolean myRow = true;

            do {
                RankingBean rankingBean = new RankingBean();

                String position = cursor.getString(positionIndex);
                String teamName = cursor.getString(teamNameIndex);
                String groupName = cursor.getString(groupNameIndex);
                String played = cursor.getString(playedIndex);
                String points = cursor.getString(pointsIndex);
                String goalDifference = cursor.getString(goalDifferenceIndex);
                String movement = cursor.getString(movementIndex);

                rankingBean.setPosition(position);
                rankingBean.setTeamName(teamName);
                rankingBean.setGroupName(groupName);
                rankingBean.setPlayed(played);
                rankingBean.setPoints(points);
                rankingBean.setGoalDifference(goalDifference);
                rankingBean.setMovement(movement);

                // Row types: 0 table header, 1 group title, 2 table row
                if (headerRanking) {
                    // isGroupRanking is read from the first row only; a value of 0 makes every
                    // later row a plain alternating row with no titles.
                    groupRanking = cursor.getInt(groupRankingIndex) != 0;
                    headerRanking = false;
                    rankingBean.setRowType(0);
                    // Starting from "" means the first data row of a group ranking opens a title
                    // unless its own group name is empty.
                    previousGroupName = "";
                } else {
                    if (!groupRanking || groupName.equalsIgnoreCase(previousGroupName)) {
                        // Without groups, data rows after the header alternate starting with
                        // white: rows H, X, Y, Z give X and Z white and Y not white.
                        if (myRow) {
                            rankingBean.setBackgroundWhite(true);
                            myRow = false;
                        } else {
                            rankingBean.setBackgroundWhite(false);
                            myRow = true;
                        }
                        rankingBean.setRowType(2);
                    } else {
                        // A new group name inserts a title row before this row. This row's
                        // background is left unset, and myRow = true makes the next row white.
                        // Example: rows H, A1, A2, B1 give header H, title A, A1, A2 (white), title
                        // B, B1.
                        previousGroupName = groupName;
                        RankingBean title = new RankingBean();
                        title.setGroupName(groupName);
                        title.setRowType(1);
                        rankings.add(title);

                        rankingBean.setRowType(2);
                        myRow = true;
                    }
                }

                rankings.add(rankingBean);

            } while (cursor.moveToNext());
        }
        // The cursor is closed for an empty cursor too, where the loop never ran.
        if (cursor != null) {
            cursor.close();
        }
        return rankings;
    }

    /**
     * A missing column makes getColumnIndex return -1 and fails its check. All lookups run before
     * any check, so the first missing name in check order is the one reported.
     */
    private static void resolveColumnIndexes(Cursor cursor) {
        localeIdIndex = cursor.getColumnIndex("localeId");
        competitionIdIndex = cursor.getColumnIndex("competitionId");
        applicationIdIndex = cursor.getColumnIndex("applicationId");

        groupRankingIndex = cursor.getColumnIndex("isGroupRanking");
        positionIndex = cursor.getColumnIndex("position");
        teamNameIndex = cursor.getColumnIndex("teamName");
        groupNameIndex = cursor.getColumnIndex("groupName");
        playedIndex = cursor.getColumnIndex("played");
        pointsIndex = cursor.getColumnIndex("points");
        goalDifferenceIndex = cursor.getColumnIndex("goalDifference");
        movementIndex = cursor.getColumnIndex("movement");

        Preconditions.checkArgument(localeIdIndex > -1, "Cursor must contain localeId.");
        Preconditions.checkArgument(competitionIdIndex > -1, "Cursor must contain competitionId.");
        Preconditions.checkArgument(applicationIdIndex > -1, "Cursor must contain applicationId.");

        Preconditions.checkArgument(groupRankingIndex > -1, "Cursor must contain isGroupRanking.");
        Preconditions.checkArgument(positionIndex > -1, "Cursor must contain position.");
        Preconditions.checkArgument(teamNameIndex > -1, "Cursor must contain teamName.");
        Preconditions.checkArgument(groupNameIndex > -1, "Cursor must contain groupName.");
        Preconditions.checkArgument(playedIndex > -1, "Cursor must contain played.");
        Preconditions.checkArgument(pointsIndex > -1, "Cursor must contain points.");
        Preconditions.checkArgument(goalDifferenceIndex > -1, "Cursor must contain goalDifference.");
        Preconditions.checkArgument(movementIndex > -1, "Cursor must contain movement.");

    }
}
