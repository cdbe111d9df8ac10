/*
 * Expandable list that draws an extra header view over the top of its rows. The header is measured
 * and laid out with the list but never added as a child, and dispatchDraw draws it after the rows.
 * configureHeaderView decides from the first visible row whether the header appears, and each
 * layout calls it again.
 */
package com.brabetor.android.screen.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * ExpandableListView which draws a header view pinned at its top while groups are listed.
 */
public class PinnedHeaderExpListView extends ExpandableListView {

    private View pinnedHeaderView;
    private boolean headerVisible;

    public PinnedHeaderExpListView(Context context) {
        super(context);
    }

    public PinnedHeaderExpListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderExpListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPinnedHeaderView(View view) {
        this.pinnedHeaderView = view;
        requestLayout();
    }

    /**
     * Shows the pinned header while the first visible row belongs to a group.
     */
    public void configureHeaderView(int firstVisibleItem) {
        // The header shows when it is set, the adapter has groups, and the first visible flat
        // position maps to a group or child; a position that maps to nothing, such as a list
        // header, hides it.
        boolean visible = pinnedHeaderView != null && getExpandableListAdapter() != null
                && getExpandableListAdapter().getGroupCount() > 0
                && getPackedPositionType(getExpandableListPosition(firstVisibleItem)) != PACKED_POSITION_TYPE_NULL;
        // It redraws only when visibility flips, so calling this on every scroll costs nothing
        // while the state holds.
        if (visible != headerVisible) {
            headerVisible = visible;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pinnedHeaderView != null) {
            measureChild(pinnedHeaderView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (pinnedHeaderView != null) {
            pinnedHeaderView.layout(0, 0, pinnedHeaderView.getMeasuredWidth(), pinnedHeaderView.getMeasuredHeight());
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            drawChild(canvas, pinnedHeaderView, getDrawingTime());
        }
    }
}
