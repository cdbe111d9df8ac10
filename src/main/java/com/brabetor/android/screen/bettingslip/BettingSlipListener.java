/*
 * Callbacks that BettingSlipController receives after registering itself with SelectionManager.
 */
package com.brabetor.android.screen.bettingslip;

public interface BettingSlipListener {
    void refresh();

    void updateBetCount(int i);

    void playAnimation();

    void onDismiss();
}
