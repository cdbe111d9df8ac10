package com.brabetor.android.authentication.screen;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that lets the terms warning be shown again one second after a message.
 *
 */
class DelayedRedirectHandler extends Handler {
    /**
     * Starts a thread that sets the warning flag after a delay.
     */
    @Override
    public void handleMessage(Message msg) {
        // Each message starts its own thread, so the one second sleep never blocks the handler's
        // thread.
        new Thread(new DelayedEnableRunnable(this)).start();

    }
}
