package com.brabetor.android.screen.calendar.fragments;

import android.view.ViewTreeObserver;

import com.brabetor.android.screen.calendar.CalendarFilterState;

class CalandarByDateLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CalandarByDate owner;

    CalandarByDateLayoutListener(final CalandarByDate owner) {
        this.owner = owner;
    }

    /**
     * Runs on every layout pass and reapplies the stored sport filter to the date header, so
     * scrollToPosition is called repeatedly.
     */
    @Override
    public void onGlobalLayout() {
        owner.dateAdapter.scrollToPosition(CalendarFilterState.getInstance().getSportFilter());

    }
}
