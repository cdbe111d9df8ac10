package com.brabetor.android.screen.calendar.ui;

import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.google.common.base.Preconditions;

/**
 * This class help animation on layout, also on API levels below 11
 */
public class AnimationHelper {

    /**
     * Apply an alpha animation on a view
     *
     * @param view  view on which an alpha animation is being applied
     * @param begin starting alpha, used only below API 11
     * @param alpha Value of alpha
     */
    public static void applyAlphaAnimation(View view, float begin, float alpha) {

        Preconditions.checkNotNull(view, "View cannot be null");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // set the alpha directly
            view.setAlpha(alpha);
        } else {
            // Below API 11 a View has no setAlpha, so a zero-length animation kept after it ends
            // holds the view at the target alpha.
            AlphaAnimation animation = new AlphaAnimation(begin, alpha);
            animation.setDuration(0);
            animation.setFillAfter(true);
            view.startAnimation(animation);
        }
    }
}
