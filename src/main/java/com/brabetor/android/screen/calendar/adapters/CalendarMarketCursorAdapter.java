/*
 * Binds rows of a match and market cursor to calendar list cells. Each cell shows the match
 * caption, a sport icon, a sport and competition-phase header, the match time and up to three odds
 * selections. refreshCursorColumnIndexes looks up the column positions once per cursor, from the
 * constructor and from changeCursor; getItem, getItemId and bindView reuse them, so they must
 * match the cursor currently held. newView inflates a cell and stores a ViewHolder in its tag, and
 * bindView reads that holder back. Clicks on selections, on the match and on a live match go to
 * three listeners that are created once and shared by every cell.
 */
package com.brabetor.android.screen.calendar.adapters;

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
import com.brabetor.android.util.image.ImageLoader;
import com.brabetor.android.model.M;
import com.brabetor.android.screen.MultipleSelectionsView;
import com.brabetor.android.screen.TimeView;
import com.brabetor.android.screen.base.ScreenNavigator;
import com.brabetor.android.screen.ui.model.MatchBean;
import com.brabetor.android.screen.ui.model.SelectionBean;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class CalendarMarketCursorAdapter extends CursorAdapter {

	/**
	 * Child views of one cell, found once in saveViewHolder so that bindView does not repeat
	 * findViewById each time a recycled cell is rebound.
	 */
	private static class ViewHolder {
		LinearLayout competitionPhaseLayout;
		ImageView competitionPhaseImage;
		TextView competitionPhaseText;
		TextView matchCaptionText;
		TimeView matchTime;
		MultipleSelectionsView selections;
		ImageView specialEventImage;
	}
	
	/**
	 * Supplies the Context used for sport icons in bindView.
	 */
	final ScreenNavigator mActivity;
	
	/**
	 * Created once in the constructor, each with this adapter, and attached in newView to every
	 * cell's MultipleSelectionsView.
	 */
	View.OnClickListener mSelectionClicListener, mMatchClickListener, mLiveMatchClickListener;

	// COLUMN INDEXES

	private int marketIdColumnIndex;

	/**
	 * Each index is -1 when its column is absent from the cursor; refreshCursorColumnIndexes
	 * rewrites all of them whenever the cursor changes.
	 */
	private int matchIdColumnIndex;

	private int mMatchDateTimeColumnIndex;

	private int sportTypeColumnIndex;

	private int sportCaptionColumnIndex;

	private int competitionPhaseIdColumnIndex;

	private int competitionPhaseCaptionColumnIndex;

	private int matchCaptionColumnIndex;

	private int matchIsLiveColumnIndex;
	
	/**
	 * The selection slots have no presence check and are read only for rows whose
	 * marketNbSelections is 2 or 3.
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

	public CalendarMarketCursorAdapter(ScreenNavigator act, Cursor c) {
		super(act.getContext(), c, false);
		mActivity = act;
		
		mSelectionClicListener = new MarketTagClickListener(this);
		mMatchClickListener = new MatchMarketsClickListener(this);
		mLiveMatchClickListener = new MatchScreenClickListener(this);
		
		// With a null cursor every index stays at its default of 0 until changeCursor receives a
		// real cursor.
		if (c != null) {
			refreshCursorColumnIndexes(c);
		}
	}

	/**
	 * Builds a MatchBean from the row at position. It moves the shared cursor, so code that reads
	 * the cursor afterwards sees this row.
	 */
	@Override
	public Object getItem(int position) {
		Cursor cursor = getCursor();
		cursor.moveToPosition(position);
		Integer matchId = cursor.getInt(matchIdColumnIndex);
		Integer sportId = cursor.getInt(sportTypeColumnIndex);
		Integer competitionPhaseId = cursor.getInt(competitionPhaseIdColumnIndex);
		String competitionPhase = cursor.getString(competitionPhaseCaptionColumnIndex);
		String sportCaption = cursor.getString(sportCaptionColumnIndex);
		
		MatchBean bean = new MatchBean();
		bean.competitionPhaseId = competitionPhaseId;
		bean.matchId = matchId;
		bean.sportId = sportId;
		bean.competitionPhaseCaption = competitionPhase;
		bean.sportCaption = sportCaption;
		return bean;
	}

	@Override
	public long getItemId(int position) {
		Cursor cursor = getCursor();
		cursor.moveToPosition(position);
		// The int id is boxed and then widened to long for the return value.
		return Integer.valueOf(cursor.getInt(matchIdColumnIndex));
	}
	
	@Override
	public int getItemViewType(int position) {
		return 6;
	}
	
	@Override
	public int getViewTypeCount() {
		return 45;
	}

	/**
	 * CursorAdapter calls this only when it has no recycled view to reuse, so the holder and
	 * listeners set here stay on the view for later bindView calls on other rows.
	 */
	@Override
	public View newView(Context context, Cursor cursor,
			ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View marketNew = inflater.inflate(
				R.layout.calendar_screen_market_cell, null);

		ViewHolder holder = saveViewHolder(marketNew);

		holder.selections.setSelectionOnClickListener(mSelectionClicListener);
		holder.selections.setMatchOnClickListener(mMatchClickListener);
		holder.selections.setLiveMatchOnClickListener(mLiveMatchClickListener);
		return marketNew;
	}
	
	/**
	 * Reads marketNbSelections by name on each call, because it has no cached index. Two
	 * selections use slots 1 and 3, three selections use slots 1, 2 and 3 in that order, and any
	 * other count, such as 0 or 4, gives an empty list.
	 */
	private List<SelectionBean> createSelectionListForItem(Cursor cursor) {
		// Selection
		List<SelectionBean> selectionList;
		Integer nbSelection = Integer.valueOf(cursor.getInt(cursor.getColumnIndex("marketNbSelections")));
		switch (nbSelection) {
		case 2:
			selectionList = new ArrayList<SelectionBean>();
			selectionList.add(buildSelectionHelper(cursor.getInt(selection1IdColumnIndex),cursor.getString(selection1CaptionColumnIndex),cursor.getString(selection1OddColumnIndex)));
			selectionList.add(buildSelectionHelper(cursor.getInt(selection3IdColumnIndex),cursor.getString(selection3CaptionColumnIndex),cursor.getString(selection3OddColumnIndex)));
			break;
		case 3:
			selectionList = new ArrayList<SelectionBean>();
			selectionList.add(buildSelectionHelper(cursor.getInt(selection1IdColumnIndex),cursor.getString(selection1CaptionColumnIndex),cursor.getString(selection1OddColumnIndex)));
			selectionList.add(buildSelectionHelper(cursor.getInt(selection2IdColumnIndex),cursor.getString(selection2CaptionColumnIndex),cursor.getString(selection2OddColumnIndex)));
			selectionList.add(buildSelectionHelper(cursor.getInt(selection3IdColumnIndex),cursor.getString(selection3CaptionColumnIndex),cursor.getString(selection3OddColumnIndex)));	
			break;
		default:
			selectionList = new ArrayList<SelectionBean>();
			break;
		}
		return selectionList;
	}
	
	/**
	 * Throws NullPointerException when the caption or odds column holds SQL NULL; the id is boxed
	 * from getInt and so is never null.
	 */
	private SelectionBean buildSelectionHelper(Integer selectionId, String captation, String odds) {
		Preconditions.checkNotNull(selectionId, "SelectionId cannot be null");
		Preconditions.checkNotNull(captation, "Captation cannot be null");
		Preconditions.checkNotNull(odds, "Odds cannot be null");
		SelectionBean bean = new SelectionBean();
		bean.setSelectionId(selectionId);
		bean.setSelectionCaption(captation);
		bean.setSelectionOdd(odds);
		return bean; 
	}
	
	/**
	 * Indexes are refreshed before super.changeCursor notifies observers, so a redraw never binds
	 * with the old cursor's positions. A null cursor keeps the previous indexes.
	 */
	@Override
	public void changeCursor(Cursor cursor) {
		if (cursor != null) {
			refreshCursorColumnIndexes(cursor);
		}
		super.changeCursor(cursor);
	}

	/**
	 * Looks up every cached column by name and then requires eight of them. A missing required
	 * column makes checkArgument throw IllegalArgumentException, which escapes from the
	 * constructor or from changeCursor.
	 */
	private void refreshCursorColumnIndexes(Cursor cursor) {
		marketIdColumnIndex = cursor.getColumnIndex(
				"marketId");
		matchIdColumnIndex = cursor
				.getColumnIndex("id");
		mMatchDateTimeColumnIndex = cursor
				.getColumnIndex("dateTime");
		sportTypeColumnIndex = cursor
				.getColumnIndex("sportId");
		sportCaptionColumnIndex = cursor
				.getColumnIndex("sportCaption");
		matchCaptionColumnIndex = cursor
				.getColumnIndex("caption");
		competitionPhaseIdColumnIndex = cursor
				.getColumnIndex("competitionPhaseId");
		competitionPhaseCaptionColumnIndex = cursor
				.getColumnIndex("competitionPhaseCaption");
		matchIsLiveColumnIndex = cursor
				.getColumnIndex("isLive");
		selection1CaptionColumnIndex = cursor
				.getColumnIndex("selection1Caption");
		selection2CaptionColumnIndex = cursor
				.getColumnIndex("selection2Caption");
		selection3CaptionColumnIndex = cursor
				.getColumnIndex("selection3Caption");
		selection1IdColumnIndex = cursor.getColumnIndex("selection1Id");
		selection2IdColumnIndex = cursor.getColumnIndex("selection2Id");
		selection3IdColumnIndex = cursor.getColumnIndex("selection3Id");
		selection1OddColumnIndex = cursor.getColumnIndex("selection1Odd");
		selection2OddColumnIndex = cursor.getColumnIndex("selection2Odd");
		selection3OddColumnIndex = cursor.getColumnIndex("selection3Odd");
		Preconditions.checkArgument(marketIdColumnIndex > -1,
				"Cursor must contain marketId.");
		Preconditions.checkArgument(matchIdColumnIndex > -1,
				"Cursor must contain matchId.");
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
		Preconditions.checkArgument(matchIsLiveColumnIndex > -1,
				"Cursor must contain matchIsLive.");
	}

	/**
	 * Finds each child view, fails with a NullPointerException naming any view the layout lacks,
	 * and stores the holder as the view's tag for retrieveViewHolder.
	 */
	private ViewHolder saveViewHolder(View view) {
		ViewHolder value = new ViewHolder();
		value.competitionPhaseLayout = (LinearLayout) view
				.findViewById(R.id.live_screen_market_cell_competition_phase_layout);
		// The image and text are searched inside the phase layout, so that layout must be found
		// first.
		value.competitionPhaseImage = (ImageView) value.competitionPhaseLayout
				.findViewById(R.id.competition_phase_image);
		value.competitionPhaseText = (TextView) value.competitionPhaseLayout
				.findViewById(R.id.competition_phase_text);
		value.matchTime = (TimeView) view
				.findViewById(R.id.live_screen_market_cell_match_time);
		Preconditions
				.checkNotNull(value.competitionPhaseLayout,
						"View must contain competition_phase_layout.");
		Preconditions
				.checkNotNull(value.competitionPhaseImage,
						"View must contain competition_phase_image.");
		Preconditions
				.checkNotNull(value.competitionPhaseText,
						"View must contain competition_phase_text.");
		Preconditions
				.checkNotNull(value.matchTime,
						"View must contain live_screen_market_cell_match_time.");
		value.selections = (MultipleSelectionsView) view
				.findViewById(R.id.live_screen_market_cell_selections);
		value.matchCaptionText = (TextView) view
				.findViewById(R.id.live_screen_market_cell_text);
		value.specialEventImage = (ImageView) view.findViewById(R.id.custom_image_special_event);
		Preconditions
				.checkNotNull(value.selections,
						"View must contain live_screen_market_cell_selections.");
		Preconditions
				.checkNotNull(value.matchCaptionText,
						"View must contains matchCaption TextView.");
		
		Preconditions
		.checkNotNull(value.specialEventImage,
				"View must contains specialEvent ImageView.");

		view.setTag(value);
		return value;
	}

	private ViewHolder retrieveViewHolder(View view) {
		return (ViewHolder) view.getTag();
	}

	/**
	 * CursorAdapter has already moved the cursor to this view's row, so every value is read
	 * through the indexes cached for that cursor.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		Integer marketId = cursor.getInt(marketIdColumnIndex);
		Integer matchId = cursor.getInt(matchIdColumnIndex);
		Integer sportType = cursor.getInt(sportTypeColumnIndex);
		// Boolean.valueOf is true only for the text "true" in any letter case. A MatrixCursor
		// holding the Boolean written by MatchRowReader.toRow returns exactly that, while a 1/0
		// column would always read as false.
		Boolean isLive = Boolean.valueOf(cursor
				.getString(matchIsLiveColumnIndex));
		Long matchDateTime = cursor.getLong(mMatchDateTimeColumnIndex);
		String sportCaption = cursor.getString(sportCaptionColumnIndex);
		String matchCaption = cursor.getString(matchCaptionColumnIndex);
		String competitionPhaseCaption = cursor
				.getString(competitionPhaseCaptionColumnIndex);
		StringBuffer buffer = new StringBuffer();
		
		Integer competitionPhaseId = cursor.getInt(competitionPhaseIdColumnIndex);
		// Builds the header text: the sport caption, then ", " and the phase caption when the
		// phase caption is not blank. "Tennis" and "Round 2" give "Tennis, Round 2"; a blank phase
		// gives "Tennis"; a null sport gives only the phase caption, with no comma.
		if (sportCaption != null) {
			buffer.append(sportCaption);
		}
		if (!org.apache.commons.lang.StringUtils.isBlank(competitionPhaseCaption)) {
			if (buffer.length() > 0) {
				buffer.append(", ");
			}
			buffer.append(competitionPhaseCaption);
		}
		List<SelectionBean> selectionList = createSelectionListForItem(cursor);
		ViewHolder holder = retrieveViewHolder(view);
		holder.matchCaptionText.setText(matchCaption);
		holder.competitionPhaseImage.setImageDrawable(M.Sport.iconDrawable(
				sportType, M.Resolution.SMALL, mActivity.getContext()));
		holder.competitionPhaseText.setText(buffer);
		holder.matchTime.refresh(matchDateTime);
		
		MatchBean match = new MatchBean();
		match.matchId = matchId;
		match.sportId = sportType;
		match.competitionPhaseId = competitionPhaseId;
		match.competitionPhaseCaption = competitionPhaseCaption;
		
		// Hands the row's market, match and selection data to the selections view; the last
		// argument is false for every row of this adapter.
		holder.selections.bind(marketId, matchId,
				sportType.intValue(), competitionPhaseId, competitionPhaseCaption,
				isLive, selectionList, sportCaption, false);
		
		String specialEventUrl = GlobalSettingsManager.getInstance().getSpecialEventImageUrl();
		Integer specialEventId = GlobalSettingsManager.getInstance().getSpecialEventCompetitionPhaseId();
		// Hidden first because cells are recycled, so a view last bound to the special-event phase
		// would otherwise keep its image. The image is shown only when the global settings name
		// this row's competition phase and also give an image URL.
		holder.specialEventImage.setVisibility(View.GONE);
		if (specialEventId != null && specialEventId.equals(competitionPhaseId) && specialEventUrl != null) {
			
			// A new loader is created on each matching bind, given the whole cell and the id of
			// the image view.
			ImageLoader loader = new ImageLoader(view);
			loader.loadImage(specialEventUrl , R.id.custom_image_special_event);
			holder.specialEventImage.setVisibility(View.VISIBLE);
		}
	}
}
