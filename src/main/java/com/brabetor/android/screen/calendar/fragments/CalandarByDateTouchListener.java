package com.brabetor.android.screen.calendar.fragments;

import android.view.MotionEvent;
import android.view.View;

class CalandarByDateTouchListener implements View.OnTouchListener {
    final CalandarByDate owner;

    CalandarByDateTouchListener(final CalandarByDate owner) {
        this.owner = owner;
    }

    /**
     * While the strip is dragged, the parents (list, pager, sliding menu) may not take over the
     * gesture; up or cancel releases them. Returning false leaves normal handling to the strip.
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
