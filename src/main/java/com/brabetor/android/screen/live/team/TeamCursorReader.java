/*
 * Builds a TeamListBean from a cursor whose rows are players of one match, and returns it.
 * readTeams first resolves every needed column index into static fields through resolveColumns,
 * failing fast if one is absent. It then takes the team names from the first row and walks all
 * rows, sorting each player into a starter or substitute list for team 1 or team 2. The static
 * indexes are shared by all calls and rewritten by each call that finds a row.
 */
package com.brabetor.android.screen.live.team;

import android.database.Cursor;

import com.brabetor.android.screen.ui.model.PlayerBean;
import com.brabetor.android.screen.ui.model.TeamListBean;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Reader used to read the teams and their players in a cursor
 */
public class TeamCursorReader {


    /**
     * Column indexes filled by resolveColumns. They hold the columns of the last cursor read.
     */
    private static int matchIdIndex;
    private static int sportIdIndex;
    private static int playerIdIndex;
    private static int substituteIndex;
    private static int playerTeamIndex;
    private static int positionIndex;
    private static int playerNameIndex;
    private static int numberOfGoalIndex;
    private static int numberOfYellowCardIndex;
    private static int numberOfRedCardIndex;
    private static int playerInIndex;
    private static int playerOutIndex;
    private static int shirtNumberIndex;
    private static int team1Index;
    private static int team2Index;


    /**
     * Create a team list bean from a cursor
     *
     * @param cursor with the team data
     * @return a filled team list bean
     */
    public static TeamListBean readTeams(Cursor cursor) {
        // With a null or empty cursor the bean is returned as created, with no names or lists set.
        TeamListBean teams = new TeamListBean();
        String firstTeam, secondTeam;


        List<PlayerBean> firstPlayers = new ArrayList();
        List<PlayerBean> secondPlayers = new ArrayList();
        List<PlayerBean> firstSubs = new ArrayList();
        List<PlayerBean> secondSubs = new ArrayList();


        if (cursor != null && cursor.moveToFirst()) {
            // Columns are resolved on every call, since another cursor may order its columns
            // differently.
            resolveColumns(cursor);

            // Team names come only from the first row; later rows are read for players alone.
            firstTeam = cursor.getString(team1Index);
            secondTeam = cursor.getString(team2Index);
            teams.setTeam1Name(firstTeam);
            teams.setTeam2Name(secondTeam);
            int playerTeam;
            boolean substitute;
            String playerName;
            int NumberOfGoal;
            boolean playerIn;
            boolean playerOut;
            int NumberOfYellowCard;
            int NumberOfRedCard;
            String shirtNumber;

            do {
                playerTeam = cursor.getInt(playerTeamIndex);
                // Only a value of exactly 1 marks a substitute; 0 or any other value counts as a
                // starter.
                if (cursor.getInt(substituteIndex) == 1) {
                    substitute = true;
                } else {
                    substitute = false;
                }
                playerName = cursor.getString(playerNameIndex);
                // These flags also need exactly 1 to be true.
                playerIn = cursor.getInt(playerInIndex) == 1;
                playerOut = cursor.getInt(playerOutIndex) == 1;
                NumberOfGoal = cursor.getInt(numberOfGoalIndex);
                NumberOfYellowCard = cursor.getInt(numberOfYellowCardIndex);
                NumberOfRedCard = cursor.getInt(numberOfRedCardIndex);
                // The shirt number is read as an int and turned into text, so 7 becomes "7".
                shirtNumber = String.valueOf(cursor.getInt(shirtNumberIndex));

                PlayerBean player = new PlayerBean();
                player.setName(playerName);
                player.setStarter(!substitute);
                player.setBooked(playerIn);
                player.setInjured(playerOut);
                player.setNumber(NumberOfGoal);
                player.setGoals(NumberOfYellowCard);
                player.setAssists(NumberOfRedCard);
                player.setPosition(shirtNumber);


                // Players whose playerTeam is neither 1 nor 2 go into no list and are dropped.
                if (playerTeam == 1) {
                    if (substitute) {
                        firstSubs.add(player);
                    } else {
                        firstPlayers.add(player);
                    }
                } else if (playerTeam == 2) {
                    if (substitute) {
                        secondSubs.add(player);
                    } else {
                        secondPlayers.add(player);
                    }
                }


            } while (cursor.moveToNext());
            // The four lists are set only after the last row, even when some are empty.
            teams.setTeam1PlayersList(firstPlayers);
            teams.setTeam1SubstitutePlayersList(firstSubs);
            teams.setTeam2PlayersList(secondPlayers);
            teams.setTeam2SubstitutePlayersList(secondSubs);
        }
        // The loop leaves the cursor after its last row, so a caller reading it again has to move
        // it back first.
        return teams;
    }

    private static void resolveColumns(Cursor cursor) {
        // getColumnIndex returns -1 for a missing column, which the checks below reject.
        matchIdIndex = cursor.getColumnIndex("matchId");
        sportIdIndex = cursor.getColumnIndex("sportId");
        playerIdIndex = cursor.getColumnIndex("playerId");
        substituteIndex = cursor.getColumnIndex("substitute");
        playerTeamIndex = cursor.getColumnIndex("playerTeam");
        positionIndex = cursor.getColumnIndex("position");
        playerNameIndex = cursor.getColumnIndex("playerName");
        numberOfGoalIndex = cursor.getColumnIndex("numberOfGoal");
        numberOfYellowCardIndex = cursor.getColumnIndex("numberOfYellowCard");
        numberOfRedCardIndex = cursor.getColumnIndex("numberOfRedCard");
        playerInIndex = cursor.getColumnIndex("playerIn");
        playerOutIndex = cursor.getColumnIndex("playerOut");
        shirtNumberIndex = cursor.getColumnIndex("shirtNumber");
        team1Index = cursor.getColumnIndex("team1");
        team2Index = cursor.getColumnIndex("team2");


        // Each check throws IllegalArgumentException with its message, which stops readTeams
        // before any row is read.
        Preconditions.checkArgument(matchIdIndex > -1, "Cursor must contain matchId.");
        Preconditions.checkArgument(sportIdIndex > -1, "Cursor must contain sportId.");
        Preconditions.checkArgument(playerIdIndex > -1, "Cursor must contain player id.");
        Preconditions.checkArgument(substituteIndex > -1, "Cursor must contain substitute.");
        Preconditions.checkArgument(playerTeamIndex > -1, "Cursor must contain playerTeam .");
        Preconditions.checkArgument(positionIndex > -1, "Cursor must contain position.");
        Preconditions.checkArgument(playerNameIndex > -1, "Cursor must contain playerName.");
        Preconditions.checkArgument(numberOfGoalIndex > -1, "Cursor must contain numberOfGoal.");
        Preconditions.checkArgument(numberOfYellowCardIndex > -1, "Cursor must contain numberOfYellowCard .");
        Preconditions.checkArgument(numberOfRedCardIndex > -1, "Cursor must contain numberOfRedCard.");
        Preconditions.checkArgument(playerInIndex > -1, "Cursor must contain playerIn.");
        Preconditions.checkArgument(playerOutIndex > -1, "Cursor must contain playerOut.");
        Preconditions.checkArgument(shirtNumberIndex > -1, "Cursor must contain shirtNumber.");
        Preconditions.checkArgument(team1Index > -1, "Cursor must contain team1.");
        Preconditions.checkArgument(team2Index > -1, "Cursor must contain team2.");
    }
}
