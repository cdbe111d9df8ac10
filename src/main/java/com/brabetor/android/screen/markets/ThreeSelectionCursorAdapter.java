/*
 * Cursor adapter that shows each market row as up to three selection buttons. The cursor is parsed
 * on each change by SelectionCursorParser.parseMarkets into a list of SelectionState, and bindView
 * looks up the entry for the cursor position; changeCursor and onContentChanged rebuild or drop
 * that list so it follows the current cursor. Each button is tagged with a BettingSlipSelection
 * that ThreeSelectionClickListener reads to add or remove the bet. The adapter's odds and trend
 * maps are passed to TrendArrowAnimator on every bind and outlive cursor changes until resetTrends
 * clears the trends.
 */
package com.brabetor.android.screen.markets;

import android.content.Context;
import android.database.Cursor;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brabetor.android.R;
import com.brabetor.android.screen.base.ScreenNavigator;
import com.brabetor.android.screen.bettingslip.SelectionManager;
import com.brabetor.android.screen.markets.selections.model.SelectionData;
import com.brabetor.android.screen.markets.selections.model.SelectionState;
import com.brabetor.android.screen.markets.parsing.SelectionCursorParser;
import com.brabetor.android.screen.markets.helpers.TrendArrowAnimator;
import com.brabetor.android.screen.ui.model.BettingSlipSelection;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class ThreeSelectionCursorAdapter extends BaseMarketCursorAdapter {

    /**
     * Navigator used by the click listener, which reads this package-private field directly.
     */
    final ScreenNavigator mActivity;

    private final View.OnClickListener mSelectionClicListener;

    /**
     * Parsed rows indexed by cursor position; null when there is no cursor, which makes getCount
     * return 0.
     */
    private List<SelectionState> items;

    /**
     * Passed to TrendArrowAnimator on every bind; never replaced, so its contents survive cursor
     * changes.
     */
    private final SparseArray<Float> currentOdds;
    private final SparseIntArray currentTrends;

    public ThreeSelectionCursorAdapter(ScreenNavigator activity, Cursor c) {
        super(activity.getContext(), c, false);
        Preconditions.checkNotNull(activity, "Activity cannot be null");
        this.items = new ArrayList<SelectionState>();
        this.mActivity = activity;
        this.mSelectionClicListener = new ThreeSelectionClickListener(this);

        // With a null cursor the list stays empty until a cursor is set.
        if (c != null) {
            createListMarketItems(c);
        }

        this.currentOdds = new SparseArray<Float>();
        this.currentTrends = new SparseIntArray();
    }

    @Override
    public Object getItem(int arg0) {
        // No item object is exposed; bindView looks rows up in items instead.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0; // We use positions ids
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports view type 8; ListView requires the value to stay below
        // getViewTypeCount, here 45.
        return 8;
    }

    @Override
    public int getViewTypeCount() {
        return 45;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup arg2) {
        View retval = LayoutInflater.from(context).inflate(R.layout.live_selections_newbets_three_block, null);
        // Each new row is bound here once, so bindView can always cast its tag to
        // ThreeSelectionHolder.
        new SelectionViewHolderBinder().bindThreeSelections(retval, this.mSelectionClicListener);
        return retval;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.widget.CursorAdapter#changeCursor(android.database.Cursor)
     */
    @Override
    public void changeCursor(Cursor cursor) {
        // The list is rebuilt before super.changeCursor, which notifies observers, so the list's
        // calls to getCount and bindView see data parsed from the new cursor. A null cursor drops
        // the list, and getCount then returns 0.
        if (cursor != null) {
            createListMarketItems(cursor);
        } else {
            if (items != null) {
                items.clear();
            }
            items = null;
        }
        super.changeCursor(cursor);
    }

    private synchronized void createListMarketItems(Cursor cursor) {
        // Replaces items with a new list rather than filling the old one; the method is
        // synchronized on this adapter.
        this.items = SelectionCursorParser.parseMarkets(cursor);
    }

    @Override
    public boolean isEnabled(int arg0) {
        // Rows are not enabled as list items; taps are handled only by the button listeners.
        return false;
    }

    @Override
    public void bindView(View rowView, Context context, Cursor cursor) {
        // items must be non-null and hold an entry for this cursor position; a null entry leaves a
        // recycled row showing its previous content.
        SelectionState marketItem = items.get(cursor.getPosition());

        if (marketItem != null) {

            SelectionViewHolderBinder.ThreeSelectionHolder holder = (SelectionViewHolderBinder.ThreeSelectionHolder) rowView.getTag();

            // A missing selection hides its cell with INVISIBLE rather than GONE, so the cell
            // keeps its space and the other cells keep their positions.
            if (marketItem.getFirst() != null) {
                holder.selection1Layout.setVisibility(View.VISIBLE);
                setUpSingleSelection(marketItem.getFirst(), holder.selection1Layout);
            } else {
                holder.selection1Layout.setVisibility(View.INVISIBLE);
            }
            if (marketItem.getThird() != null) {
                holder.selection3Layout.setVisibility(View.VISIBLE);
                setUpSingleSelection(marketItem.getThird(), holder.selection3Layout);
            } else {
                holder.selection3Layout.setVisibility(View.INVISIBLE);
            }
            if (marketItem.getSecond() != null) {
                holder.selection2Layout.setVisibility(View.VISIBLE);
                setUpSingleSelection(marketItem.getSecond(), holder.selection2Layout);
            } else {
                holder.selection2Layout.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * Fills one selection cell and updates its odds trend.
     *
     * @param item
     * @param container
     */
    private void setUpSingleSelection(final SelectionData item, final View container) {

        // The container's tag is the SelectionCellHolder set by
        // SelectionViewHolderBinder.bindSelection.
        final SelectionViewHolderBinder.SelectionCellHolder singleSelectionHolder = (SelectionViewHolderBinder.SelectionCellHolder) container.getTag();

        SelectionManager selectionManager = SelectionManager.getInstance();

        Integer categoryId = item.getCategoryId();
        String caption = item.getCaption();
        Integer selectionNumber = item.getOrder();
        Integer selectionId = item.getSelectionId();
        // A null selected flag counts as false both for the selected lookup and for the tag.
        Boolean isHome = item.getSelected() == null ? false : item.getSelected();
        String footerText = item.getKey();

        singleSelectionHolder.selectionText.setText(footerText);
        singleSelectionHolder.selectionButton.setText(caption);

        // caption must be non-null. A caption of "-" disables the button and clears its selected
        // state; any other caption enables it and marks it selected when SelectionManager reports
        // this category and flag as selected.
        if (caption.equals("-")) {
            singleSelectionHolder.selectionButton.setEnabled(false);
            singleSelectionHolder.selectionButton.setSelected(false);
        } else {
            singleSelectionHolder.selectionButton.setEnabled(true);
            singleSelectionHolder.selectionButton.setSelected(selectionManager.isSelected(categoryId, isHome));
        }


        // The tag is rebuilt on every bind, so a recycled button always carries the selection it
        // currently shows.
        singleSelectionHolder.selectionButton.setTag(new BettingSlipSelection(categoryId, selectionId, selectionNumber, isHome));
        // The adapter's own odds and trend maps are passed in, so whatever the animator stores in
        // them carries over between binds.
        TrendArrowAnimator.updateTrend(categoryId, item.getOdds(), singleSelectionHolder.selectionTrend, currentOdds, currentTrends);
    }


    @Override
    public int getCount() {
        int retval = 0;
        // The count is the parsed item count, not the cursor's row count; CursorAdapter.getView
        // moves the cursor to each position, so items must not have more entries than the cursor
        // has rows.
        if (mDataValid && mCursor != null && !mCursor.isClosed() && items != null) {
            retval = this.items.size();
        }
        return retval;
    }

    /**
     * Called when the {@link ContentObserver} on the cursor receives a change
     * notification. Can be implemented by sub-classes.
     *
     * @see ContentObserver#onChange(boolean)
     */
    @Override
    protected void onContentChanged() {
        // After the superclass has handled the change, the list is rebuilt from mCursor if the
        // data is valid and the cursor open; otherwise it is dropped so getCount reports 0.
        super.onContentChanged();
        // rebuild the market items from the current cursor
        if (mDataValid && mCursor != null && !mCursor.isClosed()) {
            createListMarketItems(mCursor);
        } else {
            if (items != null) {
                items.clear();
            }
            items = null;
        }
    }

    @Override
    public void resetTrends() {
        // Only the trends are cleared; currentOdds keeps the last odds it holds.
        if (this.currentTrends != null) {
            this.currentTrends.clear();
        }

    }

}
