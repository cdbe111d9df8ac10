/*
 * Shows live match statistics from a cursor, one row per statistic, with the field name, both team
 * values and two progress bars. Column indexes and the two team colors are read whenever a cursor
 * is supplied, in the constructor or in changeCursor, and every bindView call then uses them.
 * newView inflates a row and stores a StatsViewHolder in its tag, which bindView reads back. Rows
 * are disabled, so they do not respond to taps.
 */
package com.brabetor.android.screen.live;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.screen.ui.ProgressWidget;
import com.google.common.base.Preconditions;
import com.motwin.android.log.Logger;

public class BetradarStatsCursorAdapter extends CursorAdapter {

    /** type that return getItemViewType(). must belowing in [0-getViewTypeCount()] */
    private final static int FIELD_ROW_TYPE = 34;

    private final static String TAG = BetradarStatsCursorAdapter.class.getSimpleName();
    /**
     * Column positions in the current cursor, looked up by name in refreshCursorColumnIndexes.
     */
    private int fieldNameColumnIndex;
    private int team1ValueColumnIndex;
    private int team2ValueColumnIndex;
    private int team1RedColorColumnIndex;
    private int team1GreenColorColumnIndex;
    private int team1BlueColorColumnIndex;
    private int team2RedColorColumnIndex;
    private int team2GreenColorColumnIndex;
    private int team2BlueColorColumnIndex;

    /**
     * Team colors as red, green and blue components, taken from the first cursor row and applied
     * to the progress bars of every row.
     */
    private int team1RedColor;
    private int team1GreenColor;
    private int team1BlueColor;
    private int team2RedColor;
    private int team2GreenColor;
    private int team2BlueColor;

    public BetradarStatsCursorAdapter(Context context, Cursor cursor) {
        // The false flag leaves automatic requery off.
        super(context, cursor, false);
        if (cursor != null) {
            // Indexes must be resolved before the colors are read, since initTeamColorDrawable
            // reads through them; a null cursor skips both and leaves them at zero.
            refreshCursorColumnIndexes(cursor);
            initTeamColorDrawable(cursor);
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than cursor data; getItemId does the same.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Declares 45 view types; getItemViewType returns 34 for every row.
        return 45;
    }

    @Override
    public int getCount() {
        Logger.i(TAG, "adapter count %s", super.getCount());
        return super.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return FIELD_ROW_TYPE;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        View row = LayoutInflater.from(context).inflate(R.layout.live_bet_radar_stast_screen_cell, null);
        saveViewHolder(row);
        return row;
    }

    @Override
    public void changeCursor(Cursor cursor) {
        // The new cursor is checked and its colors are read before super.changeCursor swaps it in,
        // so a cursor missing a required column throws before it replaces the current one.
        if (cursor != null) {
            refreshCursorColumnIndexes(cursor);
            initTeamColorDrawable(cursor);
        }
        super.changeCursor(cursor);
    }

    // Team colors are read from the first row of the cursor
    private void initTeamColorDrawable(Cursor cursor) {

        Logger.i(TAG,"initTeamColorDrawable");

        // Moving to the first row assumes the cursor has at least one row; CursorAdapter moves the
        // cursor to each row's position itself before bindView.
        cursor.moveToFirst();
        team1RedColor = cursor.getInt(team1RedColorColumnIndex);
        team1GreenColor = cursor.getInt(team1GreenColorColumnIndex);
        team1BlueColor = cursor.getInt(team1BlueColorColumnIndex);

        team2RedColor = cursor.getInt(team2RedColorColumnIndex);
        team2GreenColor = cursor.getInt(team2GreenColorColumnIndex);
        team2BlueColor = cursor.getInt(team2BlueColorColumnIndex);
    }

    @Override
    public boolean isEnabled(int position) {
        // With every row disabled, the list ignores taps and draws no selection on them.
        return false;
    }

    private void refreshCursorColumnIndexes(Cursor cursor) {
        fieldNameColumnIndex = cursor.getColumnIndex("fieldName");
        team1ValueColumnIndex = cursor.getColumnIndex("team1Value");
        team2ValueColumnIndex = cursor.getColumnIndex("team2Value");
        team1RedColorColumnIndex = cursor.getColumnIndex("team1RedColor");
        team1GreenColorColumnIndex = cursor.getColumnIndex("team1GreenColor");
        team1BlueColorColumnIndex = cursor.getColumnIndex("team1BlueColor");

        team2RedColorColumnIndex = cursor.getColumnIndex("team2RedColor");
        team2GreenColorColumnIndex = cursor.getColumnIndex("team2GreenColor");
        team2BlueColorColumnIndex = cursor.getColumnIndex("team2BlueColor");

        // Each required column must be present, or an IllegalArgumentException naming the column
        // is thrown.
        Preconditions.checkArgument(fieldNameColumnIndex > -1, "Cursor must contain fieldName.");
        Preconditions.checkArgument(team1ValueColumnIndex > -1, "Cursor must contain team1Value.");
        Preconditions.checkArgument(team2ValueColumnIndex > -1, "Cursor must contain team2Value.");

        Preconditions.checkArgument(team1RedColorColumnIndex > -1, "Cursor must contain team1RedColor.");
        Preconditions.checkArgument(team1GreenColorColumnIndex > -1, "Cursor must contain team1GreenColor.");
        Preconditions.checkArgument(team1BlueColorColumnIndex > -1, "Cursor must contain team1BlueColor.");

        Preconditions.checkArgument(team2RedColorColumnIndex > -1, "Cursor must contain team2RedColor.");
        Preconditions.checkArgument(team2GreenColorColumnIndex > -1, "Cursor must contain team2GreenColor.");
        Preconditions.checkArgument(team2BlueColorColumnIndex > -1, "Cursor must contain team2BlueColor.");
    }

    private StatsViewHolder saveViewHolder(View row) {
        StatsViewHolder statsViewHolder = new StatsViewHolder();
        statsViewHolder.team1Progress = (ProgressWidget) row.findViewById(R.id.progressBarTeam1);
        statsViewHolder.team2Progress = (ProgressWidget) row.findViewById(R.id.progressBarTeam2);
        statsViewHolder.fieldNameText = (TextView) row.findViewById(R.id.fieldName);
        statsViewHolder.team1ValueText = (TextView) row.findViewById(R.id.team1Value);
        statsViewHolder.team2ValueText = (TextView) row.findViewById(R.id.team2Value);

        // A layout missing any of these views fails here with a NullPointerException when the row
        // is first created, not later in bindView.
        Preconditions.checkNotNull(statsViewHolder.team1Progress,"View must contain team1progressBar.");
        Preconditions.checkNotNull(statsViewHolder.team2Progress,"View must contain team2progressBar.");
        Preconditions.checkNotNull(statsViewHolder.fieldNameText,"View must contain fieldNameTextView.");
        Preconditions.checkNotNull(statsViewHolder.team1ValueText,"View must contain team1ValueTextView.");
        Preconditions.checkNotNull(statsViewHolder.team2ValueText,"View must containteam2ValueTextView.");
        row.setTag(statsViewHolder);
        return statsViewHolder;
    }

    private StatsViewHolder retrieveViewHolder(View row) {
        return (StatsViewHolder) row.getTag();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }



    @Override
    public void bindView(View row, Context context, Cursor cursor) {
        Logger.i(TAG," BetRadarAdapater bindView appel");

        String fieldName = cursor.getString(fieldNameColumnIndex);
        Integer team1Value = cursor.getInt(team1ValueColumnIndex);
         Integer team2Value = cursor.getInt(team2ValueColumnIndex);
        Integer totalValue = team1Value + team2Value;

        // Values summing up to 100 are shown as percentages
        boolean isInPercent = totalValue == 100;

        // For example 30 and 70 sum to 100 and show "30%" and "70%", while 3 and 1 sum to 4 and
        // show "3" and "1".
        String team1ValueFormat = isInPercent ? String.format("%s%s",team1Value,"%") : String.valueOf(team1Value);
        String team2ValueFormat = isInPercent ? String.format("%s%s",team2Value,"%") : String.valueOf(team2Value);

        StatsViewHolder statsViewHolder = retrieveViewHolder(row);
        statsViewHolder.fieldNameText.setText(fieldName);

        statsViewHolder.team1ValueText.setText(team1ValueFormat);
        statsViewHolder.team2ValueText.setText(team2ValueFormat);

        statsViewHolder.team1Progress.reset();
        statsViewHolder.team1Progress.setColor(team1RedColor, team1GreenColor,
                team1BlueColor);


        // Progress is each team's share of the total in percent, truncated to int: 3 of 4 gives 75
        // and 1 of 4 gives 25.
        statsViewHolder.team1Progress.setProgress((int)getProgress(team1Value,totalValue));

        statsViewHolder.team2Progress.setColor(team2RedColor, team2GreenColor,
                team2BlueColor);
        statsViewHolder.team2Progress.setProgress((int)getProgress(team2Value,totalValue));
    }

    /**
     * With a positive sum this returns partialValue * 100 / sum as a float; otherwise it returns
     * the sum itself, so a total of 0 gives 0 progress.
     */
    private float getProgress(Integer partialValue, Integer sumValue) {
        return (float) (sumValue > 0 ? partialValue *100 / (sumValue*1.0) :  sumValue);

    }

    /**
     * Holds the row's views, found once in saveViewHolder and kept in the row tag so bindView
     * avoids repeated lookups.
     */
    private static class StatsViewHolder {
        ProgressWidget team1Progress;
        ProgressWidget team2Progress;
        TextView fieldNameText;
         TextView team1ValueText;
        TextView team2ValueText;

    }
}
