/*
 * Turns gestures on a HorizontalListView into scrolling, checking and item callbacks. Down and
 * fling go back to the view's own handlers. A scroll adds the drag distance to mNextX and requests
 * a layout. A single tap or long press is hit-tested against the visible children, and the child's
 * index is mapped to an adapter position with getItemPosition before the view's listeners are
 * called.
 */
package com.brabetor.android.screen;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class HorizontalListViewGestureListener extends GestureDetector.SimpleOnGestureListener {

    final HorizontalListView listView;

    HorizontalListViewGestureListener(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return  listView.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return  listView.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        // Stops the parent from intercepting the rest of this gesture, so an enclosing scroller
        // cannot take over a horizontal drag.
        listView.getParent().requestDisallowInterceptTouchEvent(true);

        synchronized(listView){
            // distanceX is the previous x minus the current x, so dragging from 300 to 280 adds
            // 20. The cast truncates, so 2.7 adds 2.
            listView.mNextX += (int)distanceX;
        }
        listView.requestLayout();

        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        boolean handled = true;

        View itemView = null;
        int itemPos = 0;
        Rect viewRect = new Rect();

        // Finds a first child view that has been clicked.
        while (itemView == null && itemPos < listView.getChildCount()) {
            View child = listView.getChildAt(itemPos);
            viewRect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            if (viewRect.contains((int)e.getX(), (int)e.getY())) {
                itemView = child;
            } else {
                itemPos++;
            }
        }

        if (itemView != null) {
            // A tap on a disabled child still returns true, but it changes nothing and calls no
            // listener.
            if (itemView.isEnabled()) {
                int position = listView.getItemPosition(itemPos);
                // Choice modes other than 1 and 2 leave the checked state alone. The click and
                // selection listeners still fire, in that order, after any change to the checked
                // state.
                switch (listView.getChoiceMode()) {
                    case 1: // single choice
                        listView.setItemChecked(position, true);
                        break;
                    case 2: // multiple choice
                        listView.setItemChecked(position, !listView.isItemChecked(position));
                        break;
                }
                if (listView.mOnItemClicked != null) {
                    listView.mOnItemClicked.onItemClick(listView, itemView, position, listView.mAdapter.getItemId(position));
                }
                if (listView.mOnItemSelected != null) {
                    listView.mOnItemSelected.onItemSelected(listView, itemView, position, listView.mAdapter.getItemId(position));
                }
            }
        }
        else {
            handled = false;
        }

        return handled;
    }

    @Override
    public void onLongPress(MotionEvent e) {

        View itemView = null;
        int itemPos = 0;
        Rect viewRect = new Rect();

        // Finds a first child view that has been clicked.
        while (itemView == null && itemPos < listView.getChildCount()) {
            View child = listView.getChildAt(itemPos);
            viewRect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            if (viewRect.contains((int)e.getX(), (int)e.getY())) {
                itemView = child;
            } else {
                itemPos++;
            }
        }

        if (itemView != null) {
            // Unlike a tap, a long press ignores the child's enabled state and the choice mode.
            int position = listView.getItemPosition(itemPos);
            if (listView.mOnItemLongClicked != null) {
                listView.mOnItemLongClicked.onItemLongClick(listView, itemView, position, listView.mAdapter.getItemId(position));
            }
        }
    }

}
