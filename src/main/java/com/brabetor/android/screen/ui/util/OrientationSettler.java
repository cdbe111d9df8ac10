/*
 * Completes a settled rotation by copying the tracker's pendingOrientation into
 * currentOrientation, so later sensor readings are snapped against the new quadrant.
 */
package com.brabetor.android.screen.ui.util;

class OrientationSettler implements OrientationTracker.OrientationSettleListener {

    final OrientationTracker tracker;

    OrientationSettler(OrientationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onSettle() {

        tracker.currentOrientation = tracker.pendingOrientation;
    }
}
