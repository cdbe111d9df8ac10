/*
 * On each global layout pass, asks the by-sport screen's header adapter to scroll to its selected
 * entry again.
 */
package com.brabetor.android.screen.calendar.fragments;

import android.view.ViewTreeObserver;

class CalandarBySportLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CalandarBySport owner;

    CalandarBySportLayoutListener(final CalandarBySport owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        owner.headerAdapter.scrollToSelected();
    }
}
