/*
 * Reacts to sliding-up panel events for the controller. Any drag marks deferredOpen; opening runs
 * runDeferredOpen to schedule the auto-close, routes slider actions to the controller, tells the
 * SliderListener and makes handler_paint the drag handle; closing clears the slider action
 * listener, cancels the auto-close, restores the image as drag handle and tells the
 * SliderListener.
 */
package com.brabetor.android.screen.bettingslip;

import android.view.View;

import com.brabetor.android.R;
import com.brabetor.android.screen.ui.SlidingUpPanelLayout;
import com.motwin.android.log.Logger;

class PanelSlideHandler implements SlidingUpPanelLayout.PanelSlideListener {
    final BettingSlipController controller;
    private final SlidingUpPanelLayout panel;

    PanelSlideHandler(BettingSlipController controller, SlidingUpPanelLayout slidingUpPanelLayout) {
        this.controller = controller;
        this.panel = slidingUpPanelLayout;
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        // Set on every drag step, so a panel opened by hand also gets the delayed auto-close when
        // onPanelOpened runs.
        this.controller.deferredOpen = true;
    }

    @Override
    public void onPanelOpened(View panel) {
        Logger.i(BettingSlipController.TAG, "slider update: onDrawerOpened");
        this.controller.runDeferredOpen();
        this.controller.advancedContent.setSliderActionListener(this.controller);
        if (this.controller.sliderListener != null) {
            this.controller.sliderListener.onOpenSlider();
        }
        // While open the whole handler_paint area drags the panel; once closed, only the image
        // view does.
        this.panel.setDragView(this.controller.handlerPaint);
    }

    @Override
    public void onPanelClosed(View panel) {
        this.controller.advancedContent.clearSliderActionListener();
        this.controller.cancelCloseTask();
        panel = this.controller.dummyHandle.findViewById(R.id.betting_slip_image_view);
        this.panel.setDragView(panel);
        if (this.controller.sliderListener != null) {
            this.controller.sliderListener.onCloseSlider();
        }
    }

    @Override
    public void onPanelAnchored(View panel) {
    }
}
