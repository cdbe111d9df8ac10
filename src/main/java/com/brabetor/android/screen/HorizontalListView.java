/*
 * Lays out adapter items side by side and scrolls them horizontally, creating views only for
 * positions that are on screen. Views that leave the screen go to a queue and are handed back to
 * the adapter as convertView. onFling, onDown and scrollTo drive a Scroller. Each onLayout turns
 * the scroller's position into mNextX, clamps it to 0..mMaxX, then drops, adds and shifts children
 * by the difference from mCurrentX. onLayout, scrollTo and onFling synchronize on this view around
 * the Scroller. Checked ids are shown on visible children as selected and activated state after
 * each change and each layout pass.
 */
package com.brabetor.android.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * Horizontally scrolling list of adapter views, with single or multiple choice. Checked items are
 * kept by item id. The scroll offset moves through mNextX and is applied on the next layout pass.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    /**
     * Receives the changes of the checked items.
     */
    public interface OnSelectionChangeListener {
        /**
         * checkedItemIds lists the checked ids in the order they were first checked, because it is
         * built from a LinkedHashMap.
         */
        void onSelectionChanged(HorizontalListView listView, long[] checkedItemIds);
    }

    /**
     * Value of android:choiceMode that means single choice; with any other value, checking adds to
     * the set instead of replacing it.
     */
    private static final int CHOICE_MODE_SINGLE = 1;

    ListAdapter mAdapter;
    /**
     * Target scroll offset for the next layout pass; onLayout clamps it to 0..mMaxX and then
     * copies it into mCurrentX.
     */
    int mNextX;
    /**
     * When true, the next onLayout discards all children and rebuilds them at the same scroll
     * offset.
     */
    boolean mDataChanged = false;
    /**
     * Maps each checked item id to its adapter position. The position is -1 when the id was
     * checked through setItemChecked(long, boolean) and was not found in the adapter.
     */
    final Map<Long, Integer> mCheckedItemPositionsByItemId = new LinkedHashMap<Long, Integer>();
    OnSelectionChangeListener mOnCheckedChanged;
    AdapterView.OnItemClickListener mOnItemClicked;
    AdapterView.OnItemSelectedListener mOnItemSelected;
    AdapterView.OnItemLongClickListener mOnItemLongClicked;

    /**
     * Adapter position just left of the first child; together with mRightViewIndex it brackets the
     * positions of the children. Example: -1 and 4 mean children 0..3 show positions 0..3.
     */
    private int mLeftViewIndex = -1;
    private int mRightViewIndex = 0;
    private int mCurrentX;
    /**
     * Largest scroll offset; Integer.MAX_VALUE until fillListRight adds the last adapter item and
     * computes it.
     */
    private int mMaxX = Integer.MAX_VALUE;
    /**
     * Left coordinate of the first child, zero or negative while that child is partly scrolled
     * off.
     */
    private int mDisplayOffset = 0;
    private int mChoiceMode = CHOICE_MODE_SINGLE;
    private Scroller mScroller;
    private GestureDetector mGesture;
    private final Queue<View> mRemovedViewQueue = new LinkedList<View>();
    private final HorizontalListViewDataObserver mDataObserver = new HorizontalListViewDataObserver(this);
    private View mLeftIndicatorView;
    private View mRightIndicatorView;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Reads android:choiceMode as a raw integer; null attrs keep single choice.
            mChoiceMode = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "choiceMode",
                    CHOICE_MODE_SINGLE);
        }
        initView();
        setOnTouchListener(new HorizontalListViewTouchListener(this));
    }

    /**
     * Returns the scroll state to the start and replaces the Scroller and GestureDetector, so a
     * running fling is dropped.
     */
    private synchronized void initView() {
        mLeftViewIndex = -1;
        mRightViewIndex = 0;
        mDisplayOffset = 0;
        mCurrentX = 0;
        mNextX = 0;
        mMaxX = Integer.MAX_VALUE;
        mScroller = new Scroller(getContext());
        mGesture = new GestureDetector(getContext(), new HorizontalListViewGestureListener(this));
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        mOnItemSelected = listener;
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClicked = listener;
    }

    @Override
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        mOnItemLongClicked = listener;
    }

    public void setOnCheckedChangeListener(OnSelectionChangeListener listener) {
        mOnCheckedChanged = listener;
    }

    public void setLeftIndicatorView(View view) {
        mLeftIndicatorView = view;
        updateIndicators();
    }

    public void setRightIndicatorView(View view) {
        mRightIndicatorView = view;
        updateIndicators();
    }

    HorizontalListView getHorizontalListView() {
        return this;
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // The old adapter is detached first so it no longer notifies this view.
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        reset();
    }

    /**
     * Removes all children without a layout request for each, then requests one layout, which
     * refills from position 0.
     */
    synchronized void reset() {
        initView();
        removeAllViewsInLayout();
        requestLayout();
    }

    int getChoiceMode() {
        return mChoiceMode;
    }

    /**
     * @param childIndex index of a child view
     * @return the adapter position of the child
     */
    int getItemPosition(int childIndex) {
        // Example: when mLeftViewIndex is 2, child 0 shows position 3.
        return mLeftViewIndex + 1 + childIndex;
    }

    boolean isItemChecked(int position) {
        // The check goes by the item id at the position, so the checked state follows the id when
        // the adapter reorders items.
        return mAdapter != null && position < mAdapter.getCount()
                && mCheckedItemPositionsByItemId.containsKey(Long.valueOf(mAdapter.getItemId(position)));
    }

    /**
     * Checks or unchecks the item at the given adapter position.
     */
    public void setItemChecked(int position, boolean checked) {
        if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
            return;
        }
        updateChecked(mAdapter.getItemId(position), position, checked);
    }

    /**
     * Checks or unchecks the item of the given id.
     */
    public void setItemChecked(long itemId, boolean checked) {
        // Takes the first position with this id; when none matches, the id is still stored with
        // position -1.
        int position = -1;
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                if (mAdapter.getItemId(i) == itemId) {
                    position = i;
                    break;
                }
            }
        }
        updateChecked(itemId, position, checked);
    }

    private void updateChecked(long itemId, int position, boolean checked) {
        Long id = Long.valueOf(itemId);
        boolean changed;
        if (checked) {
            if (mChoiceMode == CHOICE_MODE_SINGLE) {
                // Reports a change unless this id is already the only checked one. Example: {7}
                // and checking 7 gives no callback; checking 9 leaves {9} and calls the listener.
                changed = !(mCheckedItemPositionsByItemId.size() == 1 && mCheckedItemPositionsByItemId.containsKey(id));
                mCheckedItemPositionsByItemId.clear();
            } else {
                // Re-checking an already checked id only overwrites its stored position.
                changed = !mCheckedItemPositionsByItemId.containsKey(id);
            }
            mCheckedItemPositionsByItemId.put(id, Integer.valueOf(position));
        } else {
            changed = mCheckedItemPositionsByItemId.remove(id) != null;
        }
        // Visible children are refreshed even when nothing changed, but the listener is called
        // only on a real change.
        refreshCheckedStates();
        if (changed && mOnCheckedChanged != null) {
            mOnCheckedChanged.onSelectionChanged(this, getCheckedItemIds());
        }
    }

    long[] getCheckedItemIds() {
        // An empty map gives an empty array.
        long[] ids = new long[mCheckedItemPositionsByItemId.size()];
        int i = 0;
        for (Long id : mCheckedItemPositionsByItemId.keySet()) {
            ids[i++] = id.longValue();
        }
        return ids;
    }

    private void refreshCheckedStates() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean checked = isItemChecked(getItemPosition(i));
            child.setSelected(checked);
            // Both states are set so selectors keyed to either one show the checked item.
            child.setActivated(checked);
        }
    }

    private void addAndMeasureChild(final View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        // Children without layout params wrap their width and fill the height.
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        // Passing true avoids a new layout request while onLayout adds children. viewPos -1
        // appends at the right end and 0 inserts at the left end.
        addViewInLayout(child, viewPos, params, true);
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // When the parent does not fix the height, it comes from the first adapter item measured
        // without limits plus vertical padding, capped to an AT_MOST size. Example: a 48 px item
        // with padding 4 and 4 under AT_MOST 50 gives min(56, 50) = 50.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
            // Wraps the height of the first item.
            View child = mAdapter.getView(0, mRemovedViewQueue.poll(), this);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            // The measured view goes back into the queue so a later getView can reuse it.
            mRemovedViewQueue.offer(child);
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (mAdapter == null) {
            return;
        }

        // Rebuilds from position 0 but feeds the old offset into mNextX. dx then becomes minus
        // that offset, and fill and positioning put the items back at the same scroll spot.
        if (mDataChanged) {
            int oldCurrentX = mCurrentX;
            initView();
            removeAllViewsInLayout();
            mNextX = oldCurrentX;
            mDataChanged = false;
        }

        // While a fling or scrollTo animation runs, its current x overrides any mNextX set
        // directly.
        if (mScroller.computeScrollOffset()) {
            mNextX = mScroller.getCurrX();
        }

        // Clamping at either end also ends the animation; the upper clamp cannot trigger until
        // mMaxX is known.
        if (mNextX <= 0) {
            mNextX = 0;
            mScroller.forceFinished(true);
        }
        if (mNextX >= mMaxX) {
            mNextX = mMaxX;
            mScroller.forceFinished(true);
        }

        // Negative when moving toward later items: mCurrentX 0 and mNextX 120 give dx -120,
        // shifting every child 120 px left.
        int dx = mCurrentX - mNextX;

        // Removing first lets fillList reuse the dropped views, and positionItems needs the final
        // child list.
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);

        mCurrentX = mNextX;
        refreshCheckedStates();
        updateIndicators();

        if (!mScroller.isFinished()) {
            // Posted while the scroller is still running, because onLayout advances the scroll
            // only when it runs.
            post(new HorizontalListViewLayoutRunnable(this));
        }
    }

    private void fillList(final int dx) {
        int edge = 0;
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);

        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);
    }

    private void fillListRight(int rightEdge, final int dx) {
        // Appends while the right edge, shifted by dx, is still inside the view.
        while (rightEdge + dx < getWidth() && mRightViewIndex < mAdapter.getCount()) {
            View child = mAdapter.getView(mRightViewIndex, mRemovedViewQueue.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();

            if (mRightViewIndex == mAdapter.getCount() - 1) {
                // Example: width 300, mCurrentX 0 and five items of 100 give rightEdge 500 and
                // mMaxX 200; Math.max keeps 0 when all items fit.
                mMaxX = Math.max(0, mCurrentX + rightEdge - getWidth());
            }
            mRightViewIndex++;
        }
    }

    private void fillListLeft(int leftEdge, final int dx) {
        // Prepends while the shifted left edge is past 0 and earlier positions remain. Each width
        // moves mDisplayOffset left so existing children keep their place.
        while (leftEdge + dx > 0 && mLeftViewIndex >= 0) {
            View child = mAdapter.getView(mLeftViewIndex, mRemovedViewQueue.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            mLeftViewIndex--;
            mDisplayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(final int dx) {
        View child = getChildAt(0);
        // Drops children that end at or left of 0 after the shift. Their width is added to
        // mDisplayOffset so the next child starts at the same spot.
        while (child != null && child.getRight() + dx <= 0) {
            mDisplayOffset += child.getMeasuredWidth();
            mRemovedViewQueue.offer(child);
            removeViewInLayout(child);
            mLeftViewIndex++;
            child = getChildAt(0);
        }

        child = getChildAt(getChildCount() - 1);
        // Drops children that would start at or beyond the right border. mRightViewIndex steps
        // back so fillListRight can add them again.
        while (child != null && child.getLeft() + dx >= getWidth()) {
            mRemovedViewQueue.offer(child);
            removeViewInLayout(child);
            mRightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(final int dx) {
        if (getChildCount() > 0) {
            // Removal and filling only tested edges with dx added; here the shift is applied once
            // and children are laid end to end at top 0.
            mDisplayOffset += dx;
            int left = mDisplayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
                left += childWidth;
            }
        }
    }

    private void updateIndicators() {
        if (mLeftIndicatorView != null) {
            mLeftIndicatorView.setVisibility(mCurrentX > 0 ? View.VISIBLE : View.INVISIBLE);
        }
        if (mRightIndicatorView != null) {
            // The right indicator stays hidden until mMaxX is known and shows while mCurrentX is
            // below it.
            mRightIndicatorView.setVisibility(mCurrentX < mMaxX && mMaxX != Integer.MAX_VALUE ? View.VISIBLE
                    : View.INVISIBLE);
        }
    }

    public synchronized void scrollTo(int x) {
        // Starts from mNextX; the end x is not checked here, and onLayout clamps it to 0..mMaxX.
        mScroller.startScroll(mNextX, 0, x - mNextX, 0);
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // The detector sees every event even when a child handled it, and the two results are
        // combined with OR.
        handled |= mGesture.onTouchEvent(ev);
        return handled;
    }

    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        synchronized (HorizontalListView.this) {
            // Velocity is negated because a leftward swipe must increase the offset. The range is
            // 0..mMaxX, unbounded on the right until mMaxX is known.
            mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
        }
        requestLayout();
        return true;
    }

    boolean onDown(MotionEvent e) {
        // Stops a running fling; the offset already applied by the last layout pass stays.
        mScroller.forceFinished(true);
        return true;
    }
}
