/*
 * Binds one row per live betting selection from a cursor into a cell holding a caption, a trend
 * arrow and an odds button. Column indexes are looked up and checked whenever a non-null cursor
 * arrives, in the constructor or in changeCursor, and bindView relies on them. newView inflates
 * the cell, caches its child views in a holder stored as the view tag, and attaches one click
 * listener that every row shares. bindView then fills the holder, sets the button's selected state
 * from the SelectionManager singleton, and hands the odds value to TrendArrowAnimator with two
 * maps that live as long as the adapter.
 */
package com.brabetor.android.screen.live;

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
import com.brabetor.android.screen.markets.BaseMarketCursorAdapter;
import com.brabetor.android.screen.markets.helpers.TrendArrowAnimator;
import com.brabetor.android.screen.ui.model.BettingSlipSelection;
import com.google.common.base.Preconditions;
import com.motwin.android.log.Logger;

/**
 * A {@link BaseMarketCursorAdapter} used to bind the live selection data.
 * 
 */
public class LiveSelectionCursorAdapter extends BaseMarketCursorAdapter {

	/** The class tag used for logging. */
	private static final String TAG = LiveSelectionCursorAdapter.class.getSimpleName();
	/**
	 * Text of the live column that marks a live row; it is compared ignoring case, so only "1"
	 * matches.
	 */
	private static final String IS_LIVE = "1";

	/**
	 * The parent screen of this adapter.
	 */
	final ScreenNavigator					mActivity;
	/**
	 * A single listener built from this adapter and attached to every row's odds button in
	 * newView.
	 */
	private final View.OnClickListener		mSelectionClicListener;
	/**
	 * Cursor column positions for the cursor last passed to refreshCursorColumnIndexes; that
	 * method throws unless every one of them is found.
	 */
	private int								mSelectionIdColumnIndex;
	private int								mSelectionCaptionColumnIndex;
	private int								mSelectionOddsColumnIndex;
	private int								mSelectionOddsValueColumnIndex;
	private int								mMatchIdColumnIndex;
	private int 							mMatchIsLiveColumnIndex;
	
	/** Data used to animate "trend" on selections. */
	private final SparseArray<Float>		currentOdds;
	/**
	 * Kept with currentOdds for the adapter's whole lifetime and passed to TrendArrowAnimator on
	 * each bind; resetTrends clears only this map.
	 */
	private final SparseIntArray			currentTrends;
	
	private int								mMarketIdColumnIndex;

	/**
	 * Instantiates a new {@link LiveSelectionCursorAdapter}.
	 * 
	 * @param activity
	 * @param cursor
	 */
	public LiveSelectionCursorAdapter(final ScreenNavigator activity, final Cursor cursor) {

		// The false flag turns off automatic requery when the cursor's content changes.
		super(activity.getContext(), cursor, false);
		Preconditions.checkNotNull(activity, "Activity cannot be null");

		mActivity = activity;
		mSelectionClicListener = new LiveSelectionClickListener(this);
		// A null cursor leaves every column index at 0 until changeCursor receives a real one.
		if (cursor != null) {
			refreshCursorColumnIndexes(cursor);
		}

		// Initialize additional data
		currentOdds = new SparseArray<Float>();
		currentTrends = new SparseIntArray();
	}

	@Override
	public long getItemId(int position) {

		// Returns the row's selectionId, or -1 when there is no cursor or it has been closed; the
		// position must lie within the cursor's rows because the result of moveToPosition is not
		// used.
		final Cursor cursor = getCursor();
		final Integer result;
		if (cursor != null && !cursor.isClosed()) {
			cursor.moveToPosition(position);
			result = cursor.getInt(mSelectionIdColumnIndex);
		}
		else {
			result = -1;
		}
		return result.intValue();
	}
	
	@Override
	public Object getItem(int position) {
		// No row object is exposed; callers use getItemId to get the selection id.
		return null;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Every row reports the same view type, so all rows share one recycling pool; the value
		// only has to be below getViewTypeCount.
		return 24;
	}
	
	@Override
	public int getViewTypeCount() {
		return 45;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {

		// The cell is inflated without a parent, and the holder is saved first so the button to
		// wire comes from it.
		final View result = LayoutInflater.from(context).inflate(R.layout.live_markets_screen_selection_cell, null);
		saveViewHolder(result).button.setOnClickListener(mSelectionClicListener);
		return result;
	}

	@Override
	public void changeCursor(Cursor cursor) {

		// Indexes are refreshed and checked before the swap, so a cursor missing a column throws
		// and the current cursor stays installed.
		if (cursor != null) {
			refreshCursorColumnIndexes(cursor);
		}
		super.changeCursor(cursor);
	}

	private void refreshCursorColumnIndexes(final Cursor cursor) {

		mSelectionIdColumnIndex = cursor.getColumnIndex("selectionId");
		mSelectionCaptionColumnIndex = cursor.getColumnIndex("selectionCaption");
		mSelectionOddsColumnIndex = cursor.getColumnIndex("odds");
		mSelectionOddsValueColumnIndex = cursor.getColumnIndex("oddsValue");
		mMatchIdColumnIndex = cursor.getColumnIndex("matchId");
		mMarketIdColumnIndex = cursor.getColumnIndex("marketId");
		mMatchIsLiveColumnIndex = cursor.getColumnIndex("marketIsLive");
		
		// getColumnIndex returns -1 for an absent column, and each of these checks turns that into
		// an IllegalArgumentException.
		Preconditions.checkArgument(mSelectionIdColumnIndex > -1, "Cursor must contain selectiontId.");
		Preconditions.checkArgument(mSelectionCaptionColumnIndex > -1, "Cursor must contain selectionCaption.");
		Preconditions.checkArgument(mSelectionOddsColumnIndex > -1, "Cursor must contain selectionOdds.");
		Preconditions.checkArgument(mSelectionOddsValueColumnIndex > -1, "Cursor must contain selectionOddsValue.");
		Preconditions.checkArgument(mMatchIdColumnIndex > -1, "Cursor must contain matchId.");
		Preconditions.checkArgument(mMarketIdColumnIndex > -1, "Cursor must contain marketId.");
		Preconditions.checkArgument(mMatchIsLiveColumnIndex > -1, "Cursor must contain matchIsLive.");
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Rows are not clickable in the list; all interaction goes through each row's odds button.
		return false;
	}

	/**
	 * Looks up the three children once per inflated cell and stores them as the view tag, failing
	 * fast if the layout lacks one; retrieveViewHolder depends on newView having run this.
	 */
	private SelectionViewHolder saveViewHolder(View view) {

		final SelectionViewHolder holder = new SelectionViewHolder();
		holder.text = (TextView) view.findViewById(R.id.live_markets_screen_selection_cell_text);
		holder.trend = (ImageView) view.findViewById(R.id.live_markets_screen_selection_cell_trend);
		holder.button = (Button) view.findViewById(R.id.live_markets_screen_selection_cell_button);
		Preconditions.checkNotNull(holder.text, "View must contain live_markets_screen_selection_cell_text.");
		Preconditions.checkNotNull(holder.trend, "View must contain live_markets_screen_selection_cell_trend.");
		Preconditions.checkNotNull(holder.button, "View must contain live_markets_screen_selection_cell_button.");
		view.setTag(holder);
		return holder;
	}

	private SelectionViewHolder retrieveViewHolder(View view) {

		return (SelectionViewHolder) view.getTag();
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		Logger.i(TAG, " LiveSelectionAdapater bindView appel");
		
		final SelectionManager selectionManager = SelectionManager.getInstance();
		
		// Reload the cursor data.
		final Cursor currentCursor = getCursor();
		// Reads from the adapter's own cursor, which CursorAdapter has already moved to the row
		// being bound.
		final Integer selectionId = currentCursor.getInt(mSelectionIdColumnIndex);
		final String selectionOdds = currentCursor.getString(mSelectionOddsColumnIndex);
		final Float selectionOddsValue = currentCursor.getFloat(mSelectionOddsValueColumnIndex);
		final Integer matchId = currentCursor.getInt(mMatchIdColumnIndex);
		final Integer marketId = currentCursor.getInt(mMarketIdColumnIndex);
		final String strIsLive = currentCursor.getString(mMatchIsLiveColumnIndex);
		final Boolean isLive;
		
		Logger.i(TAG, " isLive value %s ", currentCursor.getString(mMatchIsLiveColumnIndex));
		
		// isLive has three values: null for an SQL NULL, true for "1" in any case, and false for
		// any other text such as "0".
		if (currentCursor.isNull(mMatchIsLiveColumnIndex)) {
			isLive = null;
		}else {
			isLive = strIsLive.equalsIgnoreCase(IS_LIVE);
		}
		
		final String selectionCaption = currentCursor.getString(mSelectionCaptionColumnIndex);
		
		final SelectionViewHolder holder = retrieveViewHolder(view);
		holder.text.setText(selectionCaption);
		
		holder.button.setText(selectionOdds);
		holder.button.setText(selectionOdds);
		
		// An odds text of "-" means no price, so the button is disabled and unselected;
		// selectionOdds must be non-null here.
		if (selectionOdds.equals("-")) {
			holder.button.setEnabled(false);
			holder.button.setSelected(false);
		} else {
			holder.button.setEnabled(true);
			// The selected state is recomputed on every bind because a recycled button may still
			// show another row's state.
			holder.button.setSelected(selectionManager.isSelected(selectionId, isLive));
		}

		// The tag is replaced on each bind so a recycled button always carries this row's
		// selection, market and match ids and its live flag.
		final BettingSlipSelection data = new BettingSlipSelection(selectionId, marketId, matchId, isLive);
		holder.button.setTag(data);

		
		// Update trend.
		TrendArrowAnimator.updateTrend(selectionId, selectionOddsValue, holder.trend, currentOdds, currentTrends);
	}

	@Override
	public void resetTrends() {
		// Clear the stored trends.
		if (currentTrends != null) {
			Logger.i(TAG, "LiveSelectionAdapater resetTrends");
			// Only the trend map is cleared; currentOdds keeps the last values it was given.
			currentTrends.clear();
		}
	}

	/**
	 * Holder to easily access the views.
	 */
	private static class SelectionViewHolder {

		TextView	text;
		ImageView	trend;
		Button		button;
	}

}
