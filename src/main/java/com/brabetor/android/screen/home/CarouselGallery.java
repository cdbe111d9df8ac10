package com.brabetor.android.screen.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * A {@link Gallery} which limits the horizontal fling velocity.
 */
public class CarouselGallery extends Gallery {

    /**
     * Constructor of gallery
     *
     * @param context context on which a gallery is attached
     */
    public CarouselGallery(Context context) {
        super(context);
    }

    /**
     * Constructor of gallery
     *
     * @param context context on which a gallery is attached
     * @param attrs   attribute given in xml
     */
    public CarouselGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor of gallery
     *
     * @param context  context on which a gallery is attached
     * @param attrs    attribute given in xml
     * @param defStyle default style
     */
    public CarouselGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Call to super class, but if the velocity is above allowed limit, this will be modified to sane value.<br/>
     * The threshold is 215% of the gallery width.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        // limit the horizontal velocity in both directions
        if (velocityX > getWidth() * 2.15f) {
            // The cap is 2.15 times the width in both directions, and velocityY is untouched.
            // Example: with a 480 px width the cap is 1032, so 3000 becomes 1032 and -3000 becomes
            // -1032.
            velocityX = ((float) getWidth()) * 2.15f;
        } else if (velocityX < -getWidth() * 2.15f) {
            velocityX = -((float) getWidth() * 2.15f);
        }

        return super.onFling(e1, e2, velocityX, velocityY);
    }

    /**
     * Call onFling for original {@link android.widget.Gallery}.
     *
     * @param e1        start ponit of fling
     * @param e2        end point of fling
     * @param velocityX velocity over x direction
     * @param velocityY velocty over y direction
     * @return result of the original {@link android.widget.Gallery} onFling
     */
    public boolean onFlingUnclamped(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // This skips the clamp and passes the raw velocities straight to Gallery.onFling.
        return super.onFling(e1, e2, velocityX, velocityY);
    }
}
