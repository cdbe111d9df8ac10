/*
 * Click listener that calls increaseResult on its AdvancedBetView for each click, whatever view
 * was clicked.
 */
package com.brabetor.android.screen;

import android.view.View;

class IncreaseResultListener implements View.OnClickListener{

    final AdvancedBetView advancedBetView;

    IncreaseResultListener(AdvancedBetView advancedBetView) {
        this.advancedBetView = advancedBetView;
    }

    @Override
    public void onClick(View v) {
        advancedBetView.increaseResult();
    }
}
