/*
 * Shows every match of a cursor inside one list row that holds a horizontal list, rather than one
 * row per match. The constructor and changeCursor look up and check column indexes, and keep their
 * own reference to the cursor. bindView hands that same cursor to a MultiplexMatchCursorAdapter,
 * which it creates once and reuses, and attaches an item click listener to the horizontal list.
 * bindView then reads the status and identifiers of the cursor's current row into a MatchBean.
 */
package com.brabetor.android.screen.live.multiplex;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brabetor.android.R;
import com.brabetor.android.screen.HorizontalListView;
import com.brabetor.android.screen.base.ScreenNavigator;
import com.brabetor.android.screen.ui.model.MatchBean;
import com.google.common.base.Preconditions;
import com.motwin.android.log.Logger;

/**
 * Shows the matches of a cursor in a single row holding a horizontal list.
 */
public class MultiplexListMatchAdapter extends CursorAdapter {


    private static final String TAG = MultiplexListMatchAdapter.class.getSimpleName();

    /**
     * column indices of mCursor object.
     */
    private int marketIdColumnIndex;
    private int marketCaptionColumnIndex;
    /**
     * Package-visible indexes filled by refreshCursorColumnIndexes; a column absent from the
     * cursor leaves its index at -1.
     */
    int matchIdColumnIndex;
    int linkedMatchIdColumnIndex;
    int sportTypeColumnIndex;
    int competitionPhaseIdColumnIndex;
    int competitionPhaseCaptionColumnIndex;
    int sportCaptionColumnIndex;
    int statusColumnIndex;

    private int mMatchDateTimeColumnIndex;

    /**
     * Created on the first bindView and reused afterwards, so the horizontal list keeps one
     * adapter across rebinds.
     */
    private MultiplexMatchCursorAdapter adapter;

    private HorizontalListView horizontalListView;

    /**
     * Kept apart from CursorAdapter's own mCursor so bindView can pass the cursor to the inner
     * adapter.
     */
    private Cursor cursor;


    final ScreenNavigator mActivity;


    /**
     * Constructor.
     * @param matchCursor this {@link Cursor} load all matches.
     */
    public MultiplexListMatchAdapter(final ScreenNavigator activity, Cursor matchCursor) {
        super(activity.getContext(), matchCursor, false);
        Preconditions.checkNotNull(activity, "Activity cannot be null");

        mActivity = activity;
        cursor = matchCursor;
        // With a null cursor the index lookup is skipped and every index stays 0 until
        // changeCursor gets a non-null cursor.
        if (matchCursor != null) {
            refreshCursorColumnIndexes(matchCursor);
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports type 40; ListView recycling needs each type to be below
        // getViewTypeCount, and 40 is below 45.
        return 40;
    }

    @Override
    public int getViewTypeCount() {
        return 45;
    }

    @Override
    public void changeCursor(Cursor cursor) {
        // A null cursor keeps the previous reference and indexes here, but super still receives
        // null, so getCount drops to 0.
        if (cursor != null) {
            this.cursor = cursor;
            refreshCursorColumnIndexes(cursor);
        }
        super.changeCursor(cursor);
    }

    /**
     * Initialises the columns indexes and checks that the required ones exist.
     */
    private void refreshCursorColumnIndexes(final Cursor cursor) {

        // Get columns indexes.
        marketIdColumnIndex = cursor.getColumnIndex("marketId");
        marketCaptionColumnIndex = cursor.getColumnIndex("marketCaption");
        matchIdColumnIndex = cursor.getColumnIndex("id");
        linkedMatchIdColumnIndex = cursor.getColumnIndex("linkedMatchId");
        mMatchDateTimeColumnIndex = cursor.getColumnIndex("dateTime");
        sportTypeColumnIndex = cursor.getColumnIndex("sportId");
        sportCaptionColumnIndex = cursor.getColumnIndex("sportCaption");
        competitionPhaseIdColumnIndex = cursor.getColumnIndex("competitionPhaseId");
        competitionPhaseCaptionColumnIndex = cursor.getColumnIndex("competitionPhaseCaption");

        statusColumnIndex = cursor.getColumnIndex("status");
        // Make sure required column indexes are available.
        Preconditions.checkArgument(marketIdColumnIndex > -1, "Cursor must contain marketId.");
        // getColumnIndex returns -1 for an absent column, so checkArgument throws
        // IllegalArgumentException; linkedMatchId and status are looked up but not checked.
        Preconditions.checkArgument(marketCaptionColumnIndex > -1, "Cursor must contain marketCaption.");
        Preconditions.checkArgument(matchIdColumnIndex > -1, "Cursor must contain matchId.");
        Preconditions.checkArgument(mMatchDateTimeColumnIndex > -1, "Cursor must contain matchRemainingDuration.");
        Preconditions.checkArgument(sportTypeColumnIndex > -1, "Cursor must contain sportType.");
        Preconditions.checkArgument(sportCaptionColumnIndex > -1, "Cursor must contain sportCaption.");
        Preconditions.checkArgument(competitionPhaseIdColumnIndex > -1, "Cursor must contain competitionPhaseId.");
        Preconditions.checkArgument(competitionPhaseCaptionColumnIndex > -1, "Cursor must contain competitionPhaseCaption.");
    }

    @Override
    public boolean isEnabled(int position) {
        // all rows are enabled
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // all rows are enabled
        return true;
    }

    /**
     * Returns 1 instead of the {@link Cursor} count when the cursor holds data,
     * since all matches are shown in a single row.
     */
    @Override
    public int getCount() {
        // The whole cursor fits in one row: a valid open cursor with 12 matches gives 1, and an
        // empty, closed or invalid cursor gives 0.
        return mDataValid && mCursor != null && !mCursor.isClosed()
                ? ((mCursor.getCount() > 0) ? 1 : 0)
                : 0;
    }


    /**
     * Binds the horizontal list of the row to the current cursor.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The lookup runs on each bind because the row view may be a recycled one.
        horizontalListView = (HorizontalListView) view.findViewById(R.id.horizontal_list_multiplex);

        if (adapter == null) {
            adapter = new MultiplexMatchCursorAdapter(mActivity, this.cursor);
        } else {
            // Later binds swap in the stored cursor instead of building a new adapter.
            adapter.changeCursor(this.cursor);
        }

        horizontalListView.setAdapter(adapter);
        // A new listener is attached on each bind and is given this adapter.
        horizontalListView.setOnItemClickListener(new MultiplexListItemClickListener(this));

        Integer st = cursor.getInt(statusColumnIndex);
        // Any non-zero status counts as live: status 2 reads the id column, while status 0 reads
        // linkedMatchId instead.
        boolean isLive = (st == 0) ? false : true;
        Logger.i(TAG, "MultiplexMatchCursorAdapter: status: %s, islive:%s", new Object[]{st, isLive});
        Integer matchId = isLive ? cursor.getInt(matchIdColumnIndex) : cursor.getInt(linkedMatchIdColumnIndex);

        Integer sportId = cursor.getInt(sportTypeColumnIndex);
        String sportCaption = cursor.getString(sportCaptionColumnIndex);
        String CompetitionPhaseCaption = cursor.getString(competitionPhaseCaptionColumnIndex);
        Integer CompetitionPhaseId = cursor.getInt(competitionPhaseIdColumnIndex);

        // The bean takes its values from the cursor's current position, the row that CursorAdapter
        // moved to before calling bindView.
        MatchBean selectedMatchBean = new MatchBean();
        selectedMatchBean.matchId = matchId;
        selectedMatchBean.sportId = sportId;
        selectedMatchBean.competitionPhaseId = CompetitionPhaseId;
        selectedMatchBean.competitionPhaseCaption = CompetitionPhaseCaption;
        selectedMatchBean.sportCaption = sportCaption;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflating against the parent with attachToRoot false applies the parent's layout params,
        // while the list itself adds the view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.multiplex_list_match_adapter, parent, false);
        return view;
    }

}
