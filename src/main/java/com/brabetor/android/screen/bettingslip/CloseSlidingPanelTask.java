/*
 * Closes the controller's panel; the controller posts it with a 5000 ms delay and removes it to
 * cancel.
 */
package com.brabetor.android.screen.bettingslip;

class CloseSlidingPanelTask implements Runnable {
    final BettingSlipController controller;

    CloseSlidingPanelTask(BettingSlipController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.closeSlidingPanel();
    }
}
