/*
 * Each message it receives starts a new DelayEnableTask thread, so the one-second wait never
 * blocks the handler's looper.
 */
package com.brabetor.android.authentication.screen.cgulasttransactions;

import android.os.Handler;
import android.os.Message;

class DelayHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        new Thread(new DelayEnableTask(this)).start();
    }
}
