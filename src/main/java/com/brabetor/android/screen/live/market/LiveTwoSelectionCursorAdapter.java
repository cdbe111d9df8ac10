/*
 * Lists market rows, each holding two selection buttons, parsed from a cursor with
 * SelectionCursorParser.parseCenteredMarkets. The constructor, changeCursor and onContentChanged
 * rebuild the items list. getCount returns its size, and bindView looks items up by cursor
 * position. Each button is filled by setUpSingleSelection and tagged with a BettingSlipSelection
 * that TwoSelectionClickListener reads on a tap. The currentOdds and currentTrends maps belong to
 * the adapter and are handed to TrendArrowAnimator on every bind, so they outlive recycled views.
 */
package com.brabetor.android.screen.live.market;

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
import com.brabetor.android.screen.markets.BaseMarketCursorAdapter;
import com.brabetor.android.screen.markets.selections.model.SelectionData;
import com.brabetor.android.screen.markets.selections.model.SelectionState;
import com.brabetor.android.screen.markets.parsing.SelectionCursorParser;
import com.brabetor.android.screen.markets.helpers.TrendArrowAnimator;
import com.brabetor.android.screen.ui.model.BettingSlipSelection;
import com.google.common.base.Preconditions;
import com.motwin.android.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class LiveTwoSelectionCursorAdapter extends BaseMarketCursorAdapter {
    final ScreenNavigator mActivity;
    private final View.OnClickListener mSelectionClicListener;
    /**
     * Odds and trend state kept across rebinds for TrendArrowAnimator. resetTrends empties only
     * currentTrends.
     */
    private final SparseArray<Float> currentOdds;
    private final SparseIntArray currentTrends;
    private List<SelectionState> items;

    /**
     * Create a new adapter.
     *
     * @param activity          Activity using this adapter.
     * @param cur               Cursor.
     */
    public LiveTwoSelectionCursorAdapter(ScreenNavigator activity, Cursor cur) {
        super(activity.getContext(), cur, false);
        Preconditions.checkNotNull(activity, "Activity cannot be null");
        this.items = new ArrayList<SelectionState>();
        this.mActivity = activity;
        this.mSelectionClicListener = new TwoSelectionClickListener(this);
        if (cur != null) {
            createListMarketItems(cur);
        }
        currentOdds = new SparseArray();
        currentTrends = new SparseIntArray();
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
        // The single view type returned for every row has to be lower than the 45 from
        // getViewTypeCount.
        return 11;
    }

    @Override
    public int getViewTypeCount() {
        return 45;
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows themselves take no clicks; only the selection buttons react, through
        // mSelectionClicListener.
        return false;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View selectionView = LayoutInflater.from(context).inflate(
                R.layout.live_selections_newbets_two_block, null);
        SelectionCellBinder cellBinder = new SelectionCellBinder();
        // Tags the block with a TwoBlockHolder and each inner layout with a SelectionCellHolder,
        // which bindView and setUpSingleSelection read back.
        cellBinder.bindTwoBlock(selectionView, mSelectionClicListener);
        return selectionView;
    }

    @Override
    public void changeCursor(Cursor newCursor) {
        if (newCursor != null) {
            createListMarketItems(newCursor);
        } else {
            if (items != null) {
                items.clear();
            }
            items = null;
        }
        super.changeCursor(newCursor);
    }

    private synchronized void createListMarketItems(Cursor cursor) {
        // The old list is emptied before the new parse replaces the reference. Anything still
        // holding the old list therefore sees it empty.
        if (items != null) {
            items.clear();
        }

        items = SelectionCursorParser.parseCenteredMarkets(cursor);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The cursor position indexes items, so the parsed list has to follow the cursor's row
        // order.
        int position = cursor.getPosition();


        SelectionState sel = new SelectionState(items.get(position));
        if (sel != null) {
            SelectionCellBinder.TwoBlockHolder twoBlockHolder = (SelectionCellBinder.TwoBlockHolder) view.getTag();

            if (sel.getFirst() != null) {
                twoBlockHolder.firstLayout.setVisibility(View.VISIBLE);
                setUpSingleSelection(sel.getFirst(), twoBlockHolder.firstLayout);
            } else {
                twoBlockHolder.firstLayout.setVisibility(View.INVISIBLE);
            }

            // The second slot of the two-block shows the state's third selection; the state's
            // second selection is not shown by this adapter.
            if (sel.getThird() != null) {
                twoBlockHolder.secondLayout.setVisibility(View.VISIBLE);
                setUpSingleSelection(sel.getThird(), twoBlockHolder.secondLayout);
            } else {
                // INVISIBLE keeps the slot's space, so the first selection keeps its place.
                twoBlockHolder.secondLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void setUpSingleSelection(SelectionData selectionData, View view) {
        SelectionCellBinder.SelectionCellHolder selectionCellHolder = (SelectionCellBinder.SelectionCellHolder) view.getTag();

        SelectionManager selectionManager = SelectionManager.getInstance();

        Integer idCategory = selectionData.getCategoryId();
        String caption = selectionData.getCaption();
        Integer order = selectionData.getOrder();
        Integer sorder = selectionData.getSelectionId();

        // A missing selected flag is read as false before it is used for the selected lookup and
        // the tag.
        Boolean bLive = selectionData.getSelected() == null ? false : selectionData.getSelected();
        String value = selectionData.getKey();
        Float odds = selectionData.getOdds();
        Logger.i("Selection adapter", " isLive value %s ", bLive);
        // Set selection value.
        selectionCellHolder.text.setText(value);
        // Set selection caption.
        selectionCellHolder.button.setText(caption);

        // A caption of "-" marks a selection with no price: its button is disabled and never shown
        // as selected.
        if (caption.equals("-")) {
            selectionCellHolder.button.setEnabled(false);
            selectionCellHolder.button.setSelected(false);
        } else {
            selectionCellHolder.button.setEnabled(true);
            selectionCellHolder.button.setSelected(selectionManager.isSelected(idCategory, bLive));
        }

        // Rewritten on every bind so a recycled button carries the selection it now shows;
        // TwoSelectionClickListener reads this tag.
        selectionCellHolder.button.setTag(new BettingSlipSelection(idCategory, sorder, order, bLive));

        TrendArrowAnimator.updateTrend(idCategory, odds, selectionCellHolder.trend, currentOdds, currentTrends);

    }

    @Override
    public int getCount() {
        Cursor cur = this.getCursor();
        // Reads the cursor through getCursor. It returns the number of parsed states, or 0 when
        // the data is invalid or the cursor is closed or missing, or when items is null.
        if (!mDataValid || cur == null || cur.isClosed() || items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    protected void onContentChanged() {

        super.onContentChanged();

        // After the base class reacts, the list is reparsed from the current cursor, or cleared
        // and nulled so getCount drops to 0.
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
        // Only the trend map is cleared; currentOdds keeps the last odds seen.
        if (currentTrends != null) {
            Logger.i("Trends", "LiveTwoSelection resetTrends");
            currentTrends.clear();
        }
    }
}
