/*
 * Keeps the betting-slip panel, either a sliding-up layout or a drawer, in step with the selection
 * count held by SelectionManager: it redraws the count badge, decides when a selection change
 * opens the panel, and once the panel opens posts a task that closes it 5000 ms later unless the
 * list is touched. onResume registers it as listener and resyncs its state, onPause unregisters
 * and cancels the pending close, and release drops its references. Its package-visible fields are
 * read and written by PanelSlideHandler, PanelHeightSyncListener, BadgeAnimationTask and
 * CloseSlidingPanelTask.
 */
package com.brabetor.android.screen.bettingslip;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.screen.base.ScreenNavigator;
import com.brabetor.android.screen.bettingslip.advanced.AdvancedBettingSlipContent;
import com.brabetor.android.screen.bettingslip.advanced.RefreshCallback;
import com.brabetor.android.screen.ui.CustomDrawerLayout;
import com.brabetor.android.screen.ui.SlidingUpPanelLayout;
import com.google.common.base.Preconditions;
import com.motwin.android.log.Logger;

public class BettingSlipController implements View.OnClickListener, RefreshCallback, BettingSlipListener, ListTouchListener {
    /**
     * Delay in milliseconds before the posted close task runs.
     */
    private static final Integer animationDelay = Integer.valueOf(5000);
    static final String TAG;
    private ViewGroup container;
    /**
     * Set when tryOpenBetting holds an open back and on every panel drag; runDeferredOpen
     * schedules the auto-close only while it is true.
     */
    boolean deferredOpen;
    private final Runnable closeTask;
    SlidingPanel slidingPanel;
    private ScreenNavigator screen;
    /**
     * Count seen at the last refresh; refresh compares against it so that only a change, e.g. from
     * 1 to 2, triggers an open attempt.
     */
    int lastBetCount;
    View dummyHandle;
    AdvancedBettingSlipContent advancedContent;
    boolean forceOpen;
    private boolean firstBet;
    private SelectionManager bettingState;
    /**
     * Null while the slip is empty or before onResume, false when SelectionManager reports
     * incompatibility, which makes the next refresh open the panel and flip it to true, and true
     * otherwise.
     */
    Boolean compatibilityMode;
    View handlerPaint;
    private ViewGroup badgeHost;
    SliderListener sliderListener;

    static {
        TAG = BettingSlipController.class.getSimpleName();
    }

    public BettingSlipController(SlidingPanel slidingPanel, ScreenNavigator context) {
        // Created first so that scheduleCloseTask posts, and onPause and cancelCloseTask remove,
        // one and the same instance.
        this.closeTask = new CloseSlidingPanelTask(this);
        Preconditions.checkNotNull(slidingPanel, "aSlidingUpPanelLayout cannot be null at this stage");
        this.screen = Preconditions.checkNotNull(context, "Context cannot be null at this stage");
        this.slidingPanel = slidingPanel;
        this.lastBetCount = getBetCount();
        // Any SlidingPanel that is not a SlidingUpPanelLayout is cast to CustomDrawerLayout. In
        // the drawer case the badge waits for attachBadgeHost, because updateBadge then looks up
        // its view in badgeHost.
        if (slidingPanel instanceof SlidingUpPanelLayout) {
            bindSlidingPanel((SlidingUpPanelLayout) slidingPanel);
            updateBadge(getBetCount());
        } else {
            bindDrawer((CustomDrawerLayout) slidingPanel);
        }
        // Built after binding because it needs the container found there.
        this.advancedContent = new AdvancedBettingSlipContent(this.container, context);
        this.firstBet = true;
        this.bettingState = SelectionManager.getInstance();
    }

    private void bindDrawer(CustomDrawerLayout drawerLayout) {
        this.container = (ViewGroup) drawerLayout.findViewById(R.id.root_betting_slip_container);
    }

    private void bindSlidingPanel(SlidingUpPanelLayout slidingUpPanelLayout) {
        // The slip container sits inside the dummy handle; its image view is the first drag
        // handle, and handler_paint later gives the panel its collapsed height.
        this.dummyHandle = slidingUpPanelLayout.findViewById(R.id.dymmy_floting_handle);
        this.container = (ViewGroup) this.dummyHandle.findViewById(R.id.root_betting_slip_container);
        Preconditions.checkNotNull(this.container, "slidingDrawerContent cannot be null at this stage");
        this.handlerPaint = this.dummyHandle.findViewById(R.id.handler_paint);
        slidingUpPanelLayout.setDragView(this.dummyHandle.findViewById(R.id.betting_slip_image_view));
        slidingUpPanelLayout.getViewTreeObserver().addOnGlobalLayoutListener(new PanelHeightSyncListener(this, slidingUpPanelLayout));
        slidingUpPanelLayout.setPanelSlideListener(new PanelSlideHandler(this, slidingUpPanelLayout));
    }

    public void reloadContent() {
        Preconditions.checkNotNull(this.advancedContent, "advancedBettingSlipContent must not be null at this stage");
        this.advancedContent.refreshAllViews();
    }

    /**
     * Resets firstBet and lastBetCount from the current selection, so changes made while paused do
     * not count as new ones at the next refresh.
     */
    public void onResume() {
        Preconditions.checkNotNull(this.advancedContent, "advancedBettingSlipContent must not be null at this stage");
        this.bettingState.addListener(this);
        this.compatibilityMode = Boolean.valueOf(isCompatibility());
        this.firstBet = hasNoSelection();
        this.lastBetCount = getBetCount();
        updateBadge(getBetCount());
        this.advancedContent.startContentManager();
        this.advancedContent.setContentListener(this);
    }

    public void onPause() {
        this.bettingState.removeListener(this);
        Preconditions.checkNotNull(this.advancedContent, "advancedBettingSlipContent must not be null at this stage");
        // Removes a pending auto-close so it cannot fire after pause.
        if (!(this.container == null || this.closeTask == null)) {
            this.container.removeCallbacks(this.closeTask);
        }
        this.advancedContent.stopContentManager();
        this.advancedContent.setContentListener(null);
    }

    /**
     * Returns false only when the open is deferred. Example: the first selection (count 1,
     * firstBet true) opens at once and clears firstBet; a later change with compatibility null or
     * true opens only if forceOpen, else only sets deferredOpen; compatibility false opens and
     * flips the flag to true so refresh does not reopen on every call.
     */
    private boolean tryOpenBetting() {
        boolean z = true;
        Logger.i(TAG, "simpleOpenFloatingBet hasOneSelection %s isFirstBet %s  && isCompatibility %s ", new Object[]{Boolean.valueOf(hasSingleSelection()), Boolean.valueOf(this.firstBet), this.compatibilityMode});
        if (hasSingleSelection() && this.firstBet) {
            openSlidingPanel();
            this.firstBet = false;
            this.deferredOpen = false;
            Logger.d(TAG, "OpenBettingSlip for firstBet");
        } else if (this.compatibilityMode == null || this.compatibilityMode.booleanValue()) {
            if (this.forceOpen) {
                openSlidingPanel();
            } else {
                this.deferredOpen = true;
                z = false;
            }
        } else {
            Logger.d(TAG, "OpenBettingSlip for compatibility false");
            openSlidingPanel();
            this.compatibilityMode = Boolean.valueOf(true);
            this.deferredOpen = false;
        }
        return z;
    }

    /**
     * Called from PanelSlideHandler.onPanelOpened; it leaves deferredOpen set.
     */
    final void runDeferredOpen() {
        if (this.deferredOpen) {
            scheduleCloseTask();
        }
    }

    /**
     * Open and close both check isOpen first, so repeated calls change nothing.
     */
    private void openSlidingPanel() {
        Preconditions.checkNotNull(this.slidingPanel, "slidingUpPanelLayout cannot be null at this stage.");
        if (!this.slidingPanel.isOpen()) {
            this.slidingPanel.open();
        }
    }

    public void closeSlidingPanel() {
        Preconditions.checkNotNull(this.slidingPanel, "slidingUpPanelLayout cannot be null at this stage.");
        if (this.slidingPanel.isOpen()) {
            this.slidingPanel.close();
        }
        Logger.i(TAG, "closeSlideBetting");
    }

    public boolean isPanelOpen() {
        return this.slidingPanel.isOpen();
    }

    private int getBetCount() {
        return SelectionManager.getInstance().getSelectionCount();
    }

    private boolean hasSingleSelection() {
        return getBetCount() == 1;
    }

    private boolean hasNoSelection() {
        return getBetCount() == 0;
    }

    private boolean isCompatibility() {
        return SelectionManager.getInstance().isCompatible();
    }

    /**
     * With no container nothing is posted, and the panel then stays open.
     */
    private void scheduleCloseTask() {
        if (this.container != null) {
            this.container.postDelayed(this.closeTask, (long) animationDelay.intValue());
        }
    }

    final void cancelCloseTask() {
        if (this.container != null) {
            this.container.removeCallbacks(this.closeTask);
        }
    }

    /**
     * The badge lives in the sliding-up layout itself, or in badgeHost for a drawer. A count of 0
     * hides it with GONE (8); any other count, e.g. 3, shows the text "3" and sets it VISIBLE (0).
     */
    private void updateBadge(int aBetNumber) {
        ViewGroup bettingView = this.slidingPanel instanceof SlidingUpPanelLayout ? (ViewGroup) this.slidingPanel : this.badgeHost;
        TextView tv = (TextView) bettingView.findViewById(R.id.badge_bet_number);
        Preconditions.checkNotNull(tv, "Illegal state cannot find badgeView");
        Preconditions.checkNotNull(Integer.valueOf(aBetNumber), "aBetNumber cannot be null at this stage");
        if (aBetNumber == 0) {
            tv.setVisibility(8);
            return;
        }
        tv.setText(String.format("%s", new Object[]{Integer.valueOf(aBetNumber)}));
        tv.setVisibility(0);
    }

    /**
     * Runs on each selection change. Trace: going from 0 to 1 bet with firstBet true updates the
     * badge, finds the count differs from lastBetCount and opens the panel; an unchanged count
     * still calls tryOpenBetting when compatibility is false; emptying the slip resets firstBet
     * and compatibility so the next first bet opens again. lastBetCount is stored last so the
     * comparison uses the previous count.
     */
    @Override
    public void refresh() {
        int betCount = getBetCount();
        updateBadge(betCount);
        this.compatibilityMode = Boolean.valueOf(isCompatibility());
        Logger.i(TAG, "isCompatibility %s", new Object[]{this.compatibilityMode});
        if (hasNoSelection()) {
            this.firstBet = true;
            this.compatibilityMode = null;
        }
        Logger.i(TAG, "simpleOpenFloatingBet hasOneSelection %s isFirstBet %s  && isCompatibility %s ", new Object[]{Boolean.valueOf(hasSingleSelection()), Boolean.valueOf(this.firstBet), this.compatibilityMode});
        if (this.forceOpen || betCount != this.lastBetCount) {
            tryOpenBetting();
        } else if (this.compatibilityMode != null && !this.compatibilityMode.booleanValue()) {
            tryOpenBetting();
        }
        this.lastBetCount = betCount;
    }

    @Override
    public void onClick(View v) {
        // Only the root container closes the panel; any other view falls through to the empty
        // default.
        switch (v.getId()) {
            case R.id.root_view_container:
                closeSlidingPanel();
            default:
        }
    }

    @Override
    public void onListTouch() {
        // A touch on the list cancels the pending auto-close, so the panel stays open after it.
        cancelCloseTask();
        Logger.i(TAG, "onTouchList");
    }

    /**
     * Needed in drawer mode, where updateBadge finds the badge only through this host.
     */
    public void attachBadgeHost(LinearLayout container) {
        this.badgeHost = container;
        updateBadge(getBetCount());
    }

    @Override
    public void playAnimation() {
        if (this.container != null) {
            try {
                // Animates only when the panel is closed, not forced open, compatibility is true
                // and more than one bet is held; BadgeAnimationTask checks these again 200 ms
                // later. A null compatibility mode throws on unboxing and, like any exception
                // here, is only logged.
                if (!this.slidingPanel.isOpen() && !this.forceOpen && this.compatibilityMode.booleanValue() && this.lastBetCount > 1) {
                    this.container.postDelayed(new BadgeAnimationTask(this), 200);
                }
            } catch (Exception e) {
                Logger.e("Animation", "Cannot play animation du to Exception:  %s ", new Object[]{e.getMessage()});
            }
        }
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onRefresh() {
        closeSlidingPanel();
    }

    public void setSliderListener(SliderListener sliderListener) {
        this.sliderListener = sliderListener;
    }

    /**
     * Changes only the badge; lastBetCount stays for refresh to update.
     */
    @Override
    public void updateBetCount(int aBetCount) {
        updateBadge(aBetCount);
    }

    public void onAuthenticationChanged(AuthenticationManager.AuthenticationState aState) {
        if (this.advancedContent != null) {
            this.advancedContent.handlePlacePendingBet(aState);
        }
    }

    /**
     * Call after onPause: onPause uses bettingState and advancedContent, which this sets to null.
     */
    public void release() {
        if (this.advancedContent != null) {
            this.advancedContent.release();
        }
        this.screen = null;
        this.advancedContent = null;
        this.container = null;
        this.compatibilityMode = null;
        this.bettingState = null;
        this.slidingPanel = null;
        this.dummyHandle = null;
        this.handlerPaint = null;
        this.badgeHost = null;
        this.sliderListener = null;
    }
}
