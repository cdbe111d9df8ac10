/*
 * Notified when the slip list is touched; the controller then cancels its pending auto-close.
 */
package com.brabetor.android.screen.bettingslip;

public interface ListTouchListener {
    void onListTouch();
}
