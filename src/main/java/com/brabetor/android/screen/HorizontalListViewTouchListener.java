/*
 * Touch listener whose onTouch always returns false, so it consumes no event and every touch goes
 * on to the view's own handling.
 */
package com.brabetor.android.screen;

import android.view.MotionEvent;
import android.view.View;

class HorizontalListViewTouchListener implements View.OnTouchListener {

    final HorizontalListView listView;

    HorizontalListViewTouchListener(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
