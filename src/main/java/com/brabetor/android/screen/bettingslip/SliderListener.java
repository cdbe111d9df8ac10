/*
 * Told when the sliding-up panel finishes opening or closing, through PanelSlideHandler.
 */
package com.brabetor.android.screen.bettingslip;

public interface SliderListener {
    void onCloseSlider();

    void onOpenSlider();
}
