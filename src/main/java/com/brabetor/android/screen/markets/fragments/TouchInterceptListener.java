/*
 * Keeps a parent from stealing drags: on a move it asks the parent not to intercept touch events,
 * and it releases that request on up or cancel. It returns false, so the view still handles every
 * event itself.
 */
package com.brabetor.android.screen.markets.fragments;

import android.view.MotionEvent;
import android.view.View;

public class TouchInterceptListener implements View.OnTouchListener {
    final Object owner;

    public TouchInterceptListener(final Object owner) {
        this.owner = owner;
    }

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
