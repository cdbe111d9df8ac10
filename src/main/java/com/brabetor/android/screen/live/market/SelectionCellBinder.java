/*
 * Looks up the subviews of live selection blocks and caches them in holder objects set as view
 * tags. A block's layout gets a TwoBlockHolder or ThreeBlockHolder pointing at its selection
 * layouts. Each of those layouts gets its own SelectionCellHolder through bindSelectionCell, which
 * also attaches the shared click listener to its button. The adapters read these tags back in
 * bindView instead of searching the view tree on every bind.
 */
package com.brabetor.android.screen.live.market;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabetor.android.R;
import com.google.common.base.Preconditions;

/**
 * Binds the sub views of the live selection cells and stores them in holders.
 */
public class SelectionCellBinder {

    /**
     * Bind the sub views of a three selections block.
     *
     * @param cellView           block view
     * @param tokenClickListener listener set on the selection buttons
     */

    public void bindThreeBlock(View cellView, View.OnClickListener tokenClickListener) {
        // Both arguments must be present; Preconditions throws a NullPointerException with the
        // given message otherwise.
        Preconditions.checkNotNull(cellView, "CellView cannot be null at this stage");
        Preconditions.checkNotNull(tokenClickListener, "ClickListener");

        LinearLayout firstSelectionLayout = (LinearLayout) cellView.
                findViewById(R.id.selections_block_selection_1_layout);
        bindSelectionCell(firstSelectionLayout, tokenClickListener);

        LinearLayout secondSelectionLayout = (LinearLayout) cellView.
                findViewById(R.id.selections_block_selection_2_layout);
        bindSelectionCell(secondSelectionLayout, tokenClickListener);

        LinearLayout thirdSelectionLayout = (LinearLayout) cellView.
                findViewById(R.id.selections_block_selection_3_layout);
        bindSelectionCell(thirdSelectionLayout, tokenClickListener);

        ThreeBlockHolder threeBlockHolder = new ThreeBlockHolder();
        threeBlockHolder.firstLayout = firstSelectionLayout;
        threeBlockHolder.secondLayout = secondSelectionLayout;
        threeBlockHolder.thirdLayout = thirdSelectionLayout;

        // The block tag sits on the outer view while each cell tag sits on its own layout, so the
        // two never overwrite each other.
        cellView.setTag(threeBlockHolder);
    }

    /**
     * Same as bindThreeBlock but with only the first two selection layouts, tagged with a
     * TwoBlockHolder.
     */
    public void bindTwoBlock(View cellView, View.OnClickListener tokenClickListener) {
        Preconditions.checkNotNull(cellView, "CellView cannot be null at this stage");
        Preconditions.checkNotNull(tokenClickListener, "ClickListener");

        LinearLayout firstSelectionLayout = (LinearLayout) cellView.
                findViewById(R.id.selections_block_selection_1_layout);
        bindSelectionCell(firstSelectionLayout, tokenClickListener);

        LinearLayout secondSelectionLayout = (LinearLayout) cellView.
                findViewById(R.id.selections_block_selection_2_layout);
        bindSelectionCell(secondSelectionLayout, tokenClickListener);

        TwoBlockHolder twoBlockHolder = new TwoBlockHolder();
        twoBlockHolder.firstLayout = firstSelectionLayout;
        twoBlockHolder.secondLayout = secondSelectionLayout;

        cellView.setTag(twoBlockHolder);
    }

    /**
     * Bind a selection cell.
     *
     * @param cellView cellView
     */
    public void bindSelectionCell(View cellView, View.OnClickListener tokenClickListener) {

        // A fresh holder is made per call, so each selection layout owns its own cached views.
        SelectionCellHolder holder = new SelectionCellHolder();

        holder.text =
                (TextView) cellView.findViewById(R.id.live_markets_screen_selection_cell_text);
        holder.trend =
                (ImageView) cellView.findViewById(R.id.live_markets_screen_selection_cell_trend);
        holder.button =
                (Button) cellView.findViewById(R.id.live_markets_screen_selection_cell_button);
        // All buttons of a block share one listener, which tells them apart by the
        // BettingSlipSelection tag the adapter puts on each button.
        holder.button.setOnClickListener(tokenClickListener);

        Preconditions.checkNotNull(holder.text,
                "View must contain markets_screen_selection_cell_text.");
        Preconditions.checkNotNull(holder.button,
                "View must contain markets_screen_selection_cell_button.");

        // The holder goes on the selection layout itself, which is the view the adapters pass to
        // setUpSingleSelection.
        cellView.setTag(holder);
    }

    /**
     * Selection cell where to store sub views.
     */
    public static class SelectionCellHolder {
        /**
         * Cached views of one selection cell: value text, trend arrow and the selectable button.
         */
        public TextView text;
        public ImageView trend;
        public Button button;
    }

    /**
     * Selection layouts of a two-selection block, in left-to-right slot order.
     */
    public static class TwoBlockHolder {
        public LinearLayout firstLayout;
        public LinearLayout secondLayout;
    }

    /**
     * Selection layouts of a three-selection block, in slot order.
     */
    public static class ThreeBlockHolder {
        public LinearLayout firstLayout;
        public LinearLayout secondLayout;
        public LinearLayout thirdLayout;
    }
}
