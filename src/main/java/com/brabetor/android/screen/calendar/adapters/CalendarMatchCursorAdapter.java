/*
 * Binds rows of a match cursor to calendar cells that show a sport icon, a sport and phase
 * caption, a kick-off time, a live score and a special-event image. Column indexes are looked up
 * once per cursor, in the constructor and in changeCursor, and getItem, getItemId and bindView all
 * rely on them, so a cursor missing a checked column fails when it is set rather than while
 * scrolling. newView inflates a cell and stores a MatchViewHolder as its tag, and bindView reads
 * that tag back, so the two must stay paired.
 */
package com.brabetor.android.screen.calendar.adapters;

import android.content.Context;
import android.database.Cursor;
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

public class CalendarMatchCursorAdapter extends CursorAdapter {
	
	/**
	 * Context given at construction; bindView uses it for the sport icon rather than the context
	 * passed into bindView.
	 */
	private final Context mContext;
	
	/**
	 * Child views of one cell, found once in saveViewHolder, so binding a recycled cell needs no
	 * findViewById calls.
	 */
	private static class MatchViewHolder {
		LinearLayout phaseLayout;
		ImageView phaseImage;
		TextView phaseText;
		TextView matchTimeText;
		TextView scoreText;
		TextView matchCaptionText;
		ImageView specialEventImage;
	}
	
	/**
	 * Cursor column positions cached by refreshCursorColumnIndexes; they are valid only for the
	 * cursor they were read from and must be re-read whenever the cursor changes.
	 */
	private int mMatchIdColumnIndex;
	
	private int mCompetitionPhaseIdColumnIndex;

	private int mSportTypeColumnIndex;
	private int mCompetitionPhaseCaptionColumnIndex;
	private int matchCaptionColumnIndex;
	private int mMatchDateTimeColumnIndex;
	private int mScoreColumnIndex;
	private int mSportCaptionColumnIndex;

	/**
	 * autoRequery is false, so the adapter does not requery on content changes; new data has to
	 * arrive through changeCursor.
	 */
	public CalendarMatchCursorAdapter(Context context, Cursor cursor) {
		super(context, cursor, false);
		mContext = context;
		// A null cursor skips the lookup, and every index stays 0 until a non-null cursor is set
		// through changeCursor.
		if (cursor != null) {
			refreshCursorColumnIndexes(cursor);
		}
	}

	/**
	 * Moves the adapter's shared cursor to position and copies the id, phase id, sport id and two
	 * caption columns into a new MatchBean. The cursor is left on that row afterwards.
	 */
	@Override
	public Object getItem(int position) {
		Cursor cursor = getCursor();
		cursor.moveToPosition(position);
		MatchBean matchBean = new MatchBean();
		matchBean.matchId = cursor.getInt(mMatchIdColumnIndex);
		matchBean.competitionPhaseId = cursor.getInt(mCompetitionPhaseIdColumnIndex);
		matchBean.sportId = cursor.getInt(mSportTypeColumnIndex);
		matchBean.matchCaption = cursor.getString(mCompetitionPhaseCaptionColumnIndex);
		matchBean.matchLabel = cursor.getString(mSportCaptionColumnIndex);
		return matchBean;
	}

	/**
	 * The match id column serves as the row id, so AdapterView item callbacks receive match ids.
	 */
	@Override
	public long getItemId(int position) {
		Cursor cursor = getCursor();
		cursor.moveToPosition(position);
		return cursor.getLong(mMatchIdColumnIndex);
	}

	@Override
	public int getViewTypeCount() {
		return 45;
	}
	
	/**
	 * Every row reports the same view type, so any recycled cell can be reused for any row.
	 */
	@Override
	public int getItemViewType(int position) {
		return 5;
	}

	/**
	 * The cell is inflated without a parent, so the XML layout params of its root are not applied,
	 * and the holder that bindView reads is attached as its tag.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.calendar_screen_live_match_cell, null);
		saveViewHolder(view);
		return view;
	}

	/**
	 * super.changeCursor closes the old cursor; the indexes are then read from the new one, and a
	 * new cursor lacking a required column throws IllegalArgumentException here.
	 */
	@Override
	public void changeCursor(Cursor cursor) {
		super.changeCursor(cursor);
		if (cursor != null) {
			refreshCursorColumnIndexes(cursor);
		}
	}

	
	/**
	 * A layout missing any of these ids makes checkNotNull throw NullPointerException on the first
	 * inflation, not on a later bind.
	 */
	private MatchViewHolder saveViewHolder(View view) {
		MatchViewHolder holder = new MatchViewHolder();
		holder.phaseLayout = (LinearLayout) view.findViewById(R.id.calendar_competition_phase_layout);
		holder.phaseImage = (ImageView) view.findViewById(R.id.competition_phase_image);
		holder.phaseText = (TextView) view.findViewById(R.id.competition_phase_text);
		holder.matchTimeText = (TextView) view.findViewById(R.id.calendar_screen_match_time_text);
		holder.scoreText = (TextView) view.findViewById(R.id.calendar_screen_match_cell_score_text);
		holder.matchCaptionText = (TextView) view.findViewById(R.id.calendar_screen_match_cell_match_caption_text);
		holder.specialEventImage = (ImageView) view.findViewById(R.id.custom_image_special_event); 
		
		Preconditions.checkNotNull(holder.phaseLayout, "View must contain calendar_screen_match_cell_competition_phase_layout.");
		Preconditions.checkNotNull(holder.phaseImage, "CompetitionPhaseLayout must contain competition_phase_image.");
		Preconditions.checkNotNull(holder.phaseText, "CompetitionPhaseLayout must contain competition_phase_text.");
		Preconditions.checkNotNull(holder.matchTimeText, "View must contain calendar_screen_match_cell_match_time_text.");
		Preconditions.checkNotNull(holder.scoreText, "View must contain home_screen_match_cell_score_text.");
		Preconditions.checkNotNull(holder.matchCaptionText, "View must contains matchCaption TextView.");
		Preconditions.checkNotNull(holder.specialEventImage, "View must contains specialEvent ImageView.");
		
		view.setTag(holder);
		return holder;
	}

	/**
	 * Returns the holder stored by saveViewHolder; this works only for views created by newView.
	 */
	private MatchViewHolder retrieveViewHolder(View view) {
		MatchViewHolder holder = (MatchViewHolder) view.getTag();
		return holder;
	}
	
	/**
	 * getColumnIndex returns -1 for a missing column, and the checkArgument calls turn that into
	 * an IllegalArgumentException.
	 */
	private void refreshCursorColumnIndexes(Cursor cursor) {
		mMatchIdColumnIndex = cursor.getColumnIndex("id");
		mSportTypeColumnIndex = cursor.getColumnIndex("sportId");
		mCompetitionPhaseCaptionColumnIndex = cursor.getColumnIndex("competitionPhaseCaption"); 
		matchCaptionColumnIndex = cursor.getColumnIndex("caption");
		mMatchDateTimeColumnIndex = cursor.getColumnIndex("dateTime");
		mScoreColumnIndex = cursor.getColumnIndex("liveCaption");
		mSportCaptionColumnIndex = cursor.getColumnIndex("sportCaption");
		mCompetitionPhaseIdColumnIndex = cursor.getColumnIndex("competitionPhaseId");
		
		Preconditions.checkArgument(mMatchIdColumnIndex > -1, "Cursor must contain matchId.");
		Preconditions.checkArgument(mSportTypeColumnIndex > -1, "Cursor must contain sportType.");
		Preconditions.checkArgument(mCompetitionPhaseCaptionColumnIndex > -1, "Cursor must contain competitionPhaseCaption.");
		Preconditions.checkArgument(mCompetitionPhaseIdColumnIndex > -1, "Cursor must contain mCompetitionPhaseId.");
		Preconditions.checkArgument(mMatchDateTimeColumnIndex > -1, "Cursor must contain matchDateTime.");
		Preconditions.checkArgument(mScoreColumnIndex > -1, "Cursor must contain matchLiveCaption.");
		Preconditions.checkNotNull(mSportCaptionColumnIndex > -1, " sportCaption must- not be null.");
		
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {	
		// Reads the row the cursor already sits on, because CursorAdapter moves the cursor to the
		// position before calling bindView.
		int sportType = cursor.getInt(mSportTypeColumnIndex);
		Drawable sportDrawable = M.Sport.iconDrawable(sportType, M.Resolution.SMALL, mContext);
		String competitionPhaseCaption = cursor.getString(mCompetitionPhaseCaptionColumnIndex);
		// isNull is checked first, so a row without a date leaves matchTime null, and the time
		// view is hidden below instead of showing a formatted number.
		Long matchDateTime = cursor.isNull(mMatchDateTimeColumnIndex) ? null : cursor.getLong(mMatchDateTimeColumnIndex);
		String matchTime = matchDateTime != null ? ValueFormatter.formatShortTime(matchDateTime) : null;
		String score = cursor.getString(mScoreColumnIndex);
		String sportCaption= cursor.getString(mSportCaptionColumnIndex);
		String matchCaption = cursor.getString(matchCaptionColumnIndex);
		Integer competitionPhaseId = cursor.getInt(mCompetitionPhaseIdColumnIndex);
		
		// Joins sport caption and phase caption with ", " only when both are present. For example,
		// "Football" and "Group A" give "Football, Group A", and a null sport caption gives just
		// "Group A". The phase caption is appended only when StringUtils.isBlank is false for it.
		StringBuffer placePhaseCaption = new StringBuffer();
		if (sportCaption != null) {
			placePhaseCaption.append(sportCaption);
		}
		
		if (!org.apache.commons.lang.StringUtils.isBlank(competitionPhaseCaption)) {
			if (placePhaseCaption.length() > 0) {
				placePhaseCaption.append(", ");
			}
			placePhaseCaption.append(competitionPhaseCaption);
		}
		
		MatchViewHolder holder = retrieveViewHolder(view);
		
		holder.matchCaptionText.setText(matchCaption);
		holder.phaseImage.setImageDrawable(sportDrawable);
		holder.phaseText.setText(placePhaseCaption);
		holder.matchTimeText.setText(matchTime);
		holder.scoreText.setText(score);

		// Each visibility is set on every bind in both directions because cells are recycled and
		// may carry state from an earlier row. The phase layout is hidden whenever the phase
		// caption is blank, even if a sport caption was written into phaseText.
		holder.phaseImage.setVisibility(sportDrawable != null ? View.VISIBLE : View.GONE);
		holder.phaseLayout.setVisibility(org.apache.commons.lang.StringUtils.isBlank(competitionPhaseCaption) ? View.GONE : View.VISIBLE);
		holder.matchTimeText.setVisibility(org.apache.commons.lang.StringUtils.isBlank(matchTime) ? View.GONE : View.VISIBLE);
		holder.scoreText.setVisibility(org.apache.commons.lang.StringUtils.isBlank(score) ? View.GONE : View.VISIBLE);
		
		// Special-event settings are read from GlobalSettingsManager on each bind, so a change
		// there appears on the next rebind.
		String specialEventNameFromServer = GlobalSettingsManager.getInstance().getSpecialEventName();
		Integer specialEventCompetitionPhaseId = GlobalSettingsManager.getInstance().getSpecialEventCompetitionPhaseId();
		// Hidden first so that a recycled cell from a special-event row does not keep its image.
		holder.specialEventImage.setVisibility(View.GONE);
		
		// All three conditions must hold. For example, a configured phase id of 12 together with a
		// row whose phase id is 12 and a non-null event name shows the image. competitionPhaseId
		// is boxed from getInt and so is never null here.
		if( specialEventCompetitionPhaseId != null  && 
				competitionPhaseId.equals(specialEventCompetitionPhaseId) &&
					specialEventNameFromServer != null	) {
			
			// Loads the image named by the setting into the view with id
			// custom_image_special_event inside this cell.
			ImageLoader imageLoader = new ImageLoader(view);		
			imageLoader.loadImage(specialEventNameFromServer, R.id.custom_image_special_event);
			holder.specialEventImage.setVisibility(View.VISIBLE);
		}
		
	}

}
