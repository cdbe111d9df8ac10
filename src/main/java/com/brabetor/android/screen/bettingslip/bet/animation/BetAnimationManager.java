/*
 * Plays a one-shot animation of an overlay button that starts over a tapped bet button and then
 * shrinks, fades and moves away. One shared instance holds the state. initialize binds the overlay
 * container and reads the screen size, and captureButton records the tapped button's position and
 * text. play then places the overlay button at that spot and runs an animation set chosen by
 * orientation. A nested listener sets a static animating flag when the set starts and ends, and
 * hides the overlay when it finishes.
 */
package com.brabetor.android.screen.bettingslip.bet.animation;

import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.brabetor.android.R;
import com.google.common.base.Preconditions;
import com.motwin.android.log.Logger;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class BetAnimationManager {
    /**
     * Created on the first getInstance call and then kept, so views and positions stored by one
     * caller are seen by every caller.
     */
    private static BetAnimationManager instance;

    public static BetAnimationManager getInstance() {
        if (instance == null) {
            instance = new BetAnimationManager();
        }
        return instance;
    }

    /**
     * Vertical runs animateToCenter and Horizontal runs animateDownward. initialize resets it to
     * Vertical, so setOrientation must come after initialize.
     */
    public enum Orientation {Vertical, Horizontal}

    private RelativeLayout container;
    private Orientation orientation = Orientation.Vertical;
    /**
     * Screen x and y of the tapped button, written by captureButton. play reads it without a
     * check, so captureButton must run first.
     */
    private int[] buttonScreenPosition;
    private int[] containerPosition;
    private int originalWidth;
    private int originalHeight;
    private int screenHalfWidth;
    private int screenHeight;
    private Button animatedButton;
    private String buttonText;
    private AnimationSet animationSet;
    private WeakAnimationListener listener;

    // true while an animation is running
    private static AtomicBoolean animating;

    private BetAnimationManager() {
        animating = new AtomicBoolean(false);
    }

    /**
     * Shows the container only while its screen location and the button size are read, then hides
     * it and makes it non-clickable until play. The container must hold a Button with id
     * animated_button_view.
     */
    public void initialize(FragmentActivity activity, RelativeLayout animationContainer) {
        Preconditions.checkNotNull(activity, "FragmentActivity cannot be null");
        Preconditions.checkNotNull(animationContainer, "AnimationContainer cannot be null");
        this.container = animationContainer;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        container.setVisibility(View.VISIBLE);
        if (container.getVisibility() == View.VISIBLE) {
            screenHalfWidth = displaymetrics.widthPixels / 2;
            screenHeight = displaymetrics.heightPixels;
            containerPosition = new int[2];
            container.getLocationOnScreen(containerPosition);
        }
        animatedButton = (Button) container.findViewById(R.id.animated_button_view);

        originalHeight = animatedButton.getMeasuredHeight();
        originalWidth = animatedButton.getMeasuredWidth();
        animatedButton.setSelected(true);
        container.setVisibility(View.GONE);
        container.setClickable(false);

        orientation = Orientation.Vertical;
    }

    /**
     * Drops the views and screen size and detaches the listener, so a late end callback no longer
     * hides the old container. Orientation, captured position and the animating flag are kept.
     */
    public void reset() {
        container = null;
        screenHalfWidth = 0;
        screenHeight = 0;
        animatedButton = null;
        if (listener != null) {
            listener.clearView();
        }
        if (animationSet != null) {
            animationSet.setAnimationListener(null);
        }
    }

    /**
     * Needs initialize first, or the container check throws, and needs a Button, since the view is
     * cast. Nothing is shown until play.
     */
    public synchronized void captureButton(View button) {
        Preconditions.checkNotNull(button, "View cannot be null ");
        Preconditions.checkNotNull(container, "AnimationContainer cannot be null at this stage");
        Button bt = (Button) button;
        buttonScreenPosition = new int[2];
        button.getLocationOnScreen(buttonScreenPosition);
        buttonText = bt.getText().toString();
    }

    public synchronized void cancel() {
    }

    /**
     * The target top-left is (half screen width − half button width, screen height − half button
     * height). Example: a 1080×1920 screen and a 200×100 button captured at (100, 600) give target
     * (440, 1870) and a move of (340, 1270). Screen deltas work because startAnimation has already
     * placed the button at the captured screen position.
     */
    private void animateToCenter() {
        Log.i("ViewAnimation", String.format("Animated  image location on the screen x %s   y %s, Image width %s , hight %s | Original width %s, hight %s",
                buttonScreenPosition[0], buttonScreenPosition[1], animatedButton.getMeasuredWidth(), animatedButton.getMeasuredHeight(),
                originalWidth, originalHeight));
        int targetPositionX = screenHalfWidth - originalWidth / 2;
        int targetPositionY = screenHeight - originalHeight / 2;

        TranslateAnimation translateAnimation = new TranslateAnimation(0, targetPositionX - buttonScreenPosition[0], 0, targetPositionY - buttonScreenPosition[1]);
        translateAnimation.setDuration(1000);
        translateAnimation.setFillAfter(false);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.4f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillAfter(false);

        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1.0f, 0.8f,
                1.0f, 0.8f
        );
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillAfter(false);

        if (animationSet != null) {
            animationSet.setAnimationListener(null);
        }
        // All three parts last 1000 ms, start after a 100 ms offset and share one interpolator.
        // With fill off, the button ends in its laid-out state.
        animationSet = new AnimationSet(true);
        animationSet.setFillAfter(false);
        animationSet.setFillEnabled(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setStartOffset(100);
        // Clearing the old listener's reference lets a late callback from it update the flag but
        // leave the container alone.
        if (listener != null) {
            listener.clearView();
        }
        listener = new WeakAnimationListener(container);
        animationSet.setAnimationListener(listener);
    }

    /**
     * The target top-left is the left edge at half the screen height, whatever the button size.
     * Example: screen height 1920 and a button at (300, 400) give a move of (−300, 560).
     */
    private void animateDownward() {
        Log.i("ViewAnimation", String.format("Animated  image location on the screen x %s   y %s, Image width %s , hight %s | Original width %s, hight %s",
               buttonScreenPosition[0], buttonScreenPosition[1], animatedButton.getMeasuredWidth(), animatedButton.getMeasuredHeight(),
               originalWidth, originalHeight));


        int targetPositionX = 0;
        int targetPositionY = screenHeight / 2;

        TranslateAnimation translateAnimation = new TranslateAnimation(0, targetPositionX - buttonScreenPosition[0], 0, targetPositionY - buttonScreenPosition[1]);
        translateAnimation.setDuration(1000);
        translateAnimation.setFillAfter(false);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.4f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillAfter(false);

        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1.0f, 0.8f,
                1.0f, 0.8f
        );
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillAfter(false);

        animationSet = new AnimationSet(true);
        animationSet.setFillAfter(false);
        animationSet.setFillEnabled(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setStartOffset(100);
        if (listener != null) {
            listener.clearView();
        }
        listener = new WeakAnimationListener(container);
        animationSet.setAnimationListener(listener);
    }

    private void startAnimation() {
        if (animatedButton != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) animatedButton.getLayoutParams();
            container.setVisibility(View.VISIBLE);
            originalHeight = animatedButton.getMeasuredHeight();
            originalWidth = animatedButton.getMeasuredWidth();
            // Margins are the button's screen position minus the container's, which puts the
            // overlay button over the tapped one. Example: button (100, 600) and container (0, 75)
            // give left 100 and top 525.
            layoutParams.topMargin = buttonScreenPosition[1] - containerPosition[1];
            layoutParams.leftMargin = buttonScreenPosition[0] - containerPosition[0];
            animatedButton.setLayoutParams(layoutParams);
            animatedButton.setText(buttonText);

            runOrientedAnimation();
            animatedButton.startAnimation(animationSet);

        } else {
            // Before initialize or after reset the button is null, so play only logs.
            Logger.e("Animator", "Could not play animation, view is null !");

        }
    }

    private void runOrientedAnimation() {
        switch (orientation) {
            case Vertical:
                animateToCenter();
                break;
            case Horizontal:
                animateDownward();
                break;
            default:
        }
    }

    /**
     * Only the flag decides whether a run starts; the later check just logs.
     */
    public synchronized void play() {
        if (!animating.get()) {
            startAnimation();
        }
        if (animatedButton != null && container != null && animationSet != null) {
            Logger.d("BetAnimationManager", "trying to play animation");
        }
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }


    /**
     * Static and holding the container weakly, so the set that keeps this listener keeps neither
     * the manager nor the view alive.
     */
    private static class WeakAnimationListener implements Animation.AnimationListener {
        private final WeakReference<ViewGroup> viewRef;

        public WeakAnimationListener(ViewGroup view) {
            viewRef = new WeakReference<ViewGroup>(view);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            animating.set(false);
            if (viewRef.get() != null) {
                ViewGroup v = viewRef.get();
                v.setVisibility(View.GONE);
                v.setClickable(false);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {
            animating.set(true);
            if (viewRef.get() != null) {
                ViewGroup v = viewRef.get();
                v.setClickable(true);
            }
        }

        /**
         * After this, both callbacks still set the flag but skip their view changes.
         */
        public void clearView() {
            if (viewRef != null && viewRef.get() != null) {
                viewRef.clear();
            }
        }
    }
}
