package com.brabetor.android.screen.calendar.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Extension of {@link ViewPager}<br />
 * It disable swipe on desired view pager
 */
public class NonSwipeableViewPager extends ViewPager {

    /**
     * Constructor to custom {@link ViewPager}
     *
     * @param context a context to access current application
     * @param attrs   attributes set, not used actually but needed to create the viewpager
     */
    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor to custom {@link ViewPager}
     *
     * @param context a context to access current application
     */
    public NonSwipeableViewPager(Context context) {
        super(context);
    }

    /**
     * Returning false means the pager never takes over a drag from its children, so pages are
     * changed from code rather than by swiping.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Never allow swiping to switch between pages
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Never allow swiping to switch between pages
        return false;
    }
}
