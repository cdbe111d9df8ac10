/*
 * Prepares inflated market rows for fast rebinding: each selection cell gets a SelectionCellHolder
 * tag with its text, trend image and button, and the button gets the supplied click listener. The
 * two- and three-cell methods bind each cell first, then tag the whole row with a holder pointing
 * at the cell layouts. The cursor adapters read the row tag in bindView and each cell's tag when
 * filling it, so bindThreeSelections or bindTwoSelections must run on a row before it is bound.
 */
package com.brabetor.android.screen.markets;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabetor.android.R;
import com.google.common.base.Preconditions;

public class SelectionViewHolderBinder {

    /**
     * Binds the three selection cells of a row and tags the row with their holder.
     *
     * @param cellView
     * @param selectionClicListener
     */
    public void bindThreeSelections(View cellView, final View.OnClickListener selectionClicListener) {
        Preconditions.checkNotNull(cellView, "CellView cannot be null at this stage");
        Preconditions.checkNotNull(selectionClicListener, "ClickListener");

        // A layout id missing from the row yields null, and bindSelection then fails on it with
        // NullPointerException.
        final LinearLayout selection1Layout = (LinearLayout) cellView.findViewById(R.id.selections_block_selection_1_layout);
        bindSelection(selection1Layout, selectionClicListener);


        final LinearLayout selection2Layout = (LinearLayout) cellView.findViewById(R.id.selections_block_selection_2_layout);
        bindSelection(selection2Layout, selectionClicListener);

        final LinearLayout selection3Layout = (LinearLayout) cellView.findViewById(R.id.selections_block_selection_3_layout);
        bindSelection(selection3Layout, selectionClicListener);


        final ThreeSelectionHolder viewHolder = new ThreeSelectionHolder();
        viewHolder.selection1Layout = selection1Layout;
        viewHolder.selection2Layout = selection2Layout;
        viewHolder.selection3Layout = selection3Layout;

        // The row is tagged after its cells are bound; each cell layout carries its own
        // SelectionCellHolder tag, so row and cell tags never overwrite each other.
        cellView.setTag(viewHolder);
    }

    /**
     * Row-level holder filled only by bindThreeSelections; its fields are the cell layouts, whose
     * own tags hold the cell views.
     */
    public static class ThreeSelectionHolder {
        public LinearLayout selection1Layout;
        public LinearLayout selection2Layout;
        public LinearLayout selection3Layout;

        public ThreeSelectionHolder() {
        }
    }

    /**
     * Binds the two selection cells of a row and tags the row with their holder.
     *
     * @param cellView
     * @param selectionClicListener
     */
    public void bindTwoSelections(View cellView, final View.OnClickListener selectionClicListener) {
        Preconditions.checkNotNull(cellView, "CellView cannot be null at this stage");
        Preconditions.checkNotNull(selectionClicListener, "ClickListener");

        final LinearLayout selection1Layout = (LinearLayout) cellView.findViewById(R.id.selections_block_selection_1_layout);
        bindSelection(selection1Layout, selectionClicListener);


        final LinearLayout selection2Layout = (LinearLayout) cellView.findViewById(R.id.selections_block_selection_2_layout);
        bindSelection(selection2Layout, selectionClicListener);


        final TwoSelectionHolder viewHolder = new TwoSelectionHolder();
        viewHolder.selection1Layout = selection1Layout;
        viewHolder.selection2Layout = selection2Layout;


        // Same order as the three-cell row: the cells are tagged first, then the row.
        cellView.setTag(viewHolder);
    }

    /**
     * Row-level holder filled only by bindTwoSelections.
     */
    public static class TwoSelectionHolder {
        public LinearLayout selection1Layout;
        public LinearLayout selection2Layout;


        public TwoSelectionHolder() {
        }
    }


    /**
     * Binds a single selection cell and tags it with its holder.
     *
     * @param cellView
     * @param selectionClicListener
     */
    public void bindSelection(View cellView, final View.OnClickListener selectionClicListener) {
        final SelectionCellHolder viewHolder = new SelectionCellHolder();

        viewHolder.selectionText = (TextView) cellView.findViewById(R.id.live_markets_screen_selection_cell_text);
        viewHolder.selectionTrend = (ImageView) cellView.findViewById(R.id.live_markets_screen_selection_cell_trend);
        viewHolder.selectionButton = (Button) cellView.findViewById(R.id.live_markets_screen_selection_cell_button);


        // All buttons of a row share this one listener, which tells them apart by the
        // BettingSlipSelection tag the adapter sets on each button at bind time.
        viewHolder.selectionButton.setOnClickListener(selectionClicListener);


        // Only the text and the button are required; the trend image is not checked and may be
        // null.
        Preconditions.checkNotNull(viewHolder.selectionText, "View must contain markets_screen_selection_cell_text.");
        Preconditions.checkNotNull(viewHolder.selectionButton, "View must contain markets_screen_selection_cell_button.");

        cellView.setTag(viewHolder);

    }


    /**
     * Holder for one cell's views, stored as that cell layout's tag.
     */
    public static class SelectionCellHolder {
        public TextView selectionText;
        public ImageView selectionTrend;
        public Button selectionButton;


        public SelectionCellHolder() {

        }
    }
}
