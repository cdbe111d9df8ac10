package com.brabetor.android.screen.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * End of the closing slide: the list is hidden and only the closed handle shows.
 */
class CloseAnimationListener implements Animation.AnimationListener {

    final CustomRightSlider slider;

    CloseAnimationListener(CustomRightSlider slider) {
        this.slider = slider;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        slider.mExpandableListView.setVisibility(View.INVISIBLE);
        slider.handleOpened.setVisibility(View.GONE);
        slider.handleClosed.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
