/*
 * Pages market rows in a ViewPager, one page per SelectionState, each inflated fresh as a
 * three-cell block. A cell whose selection is null stays invisible. Each present cell shows its
 * key and caption, a button tagged with a BettingSlipSelection for the shared click listener, and
 * a trend arrow fed from adapter-wide caches. Because getItemPosition returns POSITION_NONE, every
 * page is rebuilt whenever the data set changes.
 */
package com.brabetor.android.screen.markets.slider;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brabetor.android.R;
import com.brabetor.android.screen.bettingslip.SelectionManager;
import com.brabetor.android.screen.markets.SelectionViewHolderBinder;
import com.brabetor.android.screen.markets.helpers.TrendArrowAnimator;
import com.brabetor.android.screen.markets.selections.model.SelectionData;
import com.brabetor.android.screen.markets.selections.model.SelectionState;
import com.brabetor.android.screen.ui.model.BettingSlipSelection;
import com.google.common.base.Preconditions;

import java.util.List;

public class MarketsSliderAdapter extends PagerAdapter {
	
	private List<SelectionState> bets;

	private final View.OnClickListener selectionListener;

	/**
	 * Both caches live as long as the adapter and are shared by every page build, so they carry
	 * values across rebuilds. clearStates empties only the state array.
	 */
	private final SparseArray<Float> oddsCache;
	private final SparseIntArray selectionStates;

	public MarketsSliderAdapter(View.OnClickListener aLIstener ,List<SelectionState> aBetsList ) {

		Preconditions.checkNotNull(aLIstener, "OnClickListener mSelectionClicListener cannot be null");

		selectionListener = aLIstener;

		if (aBetsList == null) {
			bets = null;
		} else {
			bets = aBetsList;
		}
		
		oddsCache = new SparseArray<Float>();
		selectionStates = new SparseIntArray();
	}
	
	public void setBets(List<SelectionState> aBetsList){
		bets = aBetsList;
	}
	
	// Returns the number of views
	@Override
	public int getCount() {
		// A null list gives zero pages, so no page is created before setBets supplies data.
		return bets == null ? 0 : bets.size();
	}

	// Creates a view for a given position
	@Override
	public Object instantiateItem(View collection, int position) {
		
		SelectionState currentBet = bets.get(position);
		View newBetView = createBetView(collection.getContext(), currentBet, selectionListener);
		// Ids are the position offset by 6984; for example, position 2 gets id 6986.
		newBetView.setId(position + 6984);
		((ViewPager) collection).addView(newBetView);

		return newBetView;
	}
	
	@Override
	  public int getItemPosition(Object item) {
	    // Returning POSITION_NONE for every item makes notifyDataSetChanged destroy and re-create
	    // all pages. That is how a list passed to setBets reaches the screen once the caller
	    // notifies.
	    return POSITION_NONE;
	  }

	// Kills a view
	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((View) view);
	}

	@Override
	public void finishUpdate(View arg0) {
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Each page's key object is its view, so the two are compared by identity.
		return arg0 == ((View) arg1);
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {

	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {

	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View arg0) {

	}

	public View createBetView(Context context, SelectionState marketForBet, View.OnClickListener aListener) {
		
		Preconditions.checkNotNull(context, "context cannot be null");

		Preconditions.checkNotNull(marketForBet, "Market bets cannot be null");
		
		Preconditions.checkNotNull(aListener, "Listener cannot be null at this stage");

		LayoutInflater lLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated without a parent; instantiateItem adds it to the pager.
		View holderView = lLayoutInflater.inflate(R.layout.live_selections_newbets_slider_block, null);

		SelectionViewHolderBinder binder = new SelectionViewHolderBinder();
		binder.bindThreeSelections(holderView, aListener);
		
		// bindThreeSelections leaves a ThreeSelectionHolder as the block's tag. Each cell layout
		// carries its own SelectionCellHolder tag, which bindSelection reads.
		SelectionViewHolderBinder.ThreeSelectionHolder tag = (SelectionViewHolderBinder.ThreeSelectionHolder) holderView.getTag();

		if (marketForBet.getFirst() != null) {
			tag.selection1Layout.setVisibility(View.VISIBLE);
			bindSelection(marketForBet.getFirst(), tag.selection1Layout);
		} else {
			// INVISIBLE rather than GONE keeps the empty cell's space, so the other cells stay in
			// place.
			tag.selection1Layout.setVisibility(View.INVISIBLE);
		}

		if (marketForBet.getThird() != null) {
			tag.selection3Layout.setVisibility(View.VISIBLE);
			bindSelection(marketForBet.getThird(), tag.selection3Layout);
		} else {
			tag.selection3Layout.setVisibility(View.INVISIBLE);
		}

		if (marketForBet.getSecond() != null) {
			tag.selection2Layout.setVisibility(View.VISIBLE);
			bindSelection(marketForBet.getSecond(), tag.selection2Layout);
		} else {
			tag.selection2Layout.setVisibility(View.INVISIBLE);
		}

		Preconditions.checkNotNull(holderView, "cannot return a null View, this is a Bug");
		
		return holderView;
	}
	
	
	private void bindSelection(SelectionData aData, View aView) {

		SelectionViewHolderBinder.SelectionCellHolder holder = (SelectionViewHolderBinder.SelectionCellHolder) aView.getTag();
		
		SelectionManager lSelectionManager = SelectionManager.getInstance();

		final Integer categoryId = aData.getCategoryId();
		final String caption = aData.getCaption();
		final Integer order = aData.getOrder();
		final Integer selectionId = aData.getSelectionId();
		// A null selected flag is read as false.
		final Boolean selected = aData.getSelected() == null ? false : aData.getSelected();
		final String key = aData.getKey();
		final Float odds = aData.getOdds();

		holder.selectionText.setText(key);
		holder.selectionButton.setText(caption);
		
		// A caption of "-" gives a disabled, unselected button. Otherwise the selection manager
		// decides the highlight from the category id and the row's selected flag.
		if (caption.equals("-")) {
			holder.selectionButton.setEnabled(false);
			holder.selectionButton.setSelected(false);
		} else {
			holder.selectionButton.setEnabled(true);
			holder.selectionButton.setSelected(lSelectionManager.isSelected(categoryId, selected));
		}

		// The button's tag bundles the category id, selection id, order and selected flag for
		// whatever handles its clicks.
		holder.selectionButton.setTag(new BettingSlipSelection(categoryId, selectionId, order, selected));

		// Hands the odds and both adapter-wide caches to TrendArrowAnimator under the category id.
		TrendArrowAnimator.updateTrend(categoryId, odds, holder.selectionTrend, oddsCache,selectionStates);

	}
	public void clearStates() {
		// Clears only the state array; cached odds are kept.
		if(selectionStates!=null) selectionStates.clear();
		
	}

	
}
