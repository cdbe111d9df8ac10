package com.brabetor.android.screen.markets;

import android.view.MotionEvent;
import android.view.View;

class SliderTouchListener implements View.OnTouchListener {
    final SliderSelectionCursorAdapter adapter;

    SliderTouchListener(final SliderSelectionCursorAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * While the selection pager is dragged, the list holding the row may not take over the
     * gesture; up or cancel releases it. Returning false leaves normal handling to the pager.
     */
    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return false;
    }
}
