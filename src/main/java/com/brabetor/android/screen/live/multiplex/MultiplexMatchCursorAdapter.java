/*
 * Binds rows of a match cursor to cells of the multiplex list, showing live matches with score,
 * market and selection odds, and upcoming matches with the time to their start. Column positions
 * are looked up once per cursor by refreshCursorColumnIndexes, which the constructor and
 * changeCursor call. getItem, getItemId, bindView and createSelectionListForItem then read columns
 * by those cached indexes. newView inflates a cell, caches its child views in a ViewHolder kept as
 * the view tag and attaches three click listeners, each built with this adapter; bindView then
 * fills that cell for the current row. A row counts as live when its status column is non-zero,
 * which decides both how the cell is laid out and which match id the row reports.
 */
package com.brabetor.android.screen.live.multiplex;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.util.image.ImageLoader;
import com.brabetor.android.screen.MultipleSelectionsViewForMultiplex;
import com.brabetor.android.screen.TimeView;
import com.brabetor.android.screen.base.ScreenNavigator;
import com.brabetor.android.screen.ui.model.MatchBean;
import com.brabetor.android.screen.ui.model.SelectionBean;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.google.common.base.Preconditions;
import com.motwin.android.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Multiplex screen specific {@link CursorAdapter}.
 */
public class MultiplexMatchCursorAdapter extends CursorAdapter {

    /**
     * Cached column positions, filled by refreshCursorColumnIndexes for each new cursor so rows
     * are read by index rather than by name; Cursor.getColumnIndex gives -1 for an absent column,
     * and the fields stay 0 until a cursor is supplied.
     */
    private int mMatchDateTimeColumnIndex;
    private int marketIdColumnIndex;
    private int marketCaptionColumnIndex;
    private int matchCaptionColumnIndex;
    private int sportTypeColumnIndex;
    private int sportCaptionColumnIndex;
    private int matchIdColumnIndex;
    private int linkedMatchIdColumnIndex;

    /** Index of the column which contains the competition phase's caption. */
    private int competitionPhaseCaptionColumnIndex;

    private int scoreColumnIndex;

    /** Index of the column which contains the Match's status. */
    private int statusColumnIndex;

    /** Index of the column containing the competition phase id of the match */
    private int competitionPhaseIdColumnIndex;

    /**
     * Selection slot columns; createSelectionListForItem reads all three slots for three-selection
     * markets but only slots 1 and 3 for two-selection markets.
     */
    private int selection1CaptionColumnIndex;
    private int selection2CaptionColumnIndex;
    private int selection3CaptionColumnIndex;

    private int selection1IdColumnIndex;
    private int selection2IdColumnIndex;
    private int selection3IdColumnIndex;

    private int selection1OddColumnIndex;
    private int selection2OddColumnIndex;
    private int selection3OddColumnIndex;
    /**
     * Read as seconds since the epoch: bindView multiplies it by 1000 before comparing it with
     * System.currentTimeMillis.
     */
    private int beginTimeColumnIndex;

    /**
     * Overwritten by bindView with the live state of the row it binds, so between binds it holds
     * the state of the last row bound, which is the value newView logs.
     */
    private boolean isliveMatch;

    static final String TAG = MultiplexMatchCursorAdapter.class.getSimpleName();

    /**
     * Host navigator; its context is the one handed to the base CursorAdapter.
     */
    final ScreenNavigator mActivity;

    /**
     * One instance of each listener is shared by every cell, since newView attaches these same
     * objects to each inflated cell.
     */
    View.OnClickListener mSelectionClicListener;
    View.OnClickListener mMatchClickListener;
    View.OnClickListener mLiveMatchClickListener;


    /**
     * Public constructor.
     *
     * @param screenNavigator screen hosting the list
     * @param cursor populating the listview
     */
    public MultiplexMatchCursorAdapter(ScreenNavigator screenNavigator, Cursor cursor) {
        // Passing false turns off automatic requery of the cursor by the base class.
        super(screenNavigator.getContext(), cursor, false);
        mActivity = screenNavigator;
        // The live-match and market listeners are separate objects, attached through different
        // setters on the selections view in newView.
        mLiveMatchClickListener = new MultiplexMatchClickListener(this);
        mMatchClickListener = new MultiplexMatchMarketsClickListener(this);
        mSelectionClicListener = new MultiplexSelectionClickListener(this);


        // A null cursor is accepted; the column indexes are then filled once changeCursor receives
        // a real cursor.
        if (cursor != null) {
            refreshCursorColumnIndexes(cursor);
        }
    }

    /**
     * Builds the match reference from the cursor row associated with the position.
     * Live matches use their own id, others their linked match id.
     *
     * @param position of the query in the list view
     * @return {@link MatchBean} object as a reference
     */
    @Override
    public Object getItem(int position) {
        // Moves the adapter's shared cursor, so anything reading that cursor afterwards sees this
        // row.
        Cursor cursor = getCursor();
        cursor.moveToPosition(position);

        // Live rows report their own id column, others the linkedMatchId column; for example
        // status 2 with id 41 and linkedMatchId 17 yields matchId 41, while status 0 yields 17.
        boolean isLive = Integer.valueOf(cursor.getInt(statusColumnIndex)) != 0;
        Integer id = isLive ? Integer.valueOf(cursor.getInt(matchIdColumnIndex)) : Integer.valueOf(cursor.getInt(linkedMatchIdColumnIndex));
        Integer sportId = cursor.getInt(sportTypeColumnIndex);
        Integer competitionId = cursor.getInt(competitionPhaseIdColumnIndex);
        String competitionPhaseCaption = cursor.getString(competitionPhaseCaptionColumnIndex);
        String sportCaption = cursor.getString(sportCaptionColumnIndex);

        // Only id, sport and competition phase fields are set, and a fresh bean is built on each
        // call.
        MatchBean item = new MatchBean();
        item.competitionPhaseId = competitionId;
        item.matchId = id;
        item.sportId = sportId;
        item.competitionPhaseCaption = competitionPhaseCaption;
        item.sportCaption = sportCaption;
        return item;
    }

    @Override
    public long getItemId(int position) {
        Cursor cursor = getCursor();
        cursor.moveToPosition(position);

        // Same live test as getItem, so a row's item id always equals the matchId of the MatchBean
        // getItem returns for it.
        boolean isLive = Integer.valueOf(cursor.getInt(statusColumnIndex)) != 0;
        Integer id = isLive ? Integer.valueOf(cursor.getInt(matchIdColumnIndex)) : Integer.valueOf(cursor.getInt(linkedMatchIdColumnIndex));

        return id.intValue();
    }


    @Override
    public int getItemViewType(int position) {
        // Every row reports the same view type, so any recycled cell may be handed to bindView for
        // any row, live or not.
        return 6;
    }

    @Override
    public int getViewTypeCount() {
        return 45;
    }

    /**
     * Inflates a new cell and registers the click listeners on its selections view.
     */
    @Override
    public View newView(final Context context, Cursor cursor, ViewGroup parent) {
        Logger.i(TAG, "MultiplexMatchCursorAdapter: isliveMatch:%s", isliveMatch);
        View view = LayoutInflater.from(context).inflate(R.layout.multiplex_horizontal_list_cell, null);
        // Caches the child views on the cell's tag; bindView depends on that tag through
        // retrieveViewHolder.
        ViewHolder viewHolder = saveViewHolder(view);
        // Listeners are attached once per inflated cell rather than per bind, because recycled
        // cells keep them.
        viewHolder.selectionsView.setSelectionOnClickListener(mSelectionClicListener);
        viewHolder.selectionsView.setMatchOnClickListener(mMatchClickListener);
        viewHolder.selectionsView.setLiveMatchOnClickListener(mLiveMatchClickListener);
        return view;
    }


    /**
     * Create a helper list of {@link SelectionBean} matching selections column.
     *
     * @param cursor database reference.
     * @return List of selection matching the item
     */

    private List<SelectionBean> createSelectionListForItem(Cursor cursor) {
        List<SelectionBean> selections = null;

        // The selection count is read by column name on each call instead of from a cached index.
        // Three selections map to slots 1, 2 and 3, two map to slots 1 and 3, and any other count,
        // including 0 or 1, gives an empty list.
        switch (Integer.valueOf(cursor.getInt(cursor.getColumnIndex("marketNbSelections")))) {
            case 3:
                selections = new ArrayList<SelectionBean>();
                selections.add(buildSelectionHelper(
                        Integer.valueOf(cursor.getInt(selection1IdColumnIndex)),
                        cursor.getString(selection1CaptionColumnIndex),
                        cursor.getString(selection1OddColumnIndex)
                ));

                selections.add(buildSelectionHelper(
                        Integer.valueOf(cursor.getInt(selection2IdColumnIndex)),
                        cursor.getString(selection2CaptionColumnIndex),
                        cursor.getString(selection2OddColumnIndex)
                ));

                selections.add(buildSelectionHelper(
                        Integer.valueOf(cursor.getInt(selection3IdColumnIndex)),
                        cursor.getString(selection3CaptionColumnIndex),
                        cursor.getString(selection3OddColumnIndex)
                ));
                break;

            case 2:
                selections = new ArrayList<SelectionBean>();
                selections.add(buildSelectionHelper(
                        Integer.valueOf(cursor.getInt(selection1IdColumnIndex)),
                        cursor.getString(selection1CaptionColumnIndex),
                        cursor.getString(selection1OddColumnIndex)
                ));

                // Slot 2 is skipped here; the second entry of a two-selection market comes from
                // the slot 3 columns.
                selections.add(buildSelectionHelper(
                        Integer.valueOf(cursor.getInt(selection3IdColumnIndex)),
                        cursor.getString(selection3CaptionColumnIndex),
                        cursor.getString(selection3OddColumnIndex)
                ));
                break;

            default:
                selections = new ArrayList<SelectionBean>();
        }

        return selections;
    }

    /**
     * Private helper to create a new {@link SelectionBean} object.
     *
     * @param selectionId
     * @param selectionCaption
     * @param selectionOdd
     * @return built selection object.
     */
    private SelectionBean buildSelectionHelper(Integer selectionId, String selectionCaption, String selectionOdd) {
        // selectionId cannot be null here because callers box a primitive int; a null caption or
        // odd throws NullPointerException, which aborts binding of that row.
        Preconditions.checkNotNull(selectionId, "SelectionId cannot be null");
        Preconditions.checkNotNull(selectionCaption, "Captation cannot be null");
        Preconditions.checkNotNull(selectionOdd, "Odds cannot be null");

        SelectionBean selection = new SelectionBean();
        selection.setSelectionId(selectionId.intValue());
        selection.setSelectionCaption(selectionCaption);
        selection.setSelectionOdd(selectionOdd);

        return selection;
    }

    @Override
    public void changeCursor(Cursor cursor) {
        // Indexes are refreshed before the base class swaps the cursor and notifies the list, so
        // the redraw that super.changeCursor triggers reads the new cursor with matching indexes.
        // The base class also closes the previous cursor.
        if (cursor != null) {
            refreshCursorColumnIndexes(cursor);
        }
        super.changeCursor(cursor);
    }


    /**
     * Refreshes the column indexes. Should be called each time a
     * new cursor is loaded.
     *
     * @param cursor
     */

    private void refreshCursorColumnIndexes(Cursor cursor) {
        // Each lookup matches the exact column name, so a renamed column yields -1.
        marketIdColumnIndex = cursor.getColumnIndex("marketId");
        marketCaptionColumnIndex = cursor.getColumnIndex("marketCaption");
        matchIdColumnIndex = cursor.getColumnIndex("id");
        linkedMatchIdColumnIndex = cursor.getColumnIndex("linkedMatchId");
        mMatchDateTimeColumnIndex = cursor.getColumnIndex("dateTime");
        scoreColumnIndex = cursor.getColumnIndex("liveCaption");
        sportTypeColumnIndex = cursor.getColumnIndex("sportId");
        sportCaptionColumnIndex = cursor.getColumnIndex("sportCaption");
        matchCaptionColumnIndex = cursor.getColumnIndex("caption");
        competitionPhaseIdColumnIndex = cursor.getColumnIndex("competitionPhaseId");
        competitionPhaseCaptionColumnIndex = cursor.getColumnIndex("competitionPhaseCaption");
        statusColumnIndex = cursor.getColumnIndex("status");

        // SELECTION MODEL
        selection1CaptionColumnIndex = cursor.getColumnIndex("selection1Caption");
        selection2CaptionColumnIndex = cursor.getColumnIndex("selection2Caption");
        selection3CaptionColumnIndex = cursor.getColumnIndex("selection3Caption");

        selection1IdColumnIndex = cursor.getColumnIndex("selection1Id");
        selection2IdColumnIndex = cursor.getColumnIndex("selection2Id");
        selection3IdColumnIndex = cursor.getColumnIndex("selection3Id");

        selection1OddColumnIndex = cursor.getColumnIndex("selection1Odd");
        selection2OddColumnIndex = cursor.getColumnIndex("selection2Odd");
        selection3OddColumnIndex = cursor.getColumnIndex("selection3Odd");
        beginTimeColumnIndex = cursor.getColumnIndex("beginTime");
        // Integrity checking
        Preconditions.checkArgument(marketIdColumnIndex > -1, "Cursor must contain marketId.");
        Preconditions.checkArgument(marketCaptionColumnIndex > -1,
                "Cursor must contain marketCaption.");
        Preconditions.checkArgument(matchIdColumnIndex > -1, "Cursor must contain matchId.");
        Preconditions.checkArgument(mMatchDateTimeColumnIndex > -1,
                "Cursor must contain matchRemainingDuration.");
        Preconditions.checkArgument(sportTypeColumnIndex > -1,
                "Cursor must contain sportType.");
        Preconditions.checkArgument(sportCaptionColumnIndex > -1,
                "Cursor must contain sportCaption.");
        Preconditions.checkArgument(competitionPhaseIdColumnIndex > -1,
                "Cursor must contain competitionPhaseId.");
        Preconditions.checkArgument(competitionPhaseCaptionColumnIndex > -1,
                "Cursor must contain competitionPhaseCaption.");
        Preconditions.checkArgument(scoreColumnIndex > -1,
                "Cursor must contain matchLiveCaption.");
    }

    /**
     * Holds the fields of the items of the list.
     *
     */
    private static class ViewHolder {

        /**
         * Child views found once in saveViewHolder, so bindView does not call findViewById on
         * every bind.
         */
        TextView matchCaptionText;

        TimeView timeView;
        TextView scoreText;
        TextView marketCaptionText;
        TextView matchStartText;
        TextView competitionCaptionText;
        TextView remainingTimeText;
        ImageView specialEventImage;
        MultipleSelectionsViewForMultiplex selectionsView;

    }

    private ViewHolder saveViewHolder(View cellView) {
        // Looks up each child by id and stores the holder as the cell's tag; a layout lacking a
        // checked id throws NullPointerException as soon as the cell is inflated.
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.timeView = (TimeView) cellView.findViewById(R.id.multiplex_screen_market_cell_match_time);
        viewHolder.scoreText = (TextView) cellView.findViewById(R.id.multiplex_screen_match_cell_score_text);
        viewHolder.marketCaptionText = (TextView) cellView.findViewById(R.id.multiplex_screen_market_caption_text);
        viewHolder.matchStartText = (TextView) cellView.findViewById(R.id.multiplex_prelive_match_start);
        viewHolder.competitionCaptionText = (TextView) cellView.findViewById(R.id.multiplex_screen_competition_caption_text);
        viewHolder.matchCaptionText = (TextView) cellView.findViewById(R.id.multiplex_screen_market_cell_text);
        viewHolder.remainingTimeText = (TextView) cellView.findViewById(R.id.multiplex_remaing_time);
        viewHolder.selectionsView =
                (MultipleSelectionsViewForMultiplex) cellView.findViewById(R.id.live_screen_market_cell_selections);
        viewHolder.specialEventImage = (ImageView) cellView.findViewById(R.id.custom_image_special_event);
        // Integrity checking
        Preconditions.checkNotNull(viewHolder.timeView, "View must contain multiplex_screen_market_cell_match_time.");
        Preconditions.checkNotNull(viewHolder.marketCaptionText, "View must contain multiplex_screen_market_caption_text.");
        Preconditions.checkNotNull(viewHolder.selectionsView,
                "View must contain live_screen_market_cell_selections.");
        Preconditions.checkNotNull(viewHolder.matchStartText, "View must contain multiplex_prelive_match_start.");
        Preconditions.checkNotNull(viewHolder.matchStartText, "View must contain multiplex_prelive_match_start.");
        Preconditions.checkNotNull(viewHolder.matchStartText, "View must contain multiplex_prelive_match_start.");
        Preconditions.checkNotNull(viewHolder.competitionCaptionText, "View must contains multiplex_screen_competition_caption_text");
        Preconditions.checkNotNull(viewHolder.matchCaptionText, "View must contains multiplex_screen_market_cell_text");
        Preconditions.checkNotNull(viewHolder.remainingTimeText, "View must contains multiplex_remaing_time");
        Preconditions.checkNotNull(viewHolder.specialEventImage, "View must contains custom_image_special_event");
        cellView.setTag(viewHolder);
        return viewHolder;
    }

    private ViewHolder retrieveViewHolder(View cellView) {
        // Expects a view built by newView; a view without a tag returns null here.
        return (ViewHolder) cellView.getTag();
    }

    @Override
    public void bindView(View view, final Context context, Cursor cursor) {
        // Request the current item's data from the cursor.
        Integer marketId = Integer.valueOf(cursor.getInt(marketIdColumnIndex));
        String marketCaption = cursor.getString(marketCaptionColumnIndex);
        Integer matchId = Integer.valueOf(cursor.getInt(matchIdColumnIndex));
        Integer sportCode = Integer.valueOf(cursor.getInt(sportTypeColumnIndex));
        // Status 0 means not live; any other value selects the live layout below and is stored in
        // isliveMatch.
        Integer status = Integer.valueOf(cursor.getInt(statusColumnIndex));
        isliveMatch = status != 0;
        Logger.i(TAG, "MultiplexMatchCursorAdapter: status: %s, islive:%s", status, isliveMatch);
        Long matchDateTime = cursor.getLong(mMatchDateTimeColumnIndex);
        /** Caption of the Match's sport. */
        String sportCaption = cursor.getString(sportCaptionColumnIndex);
        String matchCaption = cursor.getString(matchCaptionColumnIndex);
        String competitionPhaseCaption = cursor.getString(competitionPhaseCaptionColumnIndex);
        Integer competitionPhaseId = cursor.getInt(competitionPhaseIdColumnIndex);
        // The liveCaption column holds the score text, shown only for live rows.
        String score = cursor.getString(scoreColumnIndex);

        StringBuffer sb = new StringBuffer();

        if (!org.apache.commons.lang.StringUtils.isBlank(competitionPhaseCaption)) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(competitionPhaseCaption);
        }

        ViewHolder viewHolder = retrieveViewHolder(view);

        // The match caption is set before branching, so both states show it.
        viewHolder.matchCaptionText.setText(matchCaption);

        // Both branches set the visibility of the same six views, because a recycled cell may
        // arrive in the other state; leaving one out would keep that view as the previous row set
        // it.
        if (isliveMatch) {
            viewHolder.remainingTimeText.setVisibility(View.GONE);
            viewHolder.competitionCaptionText.setVisibility(View.GONE);
            viewHolder.matchStartText.setVisibility(View.GONE);
            viewHolder.scoreText.setVisibility(View.VISIBLE);
            viewHolder.marketCaptionText.setVisibility(View.VISIBLE);
            viewHolder.selectionsView.setVisibility(View.VISIBLE);

            // Only live rows build selections, so the selection columns and marketNbSelections are
            // read only for them.
            List<SelectionBean> mSelections = createSelectionListForItem(cursor);
            viewHolder.scoreText.setText(score);
            viewHolder.marketCaptionText.setText(marketCaption);
            viewHolder.selectionsView.bindSelections(marketId, matchId, sportCode,
                    competitionPhaseId, competitionPhaseCaption, isliveMatch, mSelections, sportCaption, false, GlobalSettingsManager.getDisplaySettings());
            // TimeView is refreshed from the dateTime column with the global display settings in
            // both branches.
            viewHolder.timeView.refresh(matchDateTime, GlobalSettingsManager.getDisplaySettings());
            Logger.i(TAG, "MultiplexMatchCursorAdapter:" +
                    "matchCaption:%s,competitionPhaseCaption:%s, scoreDescription: %s, marketCaption:%s",
                    matchCaption, competitionPhaseCaption, score, marketCaption);
        } else {
            // Absolute time between now and the match start, shown as hours and minutes
            Long millis = cursor.getLong(beginTimeColumnIndex) * 1000;
            // Example: a start 5,430,000 ms ahead gives 90 minutes, so hours 1 and mins 30, shown
            // as 1h30m; a match that began 90 minutes ago shows the same text because a negative
            // difference is made positive.
            Long currentTime = System.currentTimeMillis();
            Long milliseconds = millis - currentTime;
            if (milliseconds < 0) {
                milliseconds = milliseconds * -1;
            }
            // Integer division drops leftover seconds, so 119,999 ms gives 1 minute and shows as
            // 0h01m.
            long hours = (milliseconds / (60 * 1000)) / (60);
            long mins = (milliseconds / (60 * 1000)) - (60 * hours);
            // Hours are neither padded nor capped, so a start two days away reads 48h00m while
            // minutes always take two digits.
            String remaingTime = String.format("%dh%02dm", hours, mins);

            viewHolder.matchStartText.setVisibility(View.VISIBLE);
            viewHolder.remainingTimeText.setText(remaingTime);
            viewHolder.remainingTimeText.setVisibility(View.VISIBLE);
            viewHolder.scoreText.setVisibility(View.GONE);
            viewHolder.marketCaptionText.setVisibility(View.GONE);
            viewHolder.selectionsView.setVisibility(View.GONE);
            viewHolder.competitionCaptionText.setVisibility(View.VISIBLE);
            viewHolder.competitionCaptionText.setText(competitionPhaseCaption);
            viewHolder.timeView.refresh(matchDateTime, GlobalSettingsManager.getDisplaySettings());
        }


        //special event image
        String url = GlobalSettingsManager.getInstance().getSpecialEventImageUrl();
        Integer specialEventId = GlobalSettingsManager.getInstance().getSpecialEventCompetitionPhaseId();
        // Hidden first so a recycled cell does not keep a previous row's image; it is shown again
        // only when the global special-event competition phase id equals this row's and an image
        // URL is set.
        viewHolder.specialEventImage.setVisibility(View.GONE);
        if (specialEventId != null && specialEventId.equals(competitionPhaseId) && url != null) {

            // A new ImageLoader is created on every matching bind, given the cell view, and loads
            // the URL into the child with that id.
            ImageLoader imageLoader = new ImageLoader(view);
            imageLoader.loadImage(url, R.id.custom_image_special_event);
            viewHolder.specialEventImage.setVisibility(View.VISIBLE);
        }
        MatchBean item = new MatchBean();
        item.matchId = matchId;
        item.sportId = sportCode;
        item.competitionPhaseId = competitionPhaseId;
        item.competitionPhaseCaption = competitionPhaseCaption;
        item.sportCaption = sportCaption;

    }

}
