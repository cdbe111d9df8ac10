package com.brabetor.android.authentication.screen;

/**
 * Sets the warning flag of the missing data screen after 1 sec.
 * 
 */
class DelayedMissingDataRunnable implements Runnable {

    /** Delayed MissingData handler. */
    final DelayedMissingDataHandler handler;

    /**
     * Default constructor.
     */
    DelayedMissingDataRunnable(DelayedMissingDataHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {

        try {
            // 1000 ms, i.e. 1 s. If the sleep is interrupted, the flag is set at once.
            Thread.sleep(1000);
        } catch (Exception e) {

        }
        MissingDataActivity.visible = true;
    }
}
