/*
 * Shows one market's odds for a match as up to three caption-and-button rows. When there are no
 * such rows, it shows a button leading to the match, in its live or non-live form instead. The
 * inflated layout's controls are found once into a ViewHolder stored as this view's tag, and every
 * method reads it back through getTag. bindSelections chooses what is visible from the number of
 * selections and tags each visible button with the object a click handler needs. The three setters
 * attach those handlers.
 */
package com.brabetor.android.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.screen.bettingslip.SelectionManager;
import com.brabetor.android.screen.ui.model.BettingSlipSelection;
import com.brabetor.android.screen.ui.model.MatchBean;
import com.brabetor.android.screen.ui.model.SelectionBean;
import com.motwin.android.log.Logger;

import java.util.List;

public class MultipleSelectionsViewForMultiplex extends LinearLayout {

    /**
     * Holds the controls found by initViewHolder so that binding needs no lookups. As an inner
     * class, each instance also refers to its enclosing view.
     */
    public class ViewHolder {
        LinearLayout selection1Layout;
        TextView selection1Text;
        Button selection1Button;

        LinearLayout selection2Layout;
        TextView selection2Text;
        Button selection2Button;

        LinearLayout selection3Layout;
        TextView selection3Text;
        Button selection3Button;

        Button matchButton;
        Button liveMatchButton;
    }

    public MultipleSelectionsViewForMultiplex(Context context) {
        this(context, null);
    }

    /**
     * The other constructors end here. The layout must be inflated into this view before
     * initViewHolder runs, because its lookups need the inflated children.
     */
    public MultipleSelectionsViewForMultiplex(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.selections_block_multiplex, this);
        initViewHolder();
    }

    /**
     * defStyle is not passed on; construction goes through the two-argument constructor.
     */
    public MultipleSelectionsViewForMultiplex(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    /**
     * One listener serves all three odds buttons. It tells them apart by the BettingSlipSelection
     * tag that bindSelections put on the clicked button.
     */
    public void setSelectionOnClickListener(OnClickListener onClickListener) {
        ViewHolder viewHolder = getViewHolder();
        viewHolder.selection1Button.setOnClickListener(onClickListener);
        viewHolder.selection2Button.setOnClickListener(onClickListener);
        viewHolder.selection3Button.setOnClickListener(onClickListener);
    }

    /**
     * The clicked button's tag is the MatchBean set by bindSelections when no odds rows show.
     * Otherwise the tag is null and the button is hidden.
     */
    public void setMatchOnClickListener(OnClickListener onClickListener) {
        ViewHolder viewHolder = getViewHolder();
        viewHolder.matchButton.setOnClickListener(onClickListener);
    }

    /**
     * This button gets the same MatchBean tag as the match button, and bindSelections shows it
     * only when isLive is true.
     */
    public void setLiveMatchOnClickListener(OnClickListener onClickListener) {
        ViewHolder viewHolder = getViewHolder();
        viewHolder.liveMatchButton.setOnClickListener(onClickListener);
    }

    /*
        Override to do nothing.
    */
    @Override
    public void setPressed(boolean pressed) {}

    /*
         Override to do nothing.
     */
    @Override
    public void setSelected(boolean selected) {}

    /**
     * Binds one market. Two or three selections fill that many rows and hide both match buttons.
     * Any other count hides the rows and shows one match button. A null list hides everything and
     * clears every tag. Each branch sets the visibility and tag of every control, so a view bound
     * again shows nothing left from its earlier bind, except text colours.
     */
    public void bindSelections(Integer marketId, Integer matchId,
                               int sportId, int competitionPhaseId, String matchCaption, Boolean isLive, List<SelectionBean> selections, String matchLabal,
                               boolean textSubmitButtonWhite,boolean orangeText) {
        SelectionManager selectionManager = SelectionManager.getInstance();

        ViewHolder viewHolder = getViewHolder();
        // Colours are only ever set here, never reset. With both flags false the captions keep
        // their current colour, and with both true orange wins because it is applied last.
        if (textSubmitButtonWhite) {
            //set the color to White.
            viewHolder.selection1Text.setTextColor(getResources().getColor(R.color.solid_white));
            viewHolder.selection2Text.setTextColor(getResources().getColor(R.color.solid_white));
            viewHolder.selection3Text.setTextColor(getResources().getColor(R.color.solid_white));
        }
        if (orangeText){
            viewHolder.selection1Text.setTextColor(getResources().getColor(R.color.text_orange));
            viewHolder.selection2Text.setTextColor(getResources().getColor(R.color.text_orange));
            viewHolder.selection3Text.setTextColor(getResources().getColor(R.color.text_orange));

        }
        if(selections != null) {
            switch(selections.size()) {
                case 3: {
                    SelectionBean firstSelection = selections.get(0);
                    viewHolder.selection1Text.setText(firstSelection.selectionCaption);
                    viewHolder.selection1Button.setText(firstSelection.selectionOdd);
                    // The tag carries the selection, market and match ids and the live flag, which
                    // is what the shared selection listener receives.
                    viewHolder.selection1Button.setTag(new BettingSlipSelection(Integer.valueOf(firstSelection.selectionId), marketId, matchId, isLive));
                    viewHolder.selection1Layout.setVisibility(VISIBLE);
                    // An odds text of exactly "-" marks the selection as unavailable, so the
                    // button is disabled and unselected whatever SelectionManager holds. Otherwise
                    // enabled is set back to true, undoing a disable from an earlier bind. The
                    // selected state then mirrors SelectionManager.isSelected for this id and live
                    // flag.
                    boolean isUnAvailable = firstSelection.selectionOdd.equals("-");
                    if(isUnAvailable){
                        viewHolder.selection1Button.setEnabled(false);
                        viewHolder.selection1Button.setSelected(false);
                    }else{
                        viewHolder.selection1Button.setEnabled(true);
                        viewHolder.selection1Button.setSelected(selectionManager.isSelected(Integer.valueOf(firstSelection.selectionId), isLive));
                    }

                    SelectionBean secondSelection = selections.get(1);
                    viewHolder.selection2Text.setText(secondSelection.selectionCaption);
                    viewHolder.selection2Button.setText(secondSelection.selectionOdd);
                    viewHolder.selection2Button.setTag(new BettingSlipSelection(Integer.valueOf(secondSelection.selectionId), marketId, matchId, isLive));
                    viewHolder.selection2Layout.setVisibility(VISIBLE);

                    isUnAvailable = secondSelection.selectionOdd.equals("-");
                    if(isUnAvailable){
                        viewHolder.selection2Button.setEnabled(false);
                        viewHolder.selection2Button.setSelected(false);
                    } else {
                        viewHolder.selection2Button.setEnabled(true);
                        viewHolder.selection2Button.setSelected(selectionManager.isSelected(Integer.valueOf(secondSelection.selectionId), isLive));
                    }

                    SelectionBean thirdSelection = selections.get(2);
                    viewHolder.selection3Text.setText(thirdSelection.selectionCaption);
                    viewHolder.selection3Button.setText(thirdSelection.selectionOdd);
                    viewHolder.selection3Button.setTag(new BettingSlipSelection(Integer.valueOf(thirdSelection.selectionId), marketId, matchId, isLive));
                    viewHolder.selection3Layout.setVisibility(VISIBLE);
                    isUnAvailable = thirdSelection.selectionOdd.equals("-");
                    if(isUnAvailable){
                        viewHolder.selection3Button.setEnabled(false);
                        viewHolder.selection3Button.setSelected(false);
                    }else{
                        viewHolder.selection3Button.setEnabled(true);
                        viewHolder.selection3Button.setSelected(selectionManager.isSelected(Integer.valueOf(thirdSelection.selectionId), isLive));
                    }


                    // With three rows, both match buttons are hidden and their tags cleared, so an
                    // old MatchBean cannot reach the match listener.
                    viewHolder.matchButton.setTag(null);
                    viewHolder.matchButton.setVisibility(GONE);
                    viewHolder.liveMatchButton.setTag(null);
                    viewHolder.liveMatchButton.setVisibility(GONE);
                }
                break;
                case 2:{
                    SelectionBean firstSelection =  selections.get(0);
                    viewHolder.selection1Text.setText(firstSelection.selectionCaption);
                    viewHolder.selection1Button.setText(firstSelection.selectionOdd);
                    Logger.i("TAG","firstSelection.selectionOdd : %s",firstSelection.selectionOdd);
                    viewHolder.selection1Button.setTag(new BettingSlipSelection(Integer.valueOf(firstSelection.selectionId), marketId, matchId, isLive));
                    viewHolder.selection1Layout.setVisibility(VISIBLE);
                    boolean isUnAvailable = firstSelection.selectionOdd.equals("-");
                    if(isUnAvailable){
                        viewHolder.selection1Button.setEnabled(false);
                        viewHolder.selection1Button.setSelected(false);
                    }else {
                        viewHolder.selection1Button.setEnabled(true);
                        viewHolder.selection1Button.setSelected(selectionManager.isSelected(Integer.valueOf(firstSelection.selectionId), isLive));
                    }

                    SelectionBean secondSelection =  selections.get(1);
                    viewHolder.selection2Text.setText(secondSelection.selectionCaption);
                    viewHolder.selection2Button.setText(secondSelection.selectionOdd);
                    viewHolder.selection2Button.setTag(new BettingSlipSelection(Integer.valueOf(secondSelection.selectionId), marketId, matchId, isLive));
                    viewHolder.selection2Layout.setVisibility(VISIBLE);
                    // With only two rows, the third row is hidden and its button's tag cleared.
                    viewHolder.selection3Button.setTag(null);
                    viewHolder.selection3Layout.setVisibility(GONE);
                    viewHolder.matchButton.setTag(null);
                    viewHolder.matchButton.setVisibility(GONE);

                    viewHolder.liveMatchButton.setTag(null);
                    viewHolder.liveMatchButton.setVisibility(GONE);

                    isUnAvailable =  secondSelection.selectionOdd.equals("-");
                    if(isUnAvailable){
                        viewHolder.selection2Button.setEnabled(false);
                        viewHolder.selection2Button.setSelected(false);
                    }else{
                        viewHolder.selection2Button.setEnabled(true);
                        viewHolder.selection2Button.setSelected(selectionManager.isSelected(Integer.valueOf(secondSelection.selectionId), isLive));
                    }
                }
                break;
                // This branch is taken for zero, one, or four or more selections. For example, a
                // list of four shows no odds at all, only a match button.
                default:{
                    viewHolder.selection1Button.setTag(null);
                    viewHolder.selection1Layout.setVisibility(GONE);
                    viewHolder.selection2Button.setTag(null);
                    viewHolder.selection2Layout.setVisibility(GONE);
                    viewHolder.selection3Button.setTag(null);
                    viewHolder.selection3Layout.setVisibility(GONE);
                    // A new MatchBean is built on each bind. It holds the match id, competition
                    // phase, sport, caption and label passed in.
                    MatchBean match = new MatchBean();
                    match.matchId = matchId;
                    match.competitionPhaseId = competitionPhaseId;
                    match.sportId = sportId;
                    match.matchCaption = matchCaption;
                    match.matchLabel = matchLabal;
                    viewHolder.matchButton.setTag(match);
                    // Boolean.TRUE.equals reads a null isLive as not live, so exactly one button
                    // shows. A null or false isLive shows matchButton, and true shows
                    // liveMatchButton; both carry the same MatchBean.
                    viewHolder.matchButton.setVisibility(Boolean.TRUE.equals(isLive) ? GONE : VISIBLE);

                    viewHolder.liveMatchButton.setTag(match);
                    viewHolder.liveMatchButton.setVisibility(Boolean.TRUE.equals(isLive) ? VISIBLE : GONE);
                }
                break;
            }
        } else {
            viewHolder.selection1Button.setTag(null);
            viewHolder.selection1Layout.setVisibility(GONE);
            viewHolder.selection2Button.setTag(null);
            viewHolder.selection2Layout.setVisibility(GONE);
            viewHolder.selection3Button.setTag(null);
            viewHolder.selection3Layout.setVisibility(GONE);
            viewHolder.matchButton.setTag(null);
            viewHolder.matchButton.setVisibility(GONE);
            viewHolder.liveMatchButton.setTag(null);
            viewHolder.liveMatchButton.setVisibility(GONE);
        }
    }

    /**
     * Each row layout is found first, and its caption and button are looked up inside it, because
     * the three rows share child ids. A lookup on this whole view would return the first row's
     * children each time.
     */
    private void initViewHolder() {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.selection1Layout = (LinearLayout) findViewById(R.id.selections_block_selection_1_layout_multiplex);
        viewHolder.selection1Text = (TextView) viewHolder.selection1Layout.findViewById(R.id.selection_text_multiplex);
        viewHolder.selection1Button = (Button) viewHolder.selection1Layout.findViewById(R.id.selection_button_multiplex);

        viewHolder.selection2Layout = (LinearLayout) findViewById(R.id.selections_block_selection_2_layout_multiplex);
        viewHolder.selection2Text = (TextView) viewHolder.selection2Layout.findViewById(R.id.selection_text_multiplex);
        viewHolder.selection2Button = (Button) viewHolder.selection2Layout.findViewById(R.id.selection_button_multiplex);

        viewHolder.selection3Layout = (LinearLayout) findViewById(R.id.selections_block_selection_3_layout_multiplex);
        viewHolder.selection3Text = (TextView) viewHolder.selection3Layout.findViewById(R.id.selection_text_multiplex);
        viewHolder.selection3Button = (Button) viewHolder.selection3Layout.findViewById(R.id.selection_button_multiplex);

        // The match buttons have unique ids, so they are found on the whole view.
        viewHolder.matchButton = (Button) findViewById(R.id.selections_block_match_button_multiplex);
        viewHolder.liveMatchButton = (Button) findViewById(R.id.selections_block_live_match_button_multiplex);
        viewHolder.selection1Button.setEnabled(true);
        viewHolder.selection2Button.setEnabled(true);
        viewHolder.selection3Button.setEnabled(true);
        // getViewHolder casts this tag back. Setting another tag on this view later makes every
        // binding and listener setter throw ClassCastException.
        setTag(viewHolder);
    }

    private ViewHolder getViewHolder() {
        return (ViewHolder) getTag();
    }

}
