/*
 * Deferred check that plays or cancels the shared badge animation;
 * BettingSlipController.playAnimation posts it to run 200 ms later.
 */
package com.brabetor.android.screen.bettingslip;

import com.brabetor.android.screen.bettingslip.bet.animation.BetAnimationManager;

class BadgeAnimationTask implements Runnable {
    final BettingSlipController controller;

    BadgeAnimationTask(BettingSlipController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // The conditions are read again at run time, since the panel may have opened or the bets
        // changed during the delay; a null compatibility mode cancels here instead of throwing.
        if (this.controller.slidingPanel == null || this.controller.slidingPanel.isOpen() || this.controller.forceOpen || this.controller.compatibilityMode == null || !this.controller.compatibilityMode.booleanValue() || this.controller.lastBetCount <= 1) {
            BetAnimationManager.getInstance().cancel();
        } else {
            BetAnimationManager.getInstance().play();
        }
    }
}
