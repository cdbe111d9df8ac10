/*
 * Click listener that calls decreaseResult on the AdvancedBetView given at construction for every
 * click, whatever view was clicked.
 */
package com.brabetor.android.screen;

import android.view.View;

class DecreaseResultListener implements View.OnClickListener {

    final AdvancedBetView advancedBetView;

    DecreaseResultListener(AdvancedBetView advancedBetView) {
        this.advancedBetView = advancedBetView;
    }

    @Override
    public void onClick(View v) {
        advancedBetView.decreaseResult();
    }
}
