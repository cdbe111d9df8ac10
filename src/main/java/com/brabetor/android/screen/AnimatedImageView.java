/*
 * Starts a frame animation when the view is attached to a window and stops it when detached. The
 * animation comes from the image drawable first, and from the background only when the image is
 * not an AnimationDrawable.
 */
package com.brabetor.android.screen;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView which runs its frame animation (an AnimationDrawable image or background) while it is
 * attached to a window.
 */
public class AnimatedImageView extends ImageView {

    public AnimatedImageView(Context context) {
        super(context);
    }

    public AnimatedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AnimationDrawable animation = getAnimation(getDrawable());
        if (animation == null) {
            animation = getAnimation(getBackground());
        }
        if (animation != null) {
            // Only one animation is started, even when the image and the background both animate.
            animation.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Both drawables are checked on detach, so whichever one was started is stopped.
        AnimationDrawable animation = getAnimation(getDrawable());
        if (animation != null) {
            animation.stop();
        }
        animation = getAnimation(getBackground());
        if (animation != null) {
            animation.stop();
        }
        super.onDetachedFromWindow();
    }

    private static AnimationDrawable getAnimation(Drawable drawable) {
        // A null drawable fails instanceof and gives null, the same as any drawable that is not an
        // animation.
        return drawable instanceof AnimationDrawable ? (AnimationDrawable) drawable : null;
    }
}
