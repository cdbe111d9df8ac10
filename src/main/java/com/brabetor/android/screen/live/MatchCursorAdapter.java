/*
 * Cursor-backed adapter that draws live match rows and turns a row into a MatchBean. Column
 * indexes are looked up by name for each cursor it receives, in the constructor and in
 * changeCursor, and cached in fields that getItem, getItemId and bindView read. Every non-null
 * cursor must therefore carry the checked columns. newView inflates a cell and stores a view
 * holder in its tag, and bindView reads that holder back to fill and show or hide each part. The
 * competition phase id is fixed at construction; it is copied into every bean and decides whether
 * the special event image shows.
 */
package com.brabetor.android.screen.live;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.analytics.ValueFormatter;
import com.brabetor.android.util.image.ImageLoader;
import com.brabetor.android.model.M;
import com.brabetor.android.screen.ui.model.MatchBean;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.google.common.base.Preconditions;

public class MatchCursorAdapter extends CursorAdapter {

	private final Context mContext;

	/**
	 * Copied into each MatchBean instead of being read from the cursor, and compared with the
	 * special event phase id in bindView.
	 */
	private final Integer mCompetitionPhaseId;

	/**
	 * Column indexes for the cursor last passed to refreshCursorColumnIndexes; they stay 0 until a
	 * non-null cursor arrives.
	 */
	private int mMatchIdColumnIndex;
	private int mSportTypeColumnIndex;
	private int mSportCaptionColumnIndex;
	private int mCompetitionPhaseCaptionColumnIndex;
	private int mMatchDateTimeColumnIndex;
	private int mScoreColumnIndex;
	private int mMarketCaptionColumnIndex;

	public MatchCursorAdapter(Context context, Cursor cursor,
			Integer competitionPhaseId) {
		// The false flag turns off automatic requery in CursorAdapter.
		super(context, cursor, false);
		mContext = context;
		mCompetitionPhaseId = competitionPhaseId;
		// A null cursor is accepted here; indexes are filled later by changeCursor.
		if (cursor != null) {
			refreshCursorColumnIndexes(cursor);
		}
	}

	@Override
	public Object getItem(int position) {
		Cursor cursor = getCursor();
		cursor.moveToPosition(position);
		Integer matchId = cursor.getInt(mMatchIdColumnIndex);
		Integer sportType = cursor.getInt(mSportTypeColumnIndex);
		String matchCompetitionPhaseCaption = cursor
				.getString(mCompetitionPhaseCaptionColumnIndex);
		// The label comes from the sportCaption column and the caption from
		// competitionPhaseCaption; sportCaption is not among the columns
		// refreshCursorColumnIndexes checks.
		String matchLabel = cursor.getString(mSportCaptionColumnIndex);
		MatchBean matchBean = new MatchBean();
		matchBean.matchId = matchId;
		matchBean.sportId = sportType;
		matchBean.competitionPhaseId = mCompetitionPhaseId;
		matchBean.matchCaption = matchCompetitionPhaseCaption;
		matchBean.matchLabel = matchLabel;

		return matchBean;
	}

	@Override
	public long getItemId(int position) {
		Cursor cursor = getCursor();
		cursor.moveToPosition(position);
		// The list item id is the match id, the same value getItem puts in matchId.
		return Long.valueOf(cursor.getLong(mMatchIdColumnIndex));
	}

	/**
	 * Reports 45 view types while every row returns type 5; a type must be below the count, so 5
	 * fits.
	 */
	@Override
	public int getViewTypeCount() {
		return 45;
	}

	@Override
	public int getItemViewType(int position) {
		return 5;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.live_screen_match_cell, null);
		// The holder goes into the view's tag here, because bindView gets it back only through
		// getTag.
		saveViewHolder(view);
		return view;
	}

	@Override
	public void changeCursor(Cursor cursor) {
		// The superclass swaps the cursor first; a null cursor skips the lookup and keeps the
		// previous indexes.
		super.changeCursor(cursor);
		if (cursor != null) {
			refreshCursorColumnIndexes(cursor);
		}
	}

	/**
	 * getColumnIndex returns -1 for a missing column; every check below except sportCaption then
	 * throws IllegalArgumentException with its message.
	 */
	private void refreshCursorColumnIndexes(Cursor cursor) {
		mMatchIdColumnIndex = cursor
				.getColumnIndex("id");
		mSportTypeColumnIndex = cursor
				.getColumnIndex("sportId");
		mSportCaptionColumnIndex = cursor
				.getColumnIndex("sportCaption");
		mCompetitionPhaseCaptionColumnIndex = cursor
				.getColumnIndex("competitionPhaseCaption");
		mMatchDateTimeColumnIndex = cursor
				.getColumnIndex("dateTime");
		mScoreColumnIndex = cursor
				.getColumnIndex("liveCaption");
		mMarketCaptionColumnIndex = cursor.getColumnIndex("caption");

		Preconditions.checkArgument(mMatchIdColumnIndex > -1,
				"Cursor must contain matchId.");
		Preconditions.checkArgument(mSportTypeColumnIndex > -1,
				"Cursor must contain sportType.");
		Preconditions.checkArgument(mCompetitionPhaseCaptionColumnIndex > -1,
				"Cursor must contain competitionPhaseCaption.");
		Preconditions.checkArgument(mMatchDateTimeColumnIndex > -1,
				"Cursor must contain matchDateTime.");
		Preconditions.checkArgument(mScoreColumnIndex > -1,
				"Cursor must contain matchLiveCaption.");
		Preconditions.checkArgument(mMarketCaptionColumnIndex > -1,
				"Cursor must contain marketCaption.");
	}

	/**
	 * Cached child views of one cell, so bindView does not search the view tree on each bind.
	 */
	private static class MatchViewHolder {
		LinearLayout layout;
		ImageView competitionPhaseImage;
		TextView competitionPhaseText;
		TextView matchTimeText;
		TextView scoreText;
		TextView matchCaptionText;
		ImageView specialEventImage;
	}

	private MatchViewHolder saveViewHolder(View view) {
		MatchViewHolder holder = new MatchViewHolder();
		holder.layout = (LinearLayout) view
				.findViewById(R.id.live_screen_match_cell_competition_phase_layout);
		// The phase image and text are searched inside the phase layout, not the whole cell.
		holder.competitionPhaseImage = (ImageView) holder.layout
				.findViewById(R.id.competition_phase_image);
		holder.competitionPhaseText = (TextView) holder.layout
				.findViewById(R.id.competition_phase_text);
		holder.matchTimeText = (TextView) view
				.findViewById(R.id.live_screen_match_cell_match_time_text);
		holder.scoreText = (TextView) view
				.findViewById(R.id.live_screen_match_cell_score_text);
		holder.matchCaptionText = (TextView) view
				.findViewById(R.id.live_screen_match_cell_match_caption_text);
		holder.specialEventImage = (ImageView) view
				.findViewById(R.id.custom_image_special_event);
		// A missing view throws NullPointerException with the message; matchCaptionText is not
		// checked.
		Preconditions
				.checkNotNull(holder.layout,
						"View must contain live_screen_match_cell_competition_phase_layout.");
		Preconditions
				.checkNotNull(holder.competitionPhaseImage,
						"CompetitionPhaseLayout must contain competition_phase_image.");
		Preconditions
				.checkNotNull(holder.competitionPhaseText,
						"CompetitionPhaseLayout must contain competition_phase_text.");
		Preconditions.checkNotNull(holder.matchTimeText,
				"View must contain live_screen_match_cell_match_time_text.");
		Preconditions.checkNotNull(holder.scoreText,
				"View must contain home_screen_match_cell_score_text.");
		Preconditions.checkNotNull(holder.specialEventImage,
				"View must contain custom_image_special_event.");
		view.setTag(holder);
		return holder;
	}

	private MatchViewHolder retrieveViewHolder(View view) {
		return (MatchViewHolder) view.getTag();
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Icon for the row's sport at small size; a null icon hides the image below.
		Drawable icon = M.Sport.iconDrawable(
				cursor.getInt(mSportTypeColumnIndex),
				M.Resolution.SMALL, mContext);
		String competitionPhaseCaption = cursor
				.getString(mCompetitionPhaseCaptionColumnIndex);
		// A null dateTime yields a null time string, which the isBlank check below turns into a
		// hidden time view.
		Long dateTime = cursor.isNull(mMatchDateTimeColumnIndex) ? null : cursor.getLong(mMatchDateTimeColumnIndex);
		String shortTime = dateTime != null ? ValueFormatter
				.formatShortTime(dateTime) : null;
		String score = cursor.getString(mScoreColumnIndex);
		String marketCaption = cursor.getString(mMarketCaptionColumnIndex);
		MatchViewHolder holder = retrieveViewHolder(view);
		holder.competitionPhaseImage.setImageDrawable(icon);
		holder.competitionPhaseText.setText(competitionPhaseCaption);
		holder.matchTimeText.setText(shortTime);
		holder.scoreText.setText(score);
		holder.matchCaptionText.setText(marketCaption);

		holder.competitionPhaseImage.setVisibility(icon != null ? View.VISIBLE
				: View.GONE);
		// This visibility is overwritten just below by an unconditional GONE, so the phase layout
		// ends up hidden on every bind.
		holder.layout
				.setVisibility(org.apache.commons.lang.StringUtils.isBlank(competitionPhaseCaption) ? View.GONE
						: View.VISIBLE);
		holder.matchTimeText
				.setVisibility(org.apache.commons.lang.StringUtils.isBlank(shortTime) ? View.GONE
						: View.VISIBLE);
		holder.scoreText.setVisibility(org.apache.commons.lang.StringUtils.isBlank(score) ? View.GONE
				: View.VISIBLE);


        // Hides the top bar with the phase caption
        holder.layout.setVisibility(View.GONE);

		// The alternate layout restyles score colour, caption colour and padding, and bolds the
		// time.
		if (GlobalSettingsManager.isAlternateLayout()) {
			holder.scoreText.setTextColor(view.getResources().getColor(
					R.color.text_orange));
			holder.matchCaptionText.setTextColor(view.getResources().getColor(
					R.color.solid_black));
			holder.matchCaptionText.setPadding(10, 0, 0, 0);
			holder.matchTimeText.setTypeface(null, Typeface.BOLD);
		}

		String specialEventImageUrl = GlobalSettingsManager.getInstance()
				.getSpecialEventImageUrl();
		Integer specialEventPhaseId = GlobalSettingsManager.getInstance()
				.getSpecialEventCompetitionPhaseId();
		// Hidden first so a recycled cell does not keep the image from its previous row. It is
		// shown only when the settings' special event phase id equals this adapter's phase id and
		// an image URL is set.
		holder.specialEventImage.setVisibility(View.GONE);
		if (specialEventPhaseId != null
				&& specialEventPhaseId.equals(mCompetitionPhaseId)
				&& specialEventImageUrl != null) {
			// The loader gets the cell view and the image view's id as its target.
			ImageLoader loader = new ImageLoader(view);
			loader.loadImage(specialEventImageUrl, R.id.custom_image_special_event);
			holder.specialEventImage.setVisibility(View.VISIBLE);
		}
	}

}
