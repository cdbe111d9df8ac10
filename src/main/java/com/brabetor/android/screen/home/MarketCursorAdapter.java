/*
 * Binds rows of a market cursor to home-screen market cells. Each row yields a sport icon, a
 * "sport, competition phase" header, a remaining-time view, up to three selections read from
 * numbered cursor columns, and an optional special-event image. Column indexes are looked up by
 * name in refreshCursorColumnIndexes, which the constructor (for a non-null cursor) and
 * changeCursor call; getItem, getItemId and bindView read through these indexes, so they must
 * match the current cursor. newView inflates a cell, caches its child views in a MarketViewHolder
 * stored as the view's tag, and wires the shared click listeners. bindView then fills that holder
 * for the row the cursor is on.
 */
package com.brabetor.android.screen.home;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.model.M;
import com.brabetor.android.screen.MultipleSelectionsView;
import com.brabetor.android.screen.TimeView;
import com.brabetor.android.screen.base.ScreenNavigator;
import com.brabetor.android.screen.ui.model.MatchBean;
import com.brabetor.android.screen.ui.model.SelectionBean;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.brabetor.android.util.image.ImageLoader;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class MarketCursorAdapter
        extends CursorAdapter {
    /**
     * Supplies the Context for the superclass and for sport icons in bindView.
     */
    final ScreenNavigator mActivity;
    /**
     * Click listeners are created once in the constructor and attached to every inflated cell, so
     * all cells share the same four instances.
     */
    View.OnClickListener mSelectionClicListener;
    View.OnClickListener mMatchClickListener;
    View.OnClickListener mLiveMatchClickListener;
    View.OnClickListener mCompetitionPhaseHeaderClickListener;
    private int marketIdColumnIndex;
    private int matchIdColumnIndex;
    private int matchRemainingDurationColumnIndex;
    private int sportTypeColumnIndex;
    private int sportCaptionColumnIndex;
    private int competitionPhaseIdColumnIndex;
    private int competitionPhaseCaptionColumnIndex;
    private int matchIsLiveColumnIndex;
    private int nbSelectionColumnIndex;

    public MarketCursorAdapter(ScreenNavigator p_activity, Cursor p_c) {
        super(p_activity.getContext(), p_c, false);

        mActivity = p_activity;

        this.mSelectionClicListener = new SelectionClickListener2(this);

        this.mMatchClickListener = new MatchMarketsClickListener2(this);

        this.mLiveMatchClickListener = new MatchClickListener2(this);

        this.mCompetitionPhaseHeaderClickListener = new LiveClickListener(this);

        // Without a cursor, the index fields stay at their default 0 until changeCursor supplies
        // one.
        if (p_c != null) {
            this.refreshCursorColumnIndexes(p_c);
        }
    }

    /**
     * Builds a new MatchBean from the row at p_position, moving the shared cursor there. Despite
     * its name, l_marketId holds the matchId column.
     */
    @Override
    public Object getItem(int p_position) {
        MatchBean l_match = null;

        // Get cursor.
        Cursor l_cursor = this.getCursor();

        // Move to correct position in cursor.
        l_cursor.moveToPosition(p_position);

        // Get match informations.
        Integer l_marketId = l_cursor.getInt(this.matchIdColumnIndex);
        Integer l_competitionPhaseId = l_cursor.getInt(this.competitionPhaseIdColumnIndex);
        Integer l_sportId = l_cursor.getInt(this.sportTypeColumnIndex);
        String l_competionPhaseCaption = l_cursor.getString(this.competitionPhaseCaptionColumnIndex);

        l_match = new MatchBean();

        l_match.matchId = l_marketId;
        l_match.competitionPhaseId = l_competitionPhaseId;
        l_match.sportId = l_sportId;
        // matchCaption carries the competition phase caption; matchLabel is not set here.
        l_match.matchCaption = l_competionPhaseCaption;

        return l_match;

    }

    /**
     * The item id is the row's matchId column widened to long, e.g. 1234 becomes 1234L, so rows
     * with the same matchId share an id.
     */
    @Override
    public long getItemId(int p_position) {
        Cursor l_cursor = this.getCursor();
        l_cursor.moveToPosition(p_position);

        return Integer.valueOf(l_cursor.getInt(this.matchIdColumnIndex)).intValue();
    }

    /**
     * Every row reports the same view type, so any recycled cell can be rebound to any row.
     */
    @Override
    public int getItemViewType(int p_position) {
        return 4;
    }

    /**
     * The list only requires the declared count to exceed every type returned by getItemViewType,
     * which here is always 4.
     */
    @Override
    public int getViewTypeCount() {
        return 45;
    }

    /**
     * Runs only when no recycled view is available. Everything that does not depend on the row is
     * done here once, so bindView only updates content.
     */
    @Override
    public View newView(Context p_context, Cursor p_cursor, ViewGroup p_parent) {
        // Inflate home screen market cell
        View l_marketView = LayoutInflater.from(p_context).inflate(R.layout.home_screen_market_cell, null);
        // Save all view holders.
        MarketViewHolder l_marketViewHolder = saveViewHolder(l_marketView);

        // Set header event listener
        l_marketViewHolder.headerEventLayout.setOnClickListener(this.mCompetitionPhaseHeaderClickListener);

        // selection listener.
        l_marketViewHolder.selections.setSelectionOnClickListener(mSelectionClicListener);
        l_marketViewHolder.selections.setMatchOnClickListener(mMatchClickListener);
        l_marketViewHolder.selections.setLiveMatchOnClickListener(mLiveMatchClickListener);

        return l_marketView;

    }

    /**
     * Fills a fresh or recycled cell from the row the cursor is currently on; it relies on the
     * holder that saveViewHolder stored as the view's tag.
     */
    @Override
    public void bindView(View p_view, Context p_context, Cursor p_cursor) {

        Integer l_marketId = null;
        Integer l_matchId = null;
        Integer l_sportTypeId = null;
        Boolean l_isMatchIDLive = false;
        Integer l_remainingDuration = null;
        String l_sportCaption = null;
        String l_competitionPhaseCaption = null;
        Integer l_competitionPhaseId = null;
        int l_nbSelection = 0;
        StringBuffer l_buffer = null;

        // Get match information.
        l_marketId = p_cursor.getInt(this.marketIdColumnIndex);
        l_matchId = p_cursor.getInt(this.matchIdColumnIndex);
        l_sportTypeId = p_cursor.getInt(this.sportTypeColumnIndex);
        l_remainingDuration = p_cursor.getInt(this.matchRemainingDurationColumnIndex);
        l_sportCaption = p_cursor.getString(this.sportCaptionColumnIndex);
        l_competitionPhaseCaption = p_cursor.getString(this.competitionPhaseCaptionColumnIndex);
        l_competitionPhaseId = p_cursor.getInt(this.competitionPhaseIdColumnIndex);
        // Any nonzero integer in isLive counts as live.
        l_isMatchIDLive = p_cursor.getInt(this.matchIsLiveColumnIndex) != 0;

        // Create the buffer.
        l_buffer = new StringBuffer();


        // Add sport caption.
        if (l_sportCaption != null) {
            // The header joins the sport and phase captions with a comma, e.g. "Tennis" and
            // "Final" give "Tennis, Final". A null sport gives just "Final", and a blank phase
            // gives just "Tennis".
            l_buffer.append(l_sportCaption);
        }

        // Add competition phase caption.
        if (!org.apache.commons.lang.StringUtils.isBlank(l_competitionPhaseCaption)) {
            // Check if it's the first element in the buffer.
            if (l_buffer.length() > 0) {
                l_buffer.append(", ");
            }
            l_buffer.append(l_competitionPhaseCaption);
        }

        // Selection.
        l_nbSelection = p_cursor.getInt(this.nbSelectionColumnIndex);
        // A count of zero or less keeps this empty list, and a count above 3 also gets an empty
        // list back, so the selections view is bound with nothing to show.
        List<SelectionBean> l_selections = new ArrayList<SelectionBean>();
        if (l_nbSelection > 0) {
            l_selections = this.formatSelectionListFromCursor(p_cursor, l_nbSelection);
        }

        // Get view holders.
        MarketViewHolder l_marketViewHolder = this.retrieveViewHolder(p_view);

        // Set sport image.
        l_marketViewHolder.competitionPhaseImage.setImageDrawable(M.Sport.iconDrawable(l_sportTypeId, M.Resolution.SMALL, mActivity.getContext()));
        // Set match competition phase caption.
        l_marketViewHolder.competitionPhaseText.setText(l_buffer);
        // Set match time, highlighted when less than 600 remain.
        l_marketViewHolder.matchTime.refresh(l_remainingDuration, l_remainingDuration != null ? l_remainingDuration.intValue() < 600 : false);
        // Set selections.
        l_marketViewHolder.selections.bind(l_marketId, l_matchId, l_sportTypeId.intValue(), l_competitionPhaseId.intValue(), l_competitionPhaseCaption, l_isMatchIDLive, l_selections, l_sportCaption, false);

        // A new MatchBean is set as the header's tag on every bind, because a recycled cell may
        // now show a different row than before.
        MatchBean l_match = new MatchBean();

        l_match.matchId = l_matchId;
        l_match.sportId = l_sportTypeId;
        l_match.competitionPhaseId = l_competitionPhaseId;
        l_match.matchCaption = l_competitionPhaseCaption;

        l_marketViewHolder.headerEventLayout.setTag(l_match);

        // Display special event ?
        String specialEventImageUrl = GlobalSettingsManager.getInstance().getSpecialEventImageUrl();
        Integer specialCompetitionPhaseId = GlobalSettingsManager.getInstance().getSpecialEventCompetitionPhaseId();
        // The image is hidden first on every bind, so a recycled cell that showed it for another
        // row does not keep it.
        l_marketViewHolder.specialEventImage.setVisibility(View.GONE);
        // The image is shown only when a special-event phase id is configured and equals this
        // row's phase id by value, and an image URL is set.
        if (specialCompetitionPhaseId != null && specialCompetitionPhaseId.equals(l_competitionPhaseId) && specialEventImageUrl != null) {
            new ImageLoader(p_view).loadImage(specialEventImageUrl, R.id.custom_image_special_event);
            l_marketViewHolder.specialEventImage.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Indexes are refreshed before the superclass swaps cursors, so rows bound after the swap read
     * the new cursor's columns. A cursor missing a required column throws before the swap, leaving
     * the old cursor installed. A null cursor keeps the previous indexes.
     */
    @Override
    public void changeCursor(Cursor cursor) {
        if (cursor != null) {
            this.refreshCursorColumnIndexes(cursor);
        }
        super.changeCursor(cursor);
    }

    /**
     * Looks up each column by name. Preconditions.checkArgument throws IllegalArgumentException
     * for the first required column whose getColumnIndex returned -1.
     */
    private void refreshCursorColumnIndexes(Cursor p_c) {
        this.marketIdColumnIndex = p_c.getColumnIndex("marketId");
        this.matchIdColumnIndex = p_c.getColumnIndex("matchId");
        this.matchRemainingDurationColumnIndex = p_c.getColumnIndex("remainingDuration");
        this.sportTypeColumnIndex = p_c.getColumnIndex("sportType");
        this.sportCaptionColumnIndex = p_c.getColumnIndex("sportCaption");
        this.competitionPhaseIdColumnIndex = p_c.getColumnIndex("competitionPhaseId");
        this.competitionPhaseCaptionColumnIndex = p_c.getColumnIndex("competitionPhaseCaption");
        this.nbSelectionColumnIndex = p_c.getColumnIndex("marketNbSelections");
        this.matchIsLiveColumnIndex = p_c.getColumnIndex("isLive");

        // Check mandatory columns.
        Preconditions.checkArgument(this.marketIdColumnIndex > -1, "Cursor must contain marketId.");
        Preconditions.checkArgument(this.matchIdColumnIndex > -1, "Cursor must contain matchId.");
        Preconditions.checkArgument(this.matchRemainingDurationColumnIndex > -1, "Cursor must contain matchRemainingDuration.");
        Preconditions.checkArgument(this.sportTypeColumnIndex > -1, "Cursor must contain sportType.");
        Preconditions.checkArgument(this.sportCaptionColumnIndex > -1, "Cursor must contain sportCaption.");
        Preconditions.checkArgument(this.competitionPhaseIdColumnIndex > -1, "Cursor must contain competitionPhaseId.");
        Preconditions.checkArgument(this.competitionPhaseCaptionColumnIndex > -1, "Cursor must contain competitionPhaseCaption.");
        Preconditions.checkArgument(this.matchIsLiveColumnIndex > -1, "Cursor must contain matchIsLive.");

    }

    /**
     * Maps the market's selection count to the numbered column groups to read: 1 reads group 1, 2
     * reads groups 1 and 3, and 3 reads groups 1, 2 and 3. Any count above 3 returns an empty
     * list. A count of 0 or less throws, which bindView avoids by calling only with a positive
     * count.
     */
    private List<SelectionBean> formatSelectionListFromCursor(Cursor p_cursor, int p_nbSelection) {
        List<SelectionBean> l_selections = new ArrayList<SelectionBean>();


        // Check nb selection
        Preconditions.checkArgument(p_nbSelection > 0, "NbSelection must be greater than 0 value is %s", p_nbSelection);

        switch (p_nbSelection) {
            case 1:
                l_selections.add(this.readSelectionFromCursorForPosition(p_cursor, 1));
                break;
            case 2:
                l_selections.add(this.readSelectionFromCursorForPosition(p_cursor, 1));
                l_selections.add(this.readSelectionFromCursorForPosition(p_cursor, 3));
                break;
            case 3:
                l_selections.add(this.readSelectionFromCursorForPosition(p_cursor, 1));
                l_selections.add(this.readSelectionFromCursorForPosition(p_cursor, 2));
                l_selections.add(this.readSelectionFromCursorForPosition(p_cursor, 3));
                break;

            default:
                break;
        }


        return l_selections;
    }

    /**
     * Reads one selection from the columns selection<N>Id, selection<N>Caption,
     * selection<N>OddValue and selection<N>Odd, e.g. position 3 reads selection3Id. N must be 1 to
     * 3 and the id must be positive, otherwise IllegalArgumentException is thrown.
     */
    private SelectionBean readSelectionFromCursorForPosition(Cursor p_cursor, int p_selectionPosition) {
        int l_selectionId = 0;
        SelectionBean l_selection = null;

        // Check selection position.
        Preconditions.checkNotNull(p_cursor, "Cursor cannot be null at this stage");
        Preconditions.checkArgument(p_selectionPosition > 0, "SelectionPosition cannot be 0");
        Preconditions.checkArgument(p_selectionPosition < 4, " SelectionPosition cannot be greater than 3, on 3 is supported");

        // Get selection Id
        l_selectionId = p_cursor.getInt(p_cursor.getColumnIndex(String.format("selection%sId", p_selectionPosition)));

        // Check selection id.
        Preconditions.checkArgument(l_selectionId > 0, "SelectionId must be greater than 0");

        l_selection = new SelectionBean();

        // Set selection id.
        l_selection.selectionId = l_selectionId;
        // Set selection caption.
        l_selection.selectionCaption = p_cursor.getString(p_cursor.getColumnIndex(String.format("selection%sCaption", p_selectionPosition)));
        // Set selection oddvalue.
        l_selection.selectionOddValue = p_cursor.getFloat(p_cursor.getColumnIndex(String.format("selection%sOddValue", p_selectionPosition)));
        // Set selection odd.
        l_selection.selectionOdd = p_cursor.getString(p_cursor.getColumnIndex(String.format("selection%sOdd", p_selectionPosition)));

        // Return selection.
        return l_selection;
    }

    /**
     * Looks up the cell's child views once per inflation and fails fast with NullPointerException
     * if the layout lacks any of them. It stores the holder as the root view's tag for
     * retrieveViewHolder.
     */
    private MarketViewHolder saveViewHolder(View p_view) {
        MarketViewHolder IVHolde = new MarketViewHolder();

        // Time
        IVHolde.matchTime = (TimeView) p_view.findViewById(R.id.home_screen_market_cell_match_time);
        IVHolde.headerEventLayout = p_view.findViewById(R.id.home_screen_header_event_layout);

        // get competitionPhase layout
        LinearLayout competitionPhaseLayout = (LinearLayout) p_view.findViewById(R.id.home_screen_market_cell_competition_phase_layout);
        // The image and text are searched inside the competition phase layout; if that layout is
        // missing, this line throws before the checks below run.
        IVHolde.competitionPhaseImage = (ImageView) competitionPhaseLayout.findViewById(R.id.competition_phase_image);
        IVHolde.competitionPhaseText = (TextView) competitionPhaseLayout.findViewById(R.id.competition_phase_text);
        IVHolde.selections = (MultipleSelectionsView) p_view.findViewById(R.id.home_screen_market_cell_selections);

        // Special event image.
        IVHolde.specialEventImage = (ImageView) p_view.findViewById(R.id.custom_image_special_event);

        // Check mandatory views.
        Preconditions.checkNotNull(IVHolde.matchTime, "View must contain home_screen_market_cell_match_time.");
        Preconditions.checkNotNull(IVHolde.competitionPhaseImage, "View must contain competition_phase_image.");
        Preconditions.checkNotNull(IVHolde.competitionPhaseText, "View must contain competition_phase_text.");
        Preconditions.checkNotNull(IVHolde.selections, "View must contain home_screen_market_cell_selections.");
        Preconditions.checkNotNull(IVHolde.headerEventLayout, "View must contain home_screen_header_event_layout.");
        Preconditions.checkNotNull(IVHolde.specialEventImage, "View must contain custom_image_special_event.");

        // Set tag
        p_view.setTag(IVHolde);

        return IVHolde;
    }

    /**
     * Expects the tag set by saveViewHolder; a view carrying any other tag fails the cast.
     */
    private MarketViewHolder retrieveViewHolder(View p_view) {
        return (MarketViewHolder) p_view.getTag();
    }

    // View holder
    private static class MarketViewHolder {
        TimeView matchTime;
        ImageView competitionPhaseImage;
        TextView competitionPhaseText;
        MultipleSelectionsView selections;
        View headerEventLayout;
        ImageView specialEventImage;
    }
}
