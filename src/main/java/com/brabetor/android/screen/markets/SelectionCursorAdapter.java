/*
 * Shows one row per selection of a market, each with a caption and an odds button, reading every
 * value from the cursor. Column indexes are cached per cursor, in the constructor and in
 * changeCursor, so bindView can read by index. Each button gets a BettingSlipSelection tag, which
 * lets the one click listener shared by all rows know which selection was tapped. Odds and trend
 * maps keyed by selection id outlive cursor changes and are handed to TrendArrowAnimator on every
 * bind; resetTrends clears only the trend map.
 */
package com.brabetor.android.screen.markets;

import android.content.Context;
import android.database.Cursor;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.screen.base.ScreenNavigator;
import com.brabetor.android.screen.bettingslip.SelectionManager;
import com.brabetor.android.screen.markets.helpers.TrendArrowAnimator;
import com.brabetor.android.screen.ui.model.BettingSlipSelection;
import com.google.common.base.Preconditions;

/**
 * An adapter that displays the selections of a market.
 */
public class SelectionCursorAdapter extends BaseMarketCursorAdapter {

	final ScreenNavigator mActivity;

	/** The press/Tap listener used to add/remove buttons to the betting slip. */
	private final View.OnClickListener mSelectionClicListener;

	// Map<SelectionId,Odds>
	private final SparseArray<Float> currentOdds;
	/**
	 * Per-selection trend state, keyed by selection id like currentOdds; unlike currentOdds it is
	 * emptied by resetTrends.
	 */
	private final SparseIntArray currentTrends;

	// Column indexes, used to get data from content.
	private int mSelectionIdColumnIndex, mSelectionCaptionColumnIndex,
			mSelectionOddsColumnIndex, mMatchIdColumnIndex,
			mMarketIdColumnIndex, mSelectionOddsValueColumnIndex;
	
	/**
	 * With a null cursor no indexes are cached and they stay at 0 until changeCursor receives a
	 * cursor.
	 */
	public SelectionCursorAdapter(ScreenNavigator activity, Cursor cursor) {
		super(activity.getContext(), cursor, false);
		Preconditions.checkNotNull(activity, "Activity cannot be null");
		this.mActivity = activity;
		this.mSelectionClicListener = new SelectionClickListener(this);
		if (cursor != null) {
			refreshCursorColumnIndexes(cursor);
		}
		currentOdds = new SparseArray<Float>();
		currentTrends = new SparseIntArray();
	}
	
	@Override
	public Object getItem(int position) {
		// Rows expose no item object; a row's data lives in the cursor and in the button tag set
		// by bindView.
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		Cursor cursor = getCursor();
		// This moves the adapter's shared cursor; the returned id is the row's selectionId, so a
		// row whose selectionId is 12 has id 12.
		cursor.moveToPosition(position);
		return Integer.valueOf(cursor.getInt(mSelectionIdColumnIndex));
	}

	@Override
	public int getItemViewType(int position) {
		return 7;
	}

	@Override
	public int getViewTypeCount() {
		return 45;
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.live_markets_screen_selection_cell, null);
		ViewHolder holder = saveViewHolder(layout);
		// One listener serves every row; it tells rows apart only through the tag that bindView
		// sets on the button.
		holder.button.setOnClickListener(mSelectionClicListener);
		return layout;
	}

	@Override
	public void changeCursor(Cursor cursor) {
		// Indexes are refreshed before the base class takes the new cursor, so they already match
		// it for later binds; a null cursor keeps the old indexes.
		if (cursor != null) {
			refreshCursorColumnIndexes(cursor);
		}
		super.changeCursor(cursor);
	}

	// Using this method we are setting the column index field
	private void refreshCursorColumnIndexes(Cursor cursor) {
		// The column indexes are cached for the current cursor
		mSelectionIdColumnIndex = cursor.getColumnIndex("selectionId");
		mSelectionCaptionColumnIndex = cursor.getColumnIndex("selectionCaption");
		mSelectionOddsColumnIndex = cursor.getColumnIndex("odds");
		mMatchIdColumnIndex = cursor.getColumnIndex("matchId");
		mMarketIdColumnIndex = cursor.getColumnIndex("marketId");
		mSelectionOddsValueColumnIndex = cursor.getColumnIndex("oddsValue");
		// getColumnIndex gives -1 for a missing column, so a cursor without one of these columns
		// fails here with IllegalArgumentException.
		Preconditions.checkArgument(mSelectionIdColumnIndex > -1, "Cursor must contain selectiontId.");
		Preconditions.checkArgument(mSelectionCaptionColumnIndex > -1,"Cursor must contain selectionCaption.");
		Preconditions.checkArgument(mSelectionOddsColumnIndex > -1,"Cursor must contain selectionOdds.");
		Preconditions.checkArgument(mMatchIdColumnIndex > -1, "Cursor must contain matchId.");
		Preconditions.checkArgument(mMarketIdColumnIndex > -1, "Cursor must contain marketId.");
	}

	@Override
	public boolean isEnabled(int position) {
		// Rows are not selectable as a whole; taps are handled only by the odds button inside each
		// row.
		return false;
	}
	
	private ViewHolder saveViewHolder(View view) {
		ViewHolder holder = new ViewHolder();
		holder.text = (TextView) view.findViewById(R.id.live_markets_screen_selection_cell_text);
		holder.trend = (ImageView)view.findViewById(R.id.live_markets_screen_selection_cell_trend);
		holder.button = (Button) view.findViewById(R.id.live_markets_screen_selection_cell_button);
		Preconditions.checkNotNull(holder.text, "View must contain markets_screen_selection_cell_text.");
		Preconditions.checkNotNull(holder.button,"View must contain markets_screen_selection_cell_button.");
		// The holder rides on the view's tag so recycled views skip findViewById in bindView.
		view.setTag(holder);
		return holder;
	}

	private ViewHolder retrieveViewHolder(View view) {
		return (ViewHolder) view.getTag();
	}

	/**
	 * Simple wrapper to speed up list scrolling by caching subviews.
	 */
	private static class ViewHolder {
		TextView text;
		Button button;
		ImageView trend;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		SelectionManager selectionManager = SelectionManager.getInstance();
		Cursor c = (Cursor) getCursor();
		Integer selectionId = c.getInt(mSelectionIdColumnIndex);
		String selectionOdds = c.getString(mSelectionOddsColumnIndex);
		Integer matchId = c.getInt(mMatchIdColumnIndex);
		Integer marketId = c.getInt(mMarketIdColumnIndex);
		Float selectionOddsValue = c.getFloat(mSelectionOddsValueColumnIndex);
		Boolean isLiveMatch = false; // selections here are always handled as not live
		String text = c.getString(mSelectionCaptionColumnIndex);
		ViewHolder holder = retrieveViewHolder(view);
		holder.text.setText(text);
		holder.button.setText(selectionOdds);

			// An odds string of "-" disables the button and clears its selected state, so a
			// recycled row never keeps a highlight from an earlier selection; otherwise
			// SelectionManager decides the state, always with isLiveMatch false.
			if (selectionOdds.equals("-")) {
				holder.button.setEnabled(false);
			holder.button.setSelected(false);
		} else {
				holder.button.setEnabled(true);
				holder.button.setSelected(selectionManager.isSelected(selectionId,
						isLiveMatch));
		}
		// A fresh tag on each bind, because a recycled button may now stand for a different
		// selection.
		holder.button.setTag(new BettingSlipSelection(selectionId, marketId,matchId, isLiveMatch));
		// Both maps are passed on each bind, so the trend for a selection can build on values kept
		// from earlier binds and earlier cursors.
		TrendArrowAnimator.updateTrend(selectionId, selectionOddsValue, holder.trend, currentOdds, currentTrends);
	}

	/* (non-Javadoc)
	 * @see com.brabetor.android.screen.markets.BaseMarketCursorAdapter#resetTrends()
	 */
	@Override
	public void resetTrends() {
		// Only the trend map is cleared; currentOdds keeps its values.
		if (currentTrends != null)
			currentTrends.clear();
	}
}
