/*
 * Frame layout that lets an EventInterceptor watch touch moves on their way to its children; each
 * intercept call forwards move events and still declines to intercept, so the children keep the
 * whole gesture.
 */
package com.brabetor.android.screen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * FrameLayout which reports the moves of the touches on its children to an EventInterceptor,
 * without taking the events from them.
 */
public class FrameViewTouchListener extends FrameLayout {

    /**
     * Receives the moves.
     */
    public interface EventInterceptor {
        void onSliderMove(MotionEvent event);
    }

    /**
     * Null until it is set, and moves go unreported while it is null.
     */
    private EventInterceptor eventInterceptor;

    public FrameViewTouchListener(Context context) {
        super(context);
    }

    public FrameViewTouchListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameViewTouchListener(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEventInterceptor(EventInterceptor eventInterceptor) {
        this.eventInterceptor = eventInterceptor;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (eventInterceptor != null && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            eventInterceptor.onSliderMove(event);
        }
        // Returning false leaves the gesture with the children, and the moves stop arriving here
        // once a child requests no interception.
        return false;
    }
}
