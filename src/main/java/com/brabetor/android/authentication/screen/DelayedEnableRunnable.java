package com.brabetor.android.authentication.screen;

/**
 * Sets the terms warning flag of the migration screen after 1 sec.
 * 
 */
class DelayedEnableRunnable implements Runnable {

    /** Delayed redirect handler. */
    final DelayedRedirectHandler handler;

    /**
     * Default constructor.
     * 
     * @param handler DelayedRedirectHandler
     */
    DelayedEnableRunnable(DelayedRedirectHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {

        try {
            // 1000 ms, i.e. 1 s. If the sleep is interrupted, the flag is set at once.
            Thread.sleep(1000);
        } catch (Exception e) {

        }
        MigrationTermAndConditionActivity.visible = true;

    }
}
