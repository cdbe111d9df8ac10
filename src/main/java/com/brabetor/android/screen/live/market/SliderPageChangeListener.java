/*
 * Stores the page picked in the slider pager into its adapter, so getView can reopen the indicator
 * on that page.
 */
package com.brabetor.android.screen.live.market;

import android.support.v4.view.ViewPager;

class SliderPageChangeListener implements ViewPager.OnPageChangeListener {
    final LiveSliderSelectionCursorAdapter adapter;

    SliderPageChangeListener(LiveSliderSelectionCursorAdapter self) {
        adapter = self;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only page selection is tracked; scroll callbacks are ignored.
        adapter.currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
