/*
 * Panel that the controller opens, closes and queries; the controller calls open and close only
 * after checking isOpen.
 */
package com.brabetor.android.screen.bettingslip;

public interface SlidingPanel {
    void open();

    void close();

    boolean isOpen();
}
