/*
 * Swaps a prepared cursor into the activity behind the given handler, doing so on whichever thread
 * runs this runnable.
 */
package com.brabetor.android.screen.live;

import android.database.Cursor;

class CursorUpdateRunnable implements Runnable {

    final LiveActivity.CursorUpdateHandler handler;

    private final Cursor cursor;

    CursorUpdateRunnable(LiveActivity.CursorUpdateHandler handler, Cursor cursor) {
        this.handler = handler;
        this.cursor = cursor;
    }

    @Override
    public void run() {
        handler.activity.changeCursor(cursor);
    }
}
