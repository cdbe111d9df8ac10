package com.brabetor.android.authentication.screen;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch event on the view it is attached to.
 */
class ContractTouchListener implements View.OnTouchListener {
    
    /** Contract and regulation activity. */
    final ContractAndRegulationActivity activity;
    
    /**
     * Default constructor.
     * 
     * @param activity ContractAndRegulationActivity
     */
    ContractTouchListener(ContractAndRegulationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every event, so the view's own touch handling, such as scrolling
        // or clicks, never runs.
        return true;
    }
}
