/*
 * List view that, when its parent leaves the height unbounded (as a scroll view does), measures to
 * the height of all its rows rather than one.
 */
package com.brabetor.android.screen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView which takes the full height of its rows when it stands in a scrolling parent.
 */
public class BetterListView extends ListView {

    public BetterListView(Context context) {
        super(context);
    }

    public BetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BetterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // An at-most height this large lets ListView add up every row, and the shift keeps the
            // value within the size bits of the spec.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
