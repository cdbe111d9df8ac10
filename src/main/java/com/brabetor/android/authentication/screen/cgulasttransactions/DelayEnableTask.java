/*
 * Runs on its own thread, waits about one second, then sets the activity's static delayElapsed
 * flag so the next error toast may show.
 */
package com.brabetor.android.authentication.screen.cgulasttransactions;

class DelayEnableTask implements Runnable {
    final DelayHandler handler;
    DelayEnableTask(DelayHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000);
        } catch (Exception ignore) {
        }

        CguAndLastTransactionsActivity.delayElapsed = true;
    }
}
