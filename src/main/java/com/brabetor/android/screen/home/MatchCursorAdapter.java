/*
 * Binds rows of a match cursor to home-screen match cells that show a sport icon, the match
 * caption, a live score caption and an optional special-event image. Column indexes are looked up
 * by name in refreshCursorColumnIndexes, which the constructor (for a non-null cursor) and
 * changeCursor call; getItem, getItemId and bindView read through these indexes. newView inflates
 * a cell and stores a MatchViewHolder as its tag. bindView retrieves that holder to fill the views
 * and hide the ones with nothing to show.
 */
package com.brabetor.android.screen.home;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.model.M;
import com.brabetor.android.screen.ui.model.MatchBean;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.brabetor.android.util.image.ImageLoader;
import com.google.common.base.Preconditions;

/**
 * Instances responsible for drawing match cells.
 * This item is responsible for :
 * - Display sport image.
 * - Display match name.
 * - Display match score.
 * This view works with a cursor in order to draw each item.
 */
public class MatchCursorAdapter
        extends CursorAdapter {
    /**
     * Context kept for loading sport icons in bindView.
     */
    private final Context mContext;
    private int matchIdColumnIndex;
    private int sportTypeColumnIndex;
    private int sportCaptionColumnIndex;
    private int matchCaptionColumnIndex;
    private int competitionPhaseCaptionColumnIndex;
    private int scoreColumnIndex;
    private int competitionPhaseIdColumnIndex;

    public MatchCursorAdapter(Context p_context,
                              Cursor p_c) {
        super(p_context, p_c, false);

        // Save context.
        mContext = p_context;

        // Without a cursor, the index fields stay at their default 0 until changeCursor supplies
        // one.
        if (p_c != null) {
            this.refreshCursorColumnIndexes(p_c);
        }
    }

    /**
     * Builds a new MatchBean from the row at p_position, moving the shared cursor there.
     */
    @Override
    public Object getItem(int p_position) {
        MatchBean l_match = null;

        // Get cursor.
        Cursor l_cursor = this.getCursor();

        // Move to correct position in cursor.
        l_cursor.moveToPosition(p_position);

        // Get match informations.
        Integer l_matchId = l_cursor.getInt(this.matchIdColumnIndex);
        Integer l_competitionPhaseId = l_cursor.getInt(this.competitionPhaseIdColumnIndex);
        Integer l_sportId = l_cursor.getInt(this.sportTypeColumnIndex);
        String l_competionPhaseCaption = l_cursor.getString(this.competitionPhaseCaptionColumnIndex);
        // Whatever the variable names suggest, matchLabel is filled from the sportCaption column
        // and matchCaption from the competition phase caption.
        String l_matchCaption = l_cursor.getString(this.sportCaptionColumnIndex);

        l_match = new MatchBean();

        l_match.matchId = l_matchId;
        l_match.competitionPhaseId = l_competitionPhaseId;
        l_match.sportId = l_sportId;
        l_match.matchCaption = l_competionPhaseCaption;
        l_match.matchLabel = l_matchCaption;
        return l_match;
    }

    /**
     * The item id comes from the same "id" column that getItem puts in matchId, so both agree on
     * the match.
     */
    @Override
    public long getItemId(int p_position) {
        Cursor l_cursor = this.getCursor();
        l_cursor.moveToPosition(p_position);

        return Integer.valueOf(l_cursor.getInt(this.matchIdColumnIndex)).intValue();
    }

    @Override
    public int getViewTypeCount() {
        return 45;
    }

    /**
     * Every row returns type 3, which is below the declared count of 45, so all cells are
     * interchangeable when recycled.
     */
    @Override
    public int getItemViewType(int position) {
        return 3;
    }

    /**
     * Runs only when no recycled view exists; the holder stored here is what bindView relies on.
     */
    @Override
    public View newView(Context p_context,
                        Cursor p_cursor,
                        ViewGroup p_parent) {
        // Inflate home screen match cell
        View l_matchView = LayoutInflater.from(p_context).inflate(R.layout.home_screen_match_cell, null);

        // Save all view holders.
        this.saveViewHolder(l_matchView);

        return l_matchView;
    }

    /**
     * Reads the row, then sets each view and its visibility. All four visibilities are reset on
     * every bind because the cell may be recycled.
     */
    @Override
    public void bindView(View p_view,
                         Context p_context,
                         Cursor p_cursor) {
        // Captions that StringUtils.isBlank treats as blank (null, empty or whitespace only, e.g.
        // "  ") get their text view hidden further down.
        String l_matchCaption = null;
        String l_scoreCaption = null;
        Drawable l_sportImage = null;
        int l_sportId;

        // Get sport Id.
        l_sportId = p_cursor.getInt(this.sportTypeColumnIndex);

        // Get sport image.
        l_sportImage = M.Sport.iconDrawable(l_sportId, M.Resolution.LARGE, this.mContext);

        // Get match caption
        l_matchCaption = p_cursor.getString(this.matchCaptionColumnIndex);

        // Get score caption.
        l_scoreCaption = p_cursor.getString(this.scoreColumnIndex);

        // Get competition PhaseId
        final Integer l_competitionPhaseId = p_cursor.getInt(competitionPhaseIdColumnIndex);

        // Get view holder.
        MatchViewHolder l_matchViewHolder = this.retrieveViewHolder(p_view);

        // Set sport image.
        l_matchViewHolder.sportImage.setImageDrawable(l_sportImage);

        // Set match time caption.
        l_matchViewHolder.matchText.setText(l_matchCaption);

        // Set score caption.
        l_matchViewHolder.scoreText.setText(l_scoreCaption);

        // Hide image if it's empty.
        l_matchViewHolder.sportImage.setVisibility(l_sportImage != null ? View.VISIBLE : View.GONE);

        // Hide match text if it's empty.
        l_matchViewHolder.matchText.setVisibility(org.apache.commons.lang.StringUtils.isBlank(l_matchCaption) ? View.GONE : View.VISIBLE);

        // Hide score text if it's empty.
        l_matchViewHolder.scoreText.setVisibility(org.apache.commons.lang.StringUtils.isBlank(l_scoreCaption) ? View.GONE : View.VISIBLE);

        // Display special event ?
        String specialEventImageUrl = GlobalSettingsManager.getInstance().getSpecialEventImageUrl();
        Integer specialCompetitionPhaseId = GlobalSettingsManager.getInstance().getSpecialEventCompetitionPhaseId();
        // Cleared first on each bind, so a recycled cell does not keep another row's special-event
        // image.
        l_matchViewHolder.specialEventImage.setVisibility(View.GONE);
        // The image is shown only when the configured special-event phase id equals this row's
        // competitionPhaseId and an image URL is set. Integer.equals compares values, so 42
        // matches 42 even across separate boxes.
        if (specialCompetitionPhaseId != null && specialCompetitionPhaseId.equals(l_competitionPhaseId) && specialEventImageUrl != null) {
            new ImageLoader(p_view).loadImage(specialEventImageUrl, R.id.custom_image_special_event);
            l_matchViewHolder.specialEventImage.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Indexes are refreshed after the superclass has switched to the new cursor; a null cursor
     * leaves the previous indexes in place.
     */
    @Override
    public void changeCursor(Cursor cursor) {
        super.changeCursor(cursor);
        if (cursor != null) {
            this.refreshCursorColumnIndexes(cursor);
        }
    }

    /**
     * Maps column names to index fields, e.g. the match id lives in "id" and the score in
     * "liveCaption". Any missing column makes checkArgument throw IllegalArgumentException.
     */
    private void refreshCursorColumnIndexes(Cursor p_c) {
        // Get index.
        this.matchIdColumnIndex = p_c.getColumnIndex("id");
        this.sportTypeColumnIndex = p_c.getColumnIndex("sportId");
        this.competitionPhaseIdColumnIndex = p_c.getColumnIndex("competitionPhaseId");
        this.sportCaptionColumnIndex = p_c.getColumnIndex("sportCaption");
        this.competitionPhaseCaptionColumnIndex = p_c.getColumnIndex("competitionPhaseCaption");
        this.matchCaptionColumnIndex = p_c.getColumnIndex("caption");
        this.scoreColumnIndex = p_c.getColumnIndex("liveCaption");

        // Check mandatory columns.
        Preconditions.checkArgument(this.matchIdColumnIndex > -1, "Cursor must contain matchId.");
        Preconditions.checkArgument(this.sportTypeColumnIndex > -1, "Cursor must contain sportType.");
        Preconditions.checkArgument(this.matchCaptionColumnIndex > -1, "Cursor must contain matchCaption.");
        Preconditions.checkArgument(this.scoreColumnIndex > -1, "Cursor must contain matchLiveCaption.");
        Preconditions.checkArgument(this.competitionPhaseIdColumnIndex > -1, "Cursor must contain competitionPhaseIdColumnIndex.");
        Preconditions.checkArgument(this.sportCaptionColumnIndex > -1, "Cursor must contain sportCaptionColumnIndex.");
        Preconditions.checkArgument(this.competitionPhaseCaptionColumnIndex > -1, "Cursor must contain competitionPhaseCaptionColumnIndex.");
    }

    /**
     * Finds the four child views once per inflated cell and throws NullPointerException via
     * checkNotNull if the layout lacks one. It then tags the root with the holder.
     */
    private MatchViewHolder saveViewHolder(View p_view) {
        MatchViewHolder IVHolde = new MatchViewHolder();

        // Set match information view.
        IVHolde.sportImage = (ImageView) p_view.findViewById(R.id.home_screen_match_cell_sport_image);
        IVHolde.matchText = (TextView) p_view.findViewById(R.id.home_screen_match_cell_match_text);
        IVHolde.scoreText = (TextView) p_view.findViewById(R.id.home_screen_match_cell_score_text);

        // Special event image.
        IVHolde.specialEventImage = (ImageView) p_view.findViewById(R.id.custom_image_special_event);

        // Check mandatory view.
        Preconditions.checkNotNull(IVHolde.sportImage, "View must contain home_screen_match_cell_sport_image.");
        Preconditions.checkNotNull(IVHolde.matchText, "View must contain home_screen_match_cell_match_text.");
        Preconditions.checkNotNull(IVHolde.scoreText, "View must contain home_screen_match_cell_score_text.");
        Preconditions.checkNotNull(IVHolde.specialEventImage, "View must contain custom_image_special_event.");

        // Set tag
        p_view.setTag(IVHolde);

        return IVHolde;
    }

    /**
     * Casts the tag that saveViewHolder stored.
     */
    private MatchViewHolder retrieveViewHolder(View p_view) {
        return (MatchViewHolder) p_view.getTag();
    }

    /**
     * Caches child views so that binding a recycled cell needs no further findViewById lookups.
     */
    private static class MatchViewHolder {
        ImageView sportImage;
        TextView matchText;
        TextView scoreText;
        ImageView specialEventImage;
    }
}
