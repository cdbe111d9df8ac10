/*
 * Runnable whose only work is to call requestLayout on the HorizontalListView it was built with.
 */
package com.brabetor.android.screen;

class HorizontalListViewLayoutRunnable implements Runnable {

    final HorizontalListView listView;

    HorizontalListViewLayoutRunnable(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.requestLayout();
    }
}
