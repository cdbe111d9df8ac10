/*
 * Lays out two children: child 0 fills the height above a strip of panelHeight pixels, and child
 * 1, the panel, is as tall as the layout and placed by slideOffset, from showing only that strip
 * at 0 to covering everything at 1. open, close and drags set slideOffset and request a layout,
 * and onLayout then moves the panel. A vertical move past the touch slop over the drag view hands
 * the gesture to this layout, and a release after a drag snaps the panel to the nearer end.
 */
package com.brabetor.android.screen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.brabetor.android.screen.bettingslip.SlidingPanel;

/**
 * Layout of two children: the screen content, and a panel that slides up over it from the bottom.
 * While closed only the top panelHeight pixels of the panel show below the content. The panel is
 * dragged by its drag view (the whole panel when none is set).
 */
public class SlidingUpPanelLayout extends ViewGroup implements SlidingPanel {

    /**
     * Receives the panel moves.
     */
    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelOpened(View panel);

        void onPanelClosed(View panel);

        void onPanelAnchored(View panel);
    }

    private static final int DEFAULT_PANEL_HEIGHT_DP = 48;

    private int panelHeight;
    /**
     * 0 = closed, 1 = open.
     */
    private float slideOffset = 0f;
    /**
     * Null means the whole panel is the drag area, as isOnDragView shows.
     */
    private View dragView;
    private PanelSlideListener panelSlideListener;

    private final int touchSlop;
    /**
     * Shared by both touch handlers: downY and downOffset hold the finger's y and the offset at
     * the last down event, and dragging marks a gesture that has moved the panel.
     */
    private float downY;
    private float downOffset;
    private boolean dragging;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 48 dp at density 2.0 gives 96 px, and the cast drops any fraction.
        panelHeight = (int) (DEFAULT_PANEL_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getPanelHeight() {
        return panelHeight;
    }

    public void setPanelHeight(int panelHeight) {
        this.panelHeight = panelHeight;
        requestLayout();
    }

    public void setDragView(View dragView) {
        this.dragView = dragView;
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        this.panelSlideListener = listener;
    }

    private View getPanel() {
        // Only the second child is the panel; neither the measure pass nor the layout pass handles
        // any children after it.
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    @Override
    public void open() {
        setOffset(1f);
        if (panelSlideListener != null && getPanel() != null) {
            panelSlideListener.onPanelOpened(getPanel());
        }
    }

    @Override
    public void close() {
        setOffset(0f);
        if (panelSlideListener != null && getPanel() != null) {
            panelSlideListener.onPanelClosed(getPanel());
        }
    }

    @Override
    public boolean isOpen() {
        // Only a full offset of 1 counts as open, so a panel dragged partway is not open until a
        // release snaps it.
        return slideOffset >= 1f;
    }

    private void setOffset(float offset) {
        slideOffset = Math.max(0f, Math.min(1f, offset));
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        if (getChildCount() > 0) {
            // The content leaves panelHeight pixels free at the bottom for the closed strip and
            // never goes below 0; with no panel it takes the whole height.
            int contentHeight = getPanel() == null ? height : Math.max(0, height - panelHeight);
            getChildAt(0).measure(exactWidth, MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        }
        if (getPanel() != null) {
            getPanel().measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            content.layout(0, 0, width, content.getMeasuredHeight());
        }
        View panel = getPanel();
        if (panel != null) {
            int top = getPanelTop(height);
            panel.layout(0, top, width, top + panel.getMeasuredHeight());
        }
    }

    private int getPanelTop(int height) {
        int closedTop = height - panelHeight;
        // For example, with height 800 and panelHeight 96, closedTop is 704, and offset 0.5 gives
        // 704 - 352 = 352; offset 1 gives 0.
        return (int) (closedTop - slideOffset * closedTop);
    }

    private boolean isOnDragView(MotionEvent event) {
        View target = dragView != null ? dragView : getPanel();
        if (target == null || target.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Raw screen coordinates are compared with the target's screen position, so the test holds
        // for a drag view nested deep inside the panel.
        int[] location = new int[2];
        target.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        return x >= location[0] && x < location[0] + target.getWidth() && y >= location[1]
                && y < location[1] + target.getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                downY = event.getY();
                downOffset = slideOffset;
                return false;
            case MotionEvent.ACTION_MOVE:
                // The current position is tested, not the down position; horizontal moves never
                // pass the vertical slop test and stay with the children.
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop && isOnDragView(event)) {
                    dragging = true;
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The panel's travel in pixels; offsets are fractions of this range.
        int range = getHeight() - panelHeight;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downOffset = slideOffset;
                // This is reached only when no child took the down event, and returning whether it
                // lies on the drag view decides whether the rest of the gesture comes here.
                return isOnDragView(event);
            case MotionEvent.ACTION_MOVE:
                if (range > 0) {
                    dragging = true;
                    // Moving the finger up lowers y and raises the offset: with range 704, a down
                    // at y 600 with offset 0 and a finger now at y 248 gives 352/704 = 0.5.
                    setOffset(downOffset + (downY - event.getY()) / range);
                    if (panelSlideListener != null && getPanel() != null) {
                        panelSlideListener.onPanelSlide(getPanel(), slideOffset);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // A tap on the drag view toggles the panel.
                    if (isOpen()) {
                        close();
                    } else {
                        open();
                    }
                } else if (slideOffset > 0.5f) {
                    open();
                } else {
                    close();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled tap does not toggle; only a drag in progress snaps.
                if (dragging) {
                    if (slideOffset > 0.5f) {
                        open();
                    } else {
                        close();
                    }
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
