package com.brabetor.android.screen;

import android.content.Context;
import android.util.AttributeSet;

import com.brabetor.android.screen.ui.model.SelectionBean;

import java.util.List;

/**
 * The selection buttons row of the home, live and calendar market cells: the multiplex row,
 * bound without the orange text.
 */
public class MultipleSelectionsView extends MultipleSelectionsViewForMultiplex {

    public MultipleSelectionsView(Context context) {
        super(context);
    }

    public MultipleSelectionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(Integer marketId, Integer matchId, int sportId, int competitionPhaseId, String matchCaption,
            Boolean isLive, List<SelectionBean> selections, String matchLabel, boolean textSubmitButtonWhite) {
        bindSelections(marketId, matchId, sportId, competitionPhaseId, matchCaption, isLive, selections, matchLabel,
                textSubmitButtonWhite, false);
    }
}
