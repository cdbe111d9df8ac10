package com.brabetor.android.authentication.screen;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that sets the missing data warning flag one second after a message.
 *
 */
class DelayedMissingDataHandler extends Handler {
    /**
     * Starts a thread that sets the warning flag after a delay.
     */
    @Override
    public void handleMessage(Message msg) {
        // Each message starts its own thread, so the one second sleep never blocks the handler's
        // thread.
        new Thread(new DelayedMissingDataRunnable(this)).start();

    }
}
