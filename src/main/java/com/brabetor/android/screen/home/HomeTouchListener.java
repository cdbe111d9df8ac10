/*
 * Pauses the carousel animation while a finger is down on the view, and restarts it when the
 * finger is lifted or the gesture is cancelled.
 */
package com.brabetor.android.screen.home;

import android.view.MotionEvent;
import android.view.View;

class HomeTouchListener
        implements View.OnTouchListener {
    final HomeActivity activity;

    HomeTouchListener(HomeActivity p_activity) {
        this.activity = p_activity;
    }

    @Override
    public boolean onTouch(View p_view, MotionEvent p_event) {
        // Codes 0 and 1 are MotionEvent.ACTION_DOWN and ACTION_UP.
        if (p_event.getAction() == 0) {
            this.activity.stopCarouselAnimation();
        } else if (p_event.getAction() == 1 || p_event.getAction() == MotionEvent.ACTION_CANCEL) {
            this.activity.startCarouselAnimation();
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
