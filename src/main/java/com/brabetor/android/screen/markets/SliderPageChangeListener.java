/*
 * Keeps a slider adapter's currentPage in step with its pager: only page selection is handled, by
 * storing the selected position; scroll and scroll-state events are ignored.
 */
package com.brabetor.android.screen.markets;

import android.support.v4.view.ViewPager;

class SliderPageChangeListener implements ViewPager.OnPageChangeListener {
    final SliderSelectionCursorAdapter adapter;

    SliderPageChangeListener(SliderSelectionCursorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // update the current page index
        adapter.currentPage = position;

    }
}
