package com.brabetor.android.screen.ui.util;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

import java.lang.ref.WeakReference;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The orientation tracker is intended to intercept sequence of screen
 * rotation events before their lead to actual screen orientation changing
 * As eaxample 0 -> 90 -> 270 -> 0
 *
 */
public class OrientationTracker extends OrientationEventListener {

    /**
     * A quadrant is reported only after it has held for 500 ms; going back to the current quadrant
     * first cancels it, so 0 -> 90 -> 0 reports nothing.
     */
    private ScreenOrientationListener listener;

    private OrientationNotifier notifier;
    private OrientationSettleListener settleListener;

    private ScheduledFuture<?> pendingTask;
    private final ScheduledExecutorService executor;

    /**
     * Package-private so OrientationSettler can write them. UNKNOWN at start makes the first
     * reading snap without the 50 degree hysteresis.
     */
    int currentOrientation = ORIENTATION_UNKNOWN;
    int pendingOrientation = ORIENTATION_UNKNOWN;

    public OrientationTracker(Context context) {
        super(context, SensorManager.SENSOR_DELAY_NORMAL);
        // Single thread: notifications and onSettle run on it, not on the main thread.
        ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(1);
        // The worker ends once idle, so a discarded tracker leaves no thread behind.
        pool.setKeepAliveTime(1, TimeUnit.SECONDS);
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
        settleListener = new OrientationSettler(this);
    }

    @Override
    public void onOrientationChanged(int orientation) {

        // Readings while the device lies flat are ignored and leave state untouched.
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }

        int quadrant = snapOrientation(orientation, currentOrientation);

        // A repeated pending quadrant keeps its timer; a different one restarts the 500 ms wait.
        if ((currentOrientation != quadrant) && (quadrant != pendingOrientation)) {

            if (pendingTask != null) {
                pendingTask.cancel(true);
            }

            notifier = new OrientationNotifier(listener, quadrant, settleListener);
            pendingTask = executor.schedule(notifier, 500, TimeUnit.MILLISECONDS);
            pendingOrientation = quadrant;
        }
        else if (currentOrientation == quadrant) {
            if (pendingTask != null) {
                pendingTask.cancel(true);
            }
            pendingOrientation = quadrant;
        }
    }

    /**
     * Degree of orientation around devision of rotation cycle by 90
     * (0,90,180,270)
     *
     * @param newOrientation the new orientation
     * @param roundedOrientation the curent orientation
     * @return the rounded orientation according to new orientation
     */
    private int snapOrientation(int newOrientation, int roundedOrientation) {

        boolean roundOrientationCondition = false;
        if (roundedOrientation != ORIENTATION_UNKNOWN) {

            int dist = Math.abs(newOrientation - roundedOrientation);

            // Account for the 0/360 overlap, round orientation will sometimes
            // be less than 45 or more than 315.
            dist = Math.min(dist, 360 - dist);

            // Avoid small oscillations around the 45 degree mark, only update
            // the orientation when it changed by at least 50 since last recorded.
            roundOrientationCondition = (dist < 50);
        }

        // Current 0: reading 40 (dist 40) stays 0, reading 50 gives 95/90*90 = 90. Reading 320
        // with no current gives 365/90*90 % 360 = 0.
        return roundOrientationCondition ? roundedOrientation : (((newOrientation + 45) / 90 * 90) % 360);
    }

    public void setOrientationListener(ScreenOrientationListener listener) {

        this.listener = listener;
    }

    public void clearOrientationListener() {

        this.listener = null;
    }


    /**
     * Notifiers created afterwards carry no settle listener, so currentOrientation no longer
     * advances.
     */
    public void clearSettleListener() {

        this.settleListener = null;
    }

    private static class OrientationNotifier implements Runnable {

        // Weak reference in order to avoid target leakage and be released
        // despite non clearing schedule task
        private final WeakReference<ScreenOrientationListener> listenerRef;
        private final WeakReference<OrientationSettleListener> settleRef;

        private final int orientation;

        public OrientationNotifier(ScreenOrientationListener listener, int quadrant,
                OrientationSettleListener settleListener) {

            listenerRef = new WeakReference<ScreenOrientationListener>(listener);
            settleRef = new WeakReference<OrientationSettleListener>(settleListener);
            this.orientation = quadrant;
        }

        public void run() {
            if ((listenerRef != null) && (listenerRef.get() != null)) {
                listenerRef.get().onScreenOrientationChanged(orientation);
            }
            if ((settleRef != null) && (settleRef.get() != null)) {
                settleRef.get().onSettle();
            }
        }
    }

    public static interface ScreenOrientationListener {

        /**
         * Called when the screen has turned
         * @param orientation the orientation the screen has turned to
         */
        void onScreenOrientationChanged(int orientation);
    }

    interface OrientationSettleListener {
        /**
         * Called when the screen has try to turned to and return to older
         * position
         */
        void onSettle();
    }
}
