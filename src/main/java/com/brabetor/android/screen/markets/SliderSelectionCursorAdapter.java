package com.brabetor.android.screen.markets;

import com.brabetor.android.screen.markets.fragments.TouchInterceptListener;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brabetor.android.R;
import com.brabetor.android.screen.base.ScreenNavigator;
import com.brabetor.android.screen.markets.selections.model.SelectionState;
import com.brabetor.android.screen.markets.parsing.SelectionCursorParser;
import com.brabetor.android.screen.markets.slider.MarketsSliderAdapter;
import com.google.common.base.Preconditions;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter that displays the selections of a market in a slider.
 */
public class SliderSelectionCursorAdapter extends BaseMarketCursorAdapter {

	final ScreenNavigator mActivity;

	/** The press/Tap listener used to add/remove buttons to the betting slip. */
	private final View.OnClickListener mSelectionClicListener;

	private List<SelectionState> items;

	private final MarketsSliderAdapter preLiveSliderAdapter;

	int currentPage;

	public SliderSelectionCursorAdapter(ScreenNavigator activity, Cursor cursor) {
		super(activity.getContext(), cursor, false);
		Preconditions.checkNotNull(activity, "Activity cannot be null");
		this.items = new ArrayList<SelectionState>();
		this.mActivity = activity;
		this.mSelectionClicListener = new SliderClickListener(this);
		if (cursor != null) {
			createListMarketItems(cursor);
		}

		currentPage = 0;
		// The slider adapter receives the current list here, but createListMarketItems later
		// replaces items with a new list, so getView passes it again through setBets.
		preLiveSliderAdapter = new MarketsSliderAdapter(mSelectionClicListener, items);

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
		return 12;
	}

	@Override
	public int getViewTypeCount() {
		return 45;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewPager pager = null;
		CirclePageIndicator indicator = null;

		if (convertView == null) { // nouvel objet
			convertView = LayoutInflater.from(parent.getContext()).inflate(
			  R.layout.markets_screen_slider_cell, parent, false);
			// The page is reset only for a freshly inflated cell; a recycled cell keeps the page
			// tracked by the page-change listener.
			currentPage = 0;
		}

		/* Getting the Pager from the inflated layout */
		pager = (ViewPager) convertView.findViewById(R.id.slider_pager);
		/* Assigning the current items to the adapter */
		if (preLiveSliderAdapter != null) {
			preLiveSliderAdapter.setBets(items);
			preLiveSliderAdapter.notifyDataSetChanged();
		}
		pager.setAdapter(preLiveSliderAdapter);
		pager.setOnTouchListener(new TouchInterceptListener(this));
		// Dot Indicator
		indicator = (CirclePageIndicator) convertView.findViewById(R.id.pager_indicator);
		// Opens the indicator, and with it the pager, on the page remembered in currentPage.
		indicator.setViewPager(pager, currentPage);
		indicator.setOnPageChangeListener(new SliderPageChangeListener(this));
		return convertView;

	}


	/**
	 * 
	 * On changeCursor, the markets in memory are rebuilt from the new cursor.
	 * 
	 * If the Cursor is null, the container of markets is clear and any reference
	 * to markets is lost. 
	 * 
	 */
	@Override
	public void changeCursor(Cursor cursor) {
		if (cursor != null) {
			createListMarketItems(cursor);
		} else { // Cursor is null: Clear data
			if (items != null) {
				items.clear();
			}
			// After a null cursor the parsed markets are dropped entirely, not only emptied.
			items = null;
		}
		super.changeCursor(cursor);
	}

	/**
	 * Creates the market items from the data of the specified cursor,
	 * replacing the previous ones.
	 * 
	 * @param cursor
	 *            the {@link Cursor} from which data are read to create markets.
	 */
	private synchronized void createListMarketItems(Cursor cursor) {
		// Parsing yields a new list each time rather than updating the old one.
		items = SelectionCursorParser.parseMarkets(cursor);
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public int getCount() {
		// The whole slider is a single row, shown only while the cursor is valid and still open.
		return mDataValid && mCursor != null && !mCursor.isClosed() ? 1 : 0;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// getView is overridden without calling super, so newView and bindView are never reached
		// through it.
		return null;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

	}

	/* (non-Javadoc)
	 * @see com.brabetor.android.screen.markets.BaseMarketCursorAdapter#resetTrends()
	 */
	@Override
	public void resetTrends() {
		if (preLiveSliderAdapter != null)
			preLiveSliderAdapter.clearStates();
	}

}
