/*
 * Animation listener that, when the slider's opening animation ends, swaps which handle of the
 * held CustomRightSlider is visible, showing the opened handle and removing the closed one from
 * layout.
 */
package com.brabetor.android.screen.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * End of the opening slide: only the opened handle shows.
 */
class OpenAnimationListener implements Animation.AnimationListener {

    final CustomRightSlider slider;

    OpenAnimationListener(CustomRightSlider slider) {
        this.slider = slider;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        slider.handleOpened.setVisibility(View.VISIBLE);
        slider.handleClosed.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
