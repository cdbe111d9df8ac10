/*
 * One-shot layout listener that gives the collapsed sliding-up panel the measured height of the
 * controller's handler_paint view. Registered in bindSlidingPanel, it runs on the next global
 * layout pass, sets the panel height only when it differs, and then unregisters itself so later
 * layouts leave the height alone.
 */
package com.brabetor.android.screen.bettingslip;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;

import com.brabetor.android.screen.ui.SlidingUpPanelLayout;

class PanelHeightSyncListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BettingSlipController controller;
    private final SlidingUpPanelLayout panel;

    PanelHeightSyncListener(BettingSlipController controller, SlidingUpPanelLayout slidingUpPanelLayout) {
        this.controller = controller;
        this.panel = slidingUpPanelLayout;
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onGlobalLayout() {
        // handlerPaint is assigned in bindSlidingPanel before this listener is registered.
        int measuredHeight = this.controller.handlerPaint.getMeasuredHeight();
        if (this.panel.getPanelHeight() != measuredHeight) {
            this.panel.setPanelHeight(measuredHeight);
        }
        ViewTreeObserver vto = this.panel.getViewTreeObserver();
        if (vto.isAlive()) {
            // Below API 16 only the older removeGlobalOnLayoutListener name exists; isAlive is
            // checked first because a dead observer throws when changed.
            if (Build.VERSION.SDK_INT < 16) {
                vto.removeGlobalOnLayoutListener(this);
            } else {
                vto.removeOnGlobalLayoutListener(this);
            }
        }
    }
}
