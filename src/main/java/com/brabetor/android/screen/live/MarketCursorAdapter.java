/*
 * Binds one row per match market from a cursor into a cell showing the sport icon, the competition
 * phase, the match time, the caption and up to three selections in a MultipleSelectionsView. The
 * constructor and changeCursor look up and check column indexes for each non-null cursor. newView
 * caches the child views in a holder tag and wires three listeners, each a single instance shared
 * by every row. bindView reads the row, builds the selection list from numbered selection columns
 * and pushes everything into the holder. The competition phase id given at construction decides
 * whether the phase block is hidden and whether the special event image from GlobalSettingsManager
 * appears.
 */
package com.brabetor.android.screen.live;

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
import com.motwin.android.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class MarketCursorAdapter extends CursorAdapter {

	final ScreenNavigator						mActivity;
	/**
	 * mSelectionClicListener goes to setSelectionOnClickListener, mMatchClickListener to
	 * setMatchOnClickListener and mLiveMatchClickListener to setLiveMatchOnClickListener; each is
	 * created once from this adapter.
	 */
	private final View.OnClickListener			mMatchClickListener;
	private final View.OnClickListener			mSelectionClicListener;
	private final View.OnClickListener			mLiveMatchClickListener;

	private int					mMarketIdColumnIndex;
	private int					mMatchIdColumnIndex;
	private int					mSportTypeColumnIndex;
	private int					mMatchCaptionColumnIndex;
	private int					mMatchDateTimeColumnIndex;
	private int					mCompetitionPhaseCaptionColumnIndex;
	private int					mSportCaptionColumnIndex;
	private int 				mMatchIsLiveColumnIndex;
	/**
	 * Holds the number of selection slots the row fills, and bindView reads it to decide which
	 * selection columns to read.
	 */
	private int 				nbSelectionColumnIndex;
	
	/**
	 * The competition phase this list belongs to; it is copied into getItem beans and compared
	 * with the special event setting in bindView.
	 */
	private final Integer						mCompetitionPhaseId;

	public MarketCursorAdapter(final ScreenNavigator activity, final Cursor cursor, final Integer competitionPhaseId) {

		super(activity.getContext(), cursor, false);
		mActivity = activity;
		mCompetitionPhaseId = competitionPhaseId;
		mSelectionClicListener = new MarketClickListener2(this);
		mMatchClickListener = new MatchMarketsClickListener(this);
		mLiveMatchClickListener = new MatchClickListener2(this);
		if (cursor != null) {
			refreshCursorColumnIndexes(cursor);
		}
	}

	@Override
	public Object getItem(int position) {

		// Builds a fresh MatchBean for the row on each call; matchCaption receives the competition
		// phase caption and matchLabel the sport caption, not the caption column.
		final Cursor cursor = getCursor();
		cursor.moveToPosition(position);

		//Set the required data
		final Integer matchId = cursor.getInt(mMatchIdColumnIndex);
		final Integer sportType = cursor.getInt(mSportTypeColumnIndex);
		final String competitionPhasecaption = cursor.getString(mCompetitionPhaseCaptionColumnIndex);
		final String sportCaption = cursor.getString(mSportCaptionColumnIndex);
		
		MatchBean result = new MatchBean();
		result.matchId = matchId;
		result.sportId = sportType;
		result.competitionPhaseId = mCompetitionPhaseId;
		result.matchCaption = competitionPhasecaption;
		result.matchLabel = sportCaption;

		return result;
	}
	
	@Override
	public long getItemId(int position) {
		final Cursor cursor = getCursor();
		// The row id is the match id from the "id" column; the position must lie within the cursor
		// because the result of moveToPosition is not used.
		cursor.moveToPosition(position);
		return Integer.valueOf(cursor.getInt(mMatchIdColumnIndex)).intValue();
	}
	
	@Override
	public int getItemViewType(int position) {
		// All rows share one view type and so one recycling pool; the value only needs to be below
		// getViewTypeCount.
		return 6;
	}
	
	@Override
	public int getViewTypeCount() {
		return 45;
	}
	
	@Override
	public void changeCursor(Cursor cursor) {

		// Checking before super.changeCursor means a cursor missing a column throws while the
		// previous cursor is still in place.
		if (cursor != null) {
			refreshCursorColumnIndexes(cursor);
		}
		super.changeCursor(cursor);
	}

	private void refreshCursorColumnIndexes(final Cursor cursor) {
		mMarketIdColumnIndex = cursor.getColumnIndex("marketId");
		// The match id is read from a column named "id", not "matchId".
		mMatchIdColumnIndex = cursor.getColumnIndex("id");
		mSportTypeColumnIndex = cursor.getColumnIndex("sportId");
		mCompetitionPhaseCaptionColumnIndex = cursor.getColumnIndex("competitionPhaseCaption");
		mSportCaptionColumnIndex = cursor.getColumnIndex("sportCaption");
		mMatchDateTimeColumnIndex = cursor.getColumnIndex("dateTime");
		mMatchCaptionColumnIndex = cursor.getColumnIndex("caption");
		mMatchIsLiveColumnIndex = cursor.getColumnIndex("isLive");
		// marketNbSelections is looked up here but is not among the columns validated below.
		nbSelectionColumnIndex = cursor.getColumnIndex("marketNbSelections");
		Preconditions.checkArgument(mMarketIdColumnIndex > -1, "Cursor must contain marketId.");
		Preconditions.checkArgument(mMatchIdColumnIndex > -1, "Cursor must contain matchId.");
		Preconditions.checkArgument(mSportTypeColumnIndex > -1, "Cursor must contain sportType.");
		Preconditions.checkArgument(mCompetitionPhaseCaptionColumnIndex > -1, "Cursor must contain competitionPhaseCaption.");
		Preconditions.checkNotNull(mSportCaptionColumnIndex > -1, "Cursor must contain sportCaption.");
		Preconditions.checkArgument(mMatchDateTimeColumnIndex > -1, "Cursor must contain matchDateTime.");
		Preconditions.checkArgument(mMatchCaptionColumnIndex > -1, "Cursor must contain matchCaption.");
		Preconditions.checkArgument(mMatchIsLiveColumnIndex > -1, "Cursor must contain matchIsLive.");
	}

	private List<SelectionBean> formatSelectionListFromCursor(final Cursor cursor, final int nbSelection) {
		
		// A count of zero or less throws, which is why bindView only calls this method for
		// positive counts.
		Preconditions.checkArgument(nbSelection > 0, "NbSelection must be greater than 0 value is %s", nbSelection);
		List<SelectionBean> result = new ArrayList<SelectionBean>();
		
		// Maps the count to numbered column slots: 1 reads slot 1; 2 reads slots 1 and 3, leaving
		// out slot 2; 3 reads slots 1 to 3. A count above 3 matches no case and yields an empty
		// list.
		switch(nbSelection) {
		
		case 1: {
			final SelectionBean sel1 = readSelectionFromCursorForPosition(cursor, 1);
			result.add(sel1);
			break;
		}
		case 2: {
			final SelectionBean sel1 = readSelectionFromCursorForPosition(cursor, 1);
			result.add(sel1);
			// With two selections, the second one comes from slot 3, for example from the columns
			// selection3Id and selection3Caption.
			final SelectionBean sel2 = readSelectionFromCursorForPosition(cursor, 3);
			result.add(sel2);
			break;
		}
		case 3: {
			final SelectionBean sel1 = readSelectionFromCursorForPosition(cursor, 1);
			result.add(sel1);
			final SelectionBean sel2 = readSelectionFromCursorForPosition(cursor, 2);
			result.add(sel2);
			final SelectionBean sel3 = readSelectionFromCursorForPosition(cursor, 3);
			result.add(sel3);
			break;
		}
		}
		return result;
	}
	
	private SelectionBean readSelectionFromCursorForPosition(final Cursor cursor, final int selectionPosition) {
		
		Preconditions.checkNotNull(cursor, "Cursor cannot be null at this stage");
		Preconditions.checkArgument(selectionPosition > 0, "SelectionPosition cannot be 0");
		Preconditions.checkArgument(selectionPosition < 4, " SelectionPosition cannot be greater than 3, on 3 is supported");
		
		// Column names are built from the slot number, so slot 2 reads selection2Id,
		// selection2Caption, selection2OddValue and selection2Odd.
		final int selectionId = cursor.getInt(cursor.getColumnIndex(String.format("selection%sId", Integer.valueOf(selectionPosition))));
		// An id of 0 or less throws, so every slot that the count names must hold a real
		// selection.
		Preconditions.checkArgument(selectionId > 0, "SelectionId must be greater than 0");
		
		final SelectionBean result = new SelectionBean();
		result.selectionId = selectionId;
		result.selectionCaption = cursor.getString(cursor.getColumnIndex(String.format("selection%sCaption", Integer.valueOf(selectionPosition))));
		// selectionOddValue holds the numeric odds and selectionOdd their display text.
		result.selectionOddValue = cursor.getFloat(cursor.getColumnIndex(String.format("selection%sOddValue", Integer.valueOf(selectionPosition))));
		result.selectionOdd = cursor.getString(cursor.getColumnIndex(String.format("selection%sOdd", Integer.valueOf(selectionPosition))));
		return result;
	}
	
	private MarketViewHolder saveViewHolder(final View view) {

		final MarketViewHolder holder = new MarketViewHolder();
		holder.competitionPhaseLayout = (LinearLayout) view.findViewById(R.id.live_screen_market_cell_competition_phase_layout);
		// The phase image and phase text are searched only inside the phase layout, so they must
		// be its descendants.
		holder.competitionPhaseImage = (ImageView) holder.competitionPhaseLayout.findViewById(R.id.competition_phase_image);
		holder.caption = (TextView) view.findViewById(R.id.live_screen_market_cell_text);
		holder.competitionPhaseText = (TextView) holder.competitionPhaseLayout.findViewById(R.id.competition_phase_text);
		holder.matchTime = (TimeView) view.findViewById(R.id.live_screen_market_cell_match_time);
		holder.selections = (MultipleSelectionsView) view.findViewById(R.id.live_screen_market_cell_selections);
		holder.specialEventImage = (ImageView) view.findViewById(R.id.custom_image_special_event);
		
		Preconditions.checkNotNull(holder.competitionPhaseLayout, "View must contain competition_phase_layout.");
		Preconditions.checkNotNull(holder.competitionPhaseImage, "View must contain competition_phase_image.");
		Preconditions.checkNotNull(holder.competitionPhaseText, "View must contain competition_phase_text.");
		Preconditions.checkNotNull(holder.matchTime, "View must contain live_screen_market_cell_match_time.");
		Preconditions.checkNotNull(holder.selections, "View must contain live_screen_market_cell_selections.");
		Preconditions.checkNotNull(holder.specialEventImage, "View must contain custom_image_special_event.");
		
		// The holder is stored as the tag so bindView can reach the children through
		// retrieveViewHolder without looking them up again.
		view.setTag(holder);
		return holder;
	}

	private MarketViewHolder retrieveViewHolder(final View view) {

		return (MarketViewHolder) view.getTag();
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		// Reload the cursor data.
		final Integer marketId = cursor.getInt(mMarketIdColumnIndex);
		final Integer matchId = cursor.getInt(mMatchIdColumnIndex);
		final Integer sportId = cursor.getInt(mSportTypeColumnIndex);
		final String sportCaption = cursor.getString(mSportCaptionColumnIndex);
		// Boolean.valueOf gives true only for the text "true" in any case; "1", any other text and
		// null all give false.
		final Boolean isLive = Boolean.valueOf(cursor.getString(mMatchIsLiveColumnIndex));
		final String competitionPhaseCaption = cursor.getString(mCompetitionPhaseCaptionColumnIndex);
		final String matchCaption = cursor.getString(mMatchCaptionColumnIndex);
		// The raw date-time value is handed to TimeView.refresh unchanged.
		final Long matchDatetime = cursor.getLong(mMatchDateTimeColumnIndex);
		final int nbSelection = cursor.getInt(nbSelectionColumnIndex);
		List<SelectionBean> selections = new ArrayList<SelectionBean>();
		Logger.i("nbSelection", "nbSelection is %s", nbSelection);
		// With nbSelection of 0 or less the empty list is kept, since
		// formatSelectionListFromCursor rejects such counts.
		if (nbSelection > 0) {
			selections = formatSelectionListFromCursor(cursor, nbSelection);
		}

		final MarketViewHolder holder = retrieveViewHolder(view);

		// Update the sport category image.
		holder.competitionPhaseImage.setImageDrawable(M.Sport.iconDrawable(sportId, M.Resolution.SMALL, mActivity.getContext()));

		// Update the competition phase text.
		holder.competitionPhaseText.setText(competitionPhaseCaption);

		// Update the match time.
		holder.matchTime.refresh(matchDatetime);

		// Update the match caption.
		holder.caption.setText(matchCaption);

		holder.selections.bind(marketId, matchId, sportId.intValue(), mCompetitionPhaseId.intValue(), competitionPhaseCaption, isLive, 
				selections, sportCaption, false);

		// The phase block is hidden when the adapter is tied to one competition phase and shown
		// otherwise.
		holder.competitionPhaseLayout.setVisibility(((mCompetitionPhaseId != null) ? View.GONE : View.VISIBLE));

		// Add the event special imag if enable.
		final String specialEventImageUrl = GlobalSettingsManager.getInstance().getSpecialEventImageUrl();
		final Integer specialEventCompetitionPhaseId = GlobalSettingsManager.getInstance().getSpecialEventCompetitionPhaseId();

		// The image is hidden first on every bind because cells are recycled, and it is shown
		// again only when the condition below holds.
		holder.specialEventImage.setVisibility(View.GONE);

		// Example: with a configured phase id of 12, a non-null image URL and an adapter built for
		// phase 12, the image is loaded and shown; any other phase id leaves it hidden.
		if (specialEventCompetitionPhaseId != null && specialEventCompetitionPhaseId.equals(mCompetitionPhaseId) && specialEventImageUrl != null) {

			// ImageLoader targets the child with the custom_image_special_event id inside this
			// cell.
			new ImageLoader(view).loadImage(specialEventImageUrl, R.id.custom_image_special_event);

			// Show the image.
			holder.specialEventImage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {

		final View result = LayoutInflater.from(context).inflate(R.layout.live_screen_market_cell, null);
		// Listeners are attached once per inflated cell and bindView only updates data, so
		// recycled cells keep their listeners.
		final MarketViewHolder holder = saveViewHolder(result);
		holder.selections.setSelectionOnClickListener(mSelectionClicListener);
		holder.selections.setMatchOnClickListener(mMatchClickListener);
		holder.selections.setLiveMatchOnClickListener(mLiveMatchClickListener);
		return result;
	}

	/**
	 * Holder to easily access the views.
	 */
	private static class MarketViewHolder {

		/** Contains the competition phase bloc data. */
		LinearLayout competitionPhaseLayout;

		/** Sport category icon. */
		ImageView competitionPhaseImage;

		/** Competition phase information */
		TextView competitionPhaseText;

		/** Caption */
		TextView caption;

		/** Match time. */
		TimeView matchTime;

		/** Corresponds to the multiple selections view. */
		MultipleSelectionsView selections;

		/** Corresponds to the special event data. */
		ImageView specialEventImage;
	}
}
