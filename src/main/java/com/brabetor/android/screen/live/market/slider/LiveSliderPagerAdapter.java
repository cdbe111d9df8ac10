package com.brabetor.android.screen.live.market.slider;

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
import com.brabetor.android.screen.live.market.SelectionCellBinder;
import com.brabetor.android.screen.markets.helpers.TrendArrowAnimator;
import com.brabetor.android.screen.markets.selections.model.SelectionData;
import com.brabetor.android.screen.markets.selections.model.SelectionState;
import com.brabetor.android.screen.ui.model.BettingSlipSelection;
import com.google.common.base.Preconditions;
import com.motwin.android.log.Logger;

import java.util.List;

/**
 * Shows one page per market in a ViewPager. Each page is a block of up to three selection cells,
 * and odds trend state is kept here so it outlives the pages.
 */
public class LiveSliderPagerAdapter extends PagerAdapter {

    /**
     * Listener attached each bet to handle click events.
     */
    private final View.OnClickListener clickListener;

    /**
     * Markets shown by the slider, one page per entry, each holding up to three selections.
     */
    private List<SelectionState> markets;

    /**
     * Passed to TrendArrowAnimator.updateTrend on every bind. It belongs to the adapter, not to a
     * page, so pages rebuilt on each data change still see earlier values.
     */
    private final SparseArray<Float> lastValues;
    private final SparseIntArray trends;


    /**
     * Initialise the Adapter.
     *
     * @param listener OnClickListener for slider's blocks.
     * @param markets  markets to display, may be null.
     */
    public LiveSliderPagerAdapter(View.OnClickListener listener, List<SelectionState> markets) {
        // Every block's buttons receive this listener, so a missing one fails at construction
        // rather than when the first page is built.
        Preconditions.checkNotNull(listener, "OnClickListener mSelectionClicListener cannot be null");
        this.clickListener = listener;
        if( markets == null )
        {
            this.markets = null;
        }
        else
        {
            this.markets = markets;
        }
        lastValues = new SparseArray<Float>();
        trends = new SparseIntArray();
    }

    /**
     * Does not notify the pager. The new list is only picked up once the adapter is notified of
     * the change.
     */
    public void setMarkets(List<SelectionState> markets) {
        this.markets = markets;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCount() {
        // A null list shows no pages, so instantiateItem is never reached with null markets.
        return (markets == null) ? 0 : markets.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object instantiateItem(View collection, int position) {
        // Get the data for the current slider.
        SelectionState data = markets.get(position);

        // Construct the slider's block.
        View view = createSliderBlock(collection.getContext(),
                data, clickListener);

        // Give the block an id derived from its position.
        view.setId(position + 6984);

        // Add the constructed slider to the view pager.
        ((ViewPager) collection).addView(view);

        // Send it back to the ViewPager
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // On every data change, ViewPager destroys and rebuilds all pages from the current markets
        // instead of keeping blocks bound to old odds.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(View collection, int position, Object view) {
        ((ViewPager) collection).removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the block view itself.
        return view == ((View) object);
    }

    @Override
    public void startUpdate(View arg0) {
    }

    @Override
    public void finishUpdate(View arg0) {
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Parcelable saveState() {
        // Nothing is saved; after a restore the pages are rebuilt from markets.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader classLoader) {
    }

    /**
     * Method to create a new View for a slider at a specific position based on it's market data.
     *
     * @param context    needed for the LayoutInflater.
     * @param selections selections of the market shown by the block.
     * @param listener   used to handle bets click.
     * @return Initialized View for the specific slider position.
     */
    private View createSliderBlock(Context context,
                                   SelectionState selections, View.OnClickListener listener) {
        // Check content of parameters.
        Preconditions.checkNotNull(context, "context cannot be null");
        Preconditions.checkNotNull(selections, "Market bets cannot be null");
        Preconditions.checkNotNull(listener, "Listener cannot be null at this stage");

        // Instantiate LayoutInflater to construct a new View
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view =
                inflater.inflate(R.layout.live_selections_newbets_slider_block, null);

        // The holder is taken from the view's tag just below, so this binding has to come first.
        SelectionCellBinder selectionCellBinder = new SelectionCellBinder();
        selectionCellBinder.bindThreeBlock(view, listener);


        SelectionCellBinder.ThreeBlockHolder holder =
                (SelectionCellBinder.ThreeBlockHolder) view.getTag();
        // A missing selection is made INVISIBLE, not GONE, so it keeps its space and the other
        // cells stay in their columns.
        if (selections.getFirst() != null) {
            holder.firstLayout.setVisibility(View.VISIBLE);
            bindMarketBets(selections.getFirst(), holder.firstLayout);
        } else holder.firstLayout.setVisibility(View.INVISIBLE);

        if (selections.getThird() != null) {
            holder.thirdLayout.setVisibility(View.VISIBLE);
            bindMarketBets(selections.getThird(), holder.thirdLayout);
        } else holder.thirdLayout.setVisibility(View.INVISIBLE);

        if (selections.getSecond() != null) {
            holder.secondLayout.setVisibility(View.VISIBLE);
            bindMarketBets(selections.getSecond(), holder.secondLayout);
        } else holder.secondLayout.setVisibility(View.INVISIBLE);

        Preconditions.checkNotNull(view, "cannot return a null View, this is a Bug");
        return view;
    }

    private void bindMarketBets(SelectionData selectionData, View layout) {
        SelectionCellBinder.SelectionCellHolder holder =
                (SelectionCellBinder.SelectionCellHolder) layout.getTag();

        SelectionManager sm = SelectionManager.getInstance();
        final Integer categoryId = selectionData.getCategoryId();
        final String caption = selectionData.getCaption();
        final Integer order = selectionData.getOrder();
        final Integer selectionId = selectionData.getSelectionId();
        // A null selected flag counts as false, both for the slip lookup and for the button tag.
        final Boolean isHandicap = selectionData.getSelected() == null ? false : selectionData.getSelected();
        final String text = selectionData.getKey();

        holder.text.setText(text);
        holder.button.setText(caption);
        if (caption.equals("-")) {
            // No odds available: the bet cannot be picked.
            holder.button.setEnabled(false);
            holder.button.setSelected(false);
        } else {
            holder.button.setEnabled(true);
            // Highlighted only when the betting slip already holds this category id and flag pair.
            holder.button.setSelected(sm.isSelected(categoryId, isHandicap));
        }

        // Set the bet ID, this attribute is mainly used when the bet is clicked,
        // to check if the same bet has been clicked or another one.
        holder.button.setTag(new BettingSlipSelection(categoryId, selectionId, order, isHandicap));
        // Runs on every bind with the shared maps, so the arrow reflects the change since the last
        // odds seen for this selection on any page.
        TrendArrowAnimator.updateTrend(categoryId, selectionData.getOdds(), holder.trend, lastValues, trends);
    }


    /**
     * Clears only the trends. lastValues is kept, so the next bind still compares against the last
     * odds recorded.
     */
    public void resetTrends() {
        if (trends != null) {
            Logger.i("Trends", "LiveSliderViewPagerAdapter resetTrends");

            trends.clear();
        }
    }

}
