/*
 * Drives an advanced betting slip screen. It builds one cell per selection, then a footer with
 * simple/combined, system and slider sections, and recomputes stakes, odds and gains whenever an
 * amount or slider value changes. Bets are placed through the BetPlacementManager singleton, or
 * the user is sent to log in first and the placement is replayed through handlePlacePendingBet;
 * success swaps the slip for an expandable summary with suggestion offers. Selections, live mode
 * and validation state come from the SelectionManager singleton. The constructor renders once,
 * startContentManager and stopContentManager attach and detach the manager callbacks, queued
 * refreshes arrive through ContentRefreshHandler, and release drops every reference.
 */
package com.brabetor.android.screen.bettingslip.advanced;

import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.analytics.AnalyticsTracker;
import com.brabetor.android.analytics.IntentFactory;
import com.brabetor.android.analytics.ValueFormatter;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.authentication.AuthenticationManager.AuthenticationState;
import com.brabetor.android.model.Bet;
import com.brabetor.android.model.BettingRequestContent;
import com.brabetor.android.model.BettingResponseContent;
import com.brabetor.android.model.ComplexSuggestion;
import com.brabetor.android.model.ComplexSuggestionSelection;
import com.brabetor.android.model.LiveBet;
import com.brabetor.android.model.LiveBettingRequestContent;
import com.brabetor.android.model.SystemBettingRequestContent;
import com.brabetor.android.model.ValidateStakeResponseContent;
import com.brabetor.android.screen.AdvancedBetView;
import com.brabetor.android.screen.GenericSliderView;
import com.brabetor.android.screen.IntPairListener;
import com.brabetor.android.screen.OnBetChangedListener;
import com.brabetor.android.screen.base.ScreenNavigator;
import com.brabetor.android.screen.bettingslip.BetDetails;
import com.brabetor.android.screen.bettingslip.BetSlipSelection;
import com.brabetor.android.screen.bettingslip.BettingSlipListener;
import com.brabetor.android.screen.bettingslip.ListTouchListener;
import com.brabetor.android.screen.bettingslip.PlaceBetCallback;
import com.brabetor.android.screen.bettingslip.SelectionManager;
import com.brabetor.android.screen.bettingslip.SummaryBet;
import com.brabetor.android.screen.bettingslip.SummaryBetListAdapter;
import com.brabetor.android.screen.bettingslip.placement.BetPlacementManager;
import com.brabetor.android.screen.bettingslip.calc.BetSlipCalculator;
import com.brabetor.android.screen.bettingslip.calc.SystemBetCalculator;
import com.brabetor.android.screen.bettingslip.calc.SystemBetSpinnerOptions;
import com.brabetor.android.screen.bettingslip.stream.BetStreamCallback;
import com.brabetor.android.screen.tutorial.TutorialManager;
import com.brabetor.android.screen.tutorial.TutorialScreens;
import com.brabetor.android.screen.ui.AlertDialogFragment;
import com.brabetor.android.screen.ui.BetterExpandableListView;
import com.brabetor.android.screen.ui.FrameViewTouchListener;
import com.brabetor.android.screen.ui.model.BettingSlipBetBean;
import com.brabetor.android.screen.ui.model.BettingSlipSelection;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.brabetor.android.settings.model.I18nSettings;
import com.google.common.base.Preconditions;
import com.motwin.android.log.Logger;
import com.motwin.android.streamdata.ContinuousQueryController;
import com.ubikod.capptain.android.sdk.CapptainAgent;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * Acts as listener for the selection stream, header trash button, stake validation, bet placement
 * results, amount edits, slider touches and slider value pairs, so all screen updates funnel
 * through this one object once startContentManager has registered it.
 */
public class AdvancedBettingSlipContent implements BetStreamCallback,
        BettingSlipHeaderDelegate.DeleteTrashListener, BettingSlipListener, PlaceBetCallback,
        SelectionManager.StakeValidationCallback, OnBetChangedListener,
        FrameViewTouchListener.EventInterceptor, IntPairListener {

    /** Log management */
    final static String logTag = AdvancedBettingSlipContent.class.getSimpleName();

    /** Slider state: 0 simple, 1 combined, 2 system. */
    int systemSliderState;
    /**
     * Zero-based first value from the slider pair in onValuesChanged; labels add one, so 2 is
     * shown as 3.
     */
    private int systemSelectionIndex;
    /**
     * Zero-based second value from the slider pair; with systemSelectionIndex it picks the slider
     * state and the combination count.
     */
    private int systemSelectionCount;

    /**
     * Snapshot of the current mode's selections, re-read from SelectionManager by the build, place
     * and refresh paths; the calculators all work on this list.
     */
    private List<BettingSlipBetBean> currentBets;
    /**
     * Cell views currently shown in floatingSlipCellView; replaced on every bindSlipViews.
     */
    private List<View> selectionCellViews;
    /**
     * Told about slider moves through onSliderMove; may be null, which is checked before each
     * call.
     */
    private ListTouchListener sliderActionListener;

    // FOOTER VIEWS
    LinearLayout contentRootView;
    /**
     * Summary area shown instead of contentRootView after a successful placement and hidden again
     * by closeSummaryBet or a new selection.
     */
    ViewGroup betSummaryContainer;
    /**
     * Holds one cell view per selection; emptied and refilled on each bindSlipViews.
     */
    private LinearLayout floatingSlipCellView;
    /**
     * Parent into which the footer layout is inflated once.
     */
    private LinearLayout floatingSlipFooterView;
    /**
     * Bonus block, shown by refreshBonusView and hidden when the slip is not compatible or no
     * bonus case applies.
     */
    private RelativeLayout bonusContainer;
    private TextView bonusTitleView;
    private TextView bonusBodyView;
    /**
     * Only checked for null in closeSummaryBet: when set, closing the summary posts a delayed
     * RefreshRunnable.
     */
    RefreshCallback contentListener;
    /**
     * Combined-stake gain before bonus, written by refreshSimpleCombinedView and forced to 0 when
     * the combined stake is 0; refreshBonusView shows bonus text only while it is above 0.
     */
    private float possibleGainsWithoutBonus;
    /**
     * Message from a partial-accept stake validation; while non-empty and gains exist,
     * refreshBonusView shows it in red instead of bonus text. A full accept clears it.
     */
    private String validateStakeMessage;
    /**
     * Bonus rules copied from the last stake validation response and read by refreshBonusView.
     */
    private boolean multipleBetBonusExist;
    /**
     * Number of selections needed to qualify for the multiple-bet bonus, from the last validation
     * response.
     */
    private int minNbChoices;
    /**
     * Bonus percentage applied to combined gains in refreshSimpleCombinedView and
     * refreshBonusView.
     */
    private float bonusPercent;
    /**
     * Next bonus percentage, shown in the qualified message.
     */
    private float bonusPercentNext;
    /**
     * Trash confirmation dialog created in onTrashClicked.
     */
    private AlertDialogFragment confirmationDialog;
    /**
     * Flag passed to the last onTrashClicked call, kept while its confirmation dialog is open;
     * release sets it back to null.
     */
    Boolean pendingConfirmation;
    private int lastValidatedIndex;
    /**
     * Incompatible selection indexes from a full-accept validation; reset to null on the other
     * response paths and only logged here.
     */
    private List<Integer> incompatibleChoices = null;
    /**
     * Application-wide placement singleton holding the identifier, pending request, response and
     * awaiting flags that this content reads back after placement or login.
     */
    BetPlacementManager betPlacementManager;
    /**
     * Must be a FrameViewTouchListener, since the constructor and release cast it to install and
     * clear the event interceptor.
     */
    ViewGroup parentContainer;
    /**
     * Overlay shown by showFooter and hidden by hideFooter; placement paths show it and failure,
     * stake errors and refreshes hide it.
     */
    private RelativeLayout waitingView;
    /**
     * Builds selection cell views; created before initViews because buildSelectionCells uses it.
     */
    private BettingSlipCellAdapter cellAdapter;
    /**
     * Expandable summary list; its header shows the placement message and its footers hold the
     * confirm button and suggestion offers.
     */
    BetterExpandableListView summaryList;
    /**
     * Inflated and added to summaryList only once, guarded by the null checks in bindSlipViews.
     */
    private View summaryHeaderView;
    private View summaryFooterView;
    /**
     * Multiple-offer suggestion footer; non-null exactly while it is attached to summaryList,
     * since every removal also nulls it.
     */
    View newOfferFooterView;
    /**
     * Complex suggestion footer, replaced by a fresh inflation each time showComplexSuggestion has
     * selections to show.
     */
    private View complexOfferFooterView;
    /**
     * Summary header text that receives the message passed to showSummaryBet.
     */
    private TextView requestResponseView;
    /**
     * Set in bindSlipViews and used later by the suggestion footers, so bindSlipViews must have
     * run before a summary is shown.
     */
    private LayoutInflater layoutInflater;
    /**
     * Created lazily in bindSlipViews so its trash listener is registered only once.
     */
    private BettingSlipHeaderDelegate headerDelegate;
    /**
     * Combined odds rounded down and formatted for display, then parsed back by
     * BetSlipCalculator.parseOdds when a simple or live bet is placed; null when the slip is
     * empty.
     */
    private String calculatedOdds;
    /**
     * Set once in bindSlipViews; every footer child view is looked up through it.
     */
    View footerView;
    private RadioGroup betTypeRadioGroup;
    /**
     * Kept so release can drop the radio group listener reference.
     */
    private RadioGroup.OnCheckedChangeListener betTypeChangeListener;
    private TextView simplePotentialGainView;
    private TextView simpleWarningView;
    private TextView simpleDisableView;
    private Button simpleBetButton;
    /**
     * Amount editors; each registers this object, so edits arrive in onBetChanged, which routes by
     * comparing the view.
     */
    AdvancedBetView simpleBetView;
    AdvancedBetView combinedBetView;
    private TextView systemPotentialGainView;
    private TextView systemDisableView;
    private TextView systemWarningView;
    private Button systemBetButton;
    AdvancedBetView systemBetView;
    AdvancedBetView systemSliderBetView;
    /**
     * Looked up and given a new adapter on every updateSystemFooter call.
     */
    private Spinner systemSpinner;
    private ArrayAdapter<BetSlipSelection> systemSpinnerAdapter;
    /**
     * System type whose caption, such as "System2", is sent with system bets and used to split
     * them for display; bindSlipViews, updateSystemFooter and onValuesChanged replace or recaption
     * it.
     */
    BetSlipSelection systemBetType;
    /**
     * Number of bets produced by the last system split in refreshSystemView or
     * refreshSystemSliderView.
     */
    private Integer systemBetCount;
    /**
     * Shared singleton that supplies selections, live mode, compatibility and validation state.
     */
    SelectionManager selectionManager;
    private Button systemSliderBetButton;
    /**
     * Also cast to FragmentActivity in onTrashClicked, so the navigator passed in must be one for
     * the trash dialog to open.
     */
    ScreenNavigator parentActivity;

    /**
     * Static, so the simple amount survives across instances and through the login screen.
     * Placement paths read the editors only when no placement is in progress, so a replayed bet
     * after login uses the amount captured before login.
     */
    private static float simpleBetAmount;
    /**
     * Static combined amount, captured and reused the same way as simpleBetAmount.
     */
    private static float combinedBetAmount;
    /**
     * Delivers queued refresh messages that run refreshAllViews; release removes pending messages
     * and clears it.
     */
    private ContentRefreshHandler refreshHandler;
    /**
     * True only between startLoginForBet and the next logged-in or logged-out status seen by
     * handlePlacePendingBet, so a login not started by this content does not replay a bet.
     */
    private boolean isPlacingBet;

    // CONSTRUCTORS
    /**
     * Constructo.
     * @param aParentContainer the {@link ViewGroup} provided by parent screen.
     * @param aParentActivity the {@link ScreenNavigator} provided by parent screen.
     */
    public AdvancedBettingSlipContent(final ViewGroup aParentContainer,
            final ScreenNavigator aParentActivity) {
        // Both arguments are checked before any use; a null throws NullPointerException with the
        // given message.
        Preconditions.checkNotNull(aParentContainer,
                "aParentContainer cannot be null at this stage");
        Preconditions.checkNotNull(aParentActivity,
                "aParentActivity cannot be null at this stage");
        parentActivity = aParentActivity;
        // Logs the inflater obtained from the container context.
        Logger.i(logTag, "AdvancedBettingSlipContent aParentContainer: %s",
                LayoutInflater.from(aParentContainer.getContext()));
        // The container is stored before initViews because every view lookup goes through it.
        parentContainer = aParentContainer;
        ((FrameViewTouchListener) parentContainer).setEventInterceptor(this);
        // Handler bound to the constructing thread's looper, so refreshes posted from stream
        // callbacks run on that thread.
        refreshHandler = new ContentRefreshHandler(this);
        // The application context is used so the placement singleton does not hold onto the
        // activity.
        betPlacementManager = BetPlacementManager.getInstance(parentContainer.getContext().getApplicationContext());
        // Must exist before initViews, whose first render builds cells through it.
        cellAdapter = new BettingSlipCellAdapter(aParentContainer.getContext());
        // First render: binds the header, cells and footer, then applies the section and button
        // rules.
        initViews();
        // Starts with no login-for-bet pending.
        isPlacingBet = false;
    }

    // ACCESSORS
    /**
     * Get the root view.
     * @return the parent container.
     */
    public View getContentView() {
        // The root view is the parent container itself, not a view inflated by this class.
        return parentContainer;
    }

    // SPECIFIC FUNCTIONS
    /**
     * Initialize the views.
     */
    private void initViews() {
        // Set before any view work, since the incompatible message and the render both read it.
        selectionManager = SelectionManager.getInstance();

            // All slip views except the summary are looked up under this root.
            contentRootView = (LinearLayout) parentContainer.
                findViewById(R.id.frag_content_root_view);
            floatingSlipCellView = (LinearLayout) contentRootView.findViewById(R.id.floating_betting_slip_cell_view);
            floatingSlipFooterView = (LinearLayout) contentRootView.findViewById(R.id.floating_betting_slip_footer_view);

            // Supplies SelectionManager with the text it shows for incompatible selections.
            selectionManager.setIncompatibleMessage(parentContainer.getResources().getString(R.string.betting_slip_screen_incompatible_bets_text));

        // Runs bindSlipViews and refreshBetViews, which require the root and floating views found
        // above.
        refreshAllViews();
    }

    /**
     * Launch the place pending bet.
     * @param aStatus AuthenticationState
     */
    public void handlePlacePendingBet(AuthenticationState aStatus) {
        // Called with the result of a login; aStatus must be non-null because toString is called
        // on it first.
        Logger.i(logTag, " handlePlacePendingBet called with status:  %s", aStatus.toString());
        // Runs only when this content started a login for a bet and the placement manager still
        // awaits that placement. A logout drops the bet here and in the placement manager, so a
        // later login does not resume it and the next bet reads the stakes typed for it.
        if (isPlacingBet && betPlacementManager.isAwaitingPlacement()) {
            // Statuses other than logged in and logged out leave the pending bet untouched, so it
            // waits for a later status.
            switch (aStatus) {
                    case AUTHENTICATION_STATE_LOGGED_OUT:
                        // Clears the local flag and both static placement flags so the bet is
                        // dropped for good.
                        isPlacingBet = false;
                        BetPlacementManager.setAwaitingLogin(false);
                        BetPlacementManager.setPlacingInProgress(false);
                        break;
                    case AUTHENTICATION_STATE_LOGGED_IN:
                        // Login succeeded, so the login-for-bet state ends here whether or not the
                        // bet can be replayed.
                        isPlacingBet = false;
                        BetPlacementManager.setPlacingInProgress(false);
                        Logger.i(logTag, " after debug : identifier --> %s , inPorgress %s, betCAnBePlaced %s",
                                betPlacementManager.getIdentifier(),betPlacementManager.isInProgress(),
                                betPlacementManager.canBetBePlaced());
                        // Hides the waiting overlay when the manager reports the stored bet cannot
                        // be placed.
                        if (!betPlacementManager.canBetBePlaced()) {
                            hideFooter();
                        }
                        // Replays the bet only if the manager still reports a placement in
                        // progress and allows it; the stored identifier picks the same place
                        // method that started the login.
                        if (betPlacementManager.isInProgress() && betPlacementManager.canBetBePlaced()) {
                            // Identifier saved by startLoginForBet.
                            int identifier = betPlacementManager.getIdentifier();
                            BetPlacementManager.setPlacingInProgress(false);
                            // identifiers: 0 simple, 1 live, 2 system, 3 slider system, 4 slider simple
                            switch (identifier) {
                                case 0:
                                    // Each replayed method runs with a placement in progress, so
                                    // the simple and live paths keep the amounts captured before
                                    // login instead of reading the editors.
                                    placeSimpleBet();
                                    break;
                                case 1:
                                    placeLiveBet();
                                    break;
                                case 2:
                                    placeSystemBet();
                                    break;
                                case 3:
                                    placeSystemSliderBet();
                                    break;
                                case 4:
                                placeSystemSliderFullBet();
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    default:
                        break;
                }
        }
    }

    protected void showFooter() {
        // Shows the waiting overlay and passes true to SelectionManager.hasSelections; every place
        // method calls this first.
        waitingView.setVisibility(View.VISIBLE);
        selectionManager.hasSelections(true);
    }

    protected void hideFooter() {
        // Hides the waiting overlay and passes false to SelectionManager.hasSelections.
        waitingView.setVisibility(View.GONE);
        selectionManager.hasSelections(false);
    }

    private void bindSlipViews() {

        // The header delegate is created once; later calls only rebind its data.
        if (headerDelegate == null) {
            headerDelegate = new BettingSlipHeaderDelegate(contentRootView);
            headerDelegate.setDeleteTrashListener(this);
        }

        // Header data is rebound on each call so counts follow the current selections.
        headerDelegate.bindHeaderViewData();
        headerDelegate.setVisibility(View.VISIBLE);
        Logger.i(logTag, "Header added");

        // Old cells are dropped before new ones are built, so the list never shows duplicates.
        if (floatingSlipCellView != null && floatingSlipCellView.getChildCount() > 0) {
            floatingSlipCellView.removeAllViews();
            Logger.i(logTag, "Remove all cell view");
        }

        // Builds one cell per selection of the current mode.
        selectionCellViews = buildSelectionCells();
        for (View vi : selectionCellViews) {
            // Removing first keeps a view from being added to the same parent twice.
            floatingSlipCellView.removeView(vi);
            floatingSlipCellView.addView(vi, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Each bind resets the system type to "System2" with the classic combined label;
        // updateSystemFooter and onValuesChanged may then replace the caption.
        systemBetType = new BetSlipSelection(R.string.classic_combined, "System2");
        // Display text is resolved from the selection's string resource id.
        systemBetType.setDisplayText(parentContainer.getContext().
                getResources().getString(systemBetType.getSelectionId()));

        // Kept in a field because the summary footers are inflated later with it.
        layoutInflater = LayoutInflater.from(parentContainer.getContext());
        // The footer is inflated only once; with attachToRoot set to true, inflate returns the
        // parent floatingSlipFooterView, so footerView is that parent and lookups search the
        // inflated children under it.
        if (footerView == null) {

            footerView = layoutInflater.inflate(
                R.layout.advanced_betting_slip_screen_simple_bet_cell,
                floatingSlipFooterView, true);
            Logger.i(logTag, "Footer added");
        }

        // SIMPLE FOOTER
        simplePotentialGainView = (TextView) footerView.
            findViewById(R.id.advanced_betting_slip_screen_simple_potentiel_gain);
        // Warning asterisk and disable message, toggled by updateSimpleFooterWarnings.
        simpleWarningView = (TextView) footerView.
            findViewById(R.id.advanced_betting_slip_screen_simple_warning_bet_view_asterisque);
        simpleDisableView = (TextView) footerView.
            findViewById(R.id.advanced_betting_slip_screen_simple_disable_bet_view);
        // Fails fast if the content view is missing before the footer listeners are wired.
        Preconditions.checkNotNull(getContentView(),
                "advancedBettingSlipContent must not be null at this stage");
        simpleBetButton = (Button) footerView.
            findViewById(R.id.advanced_betting_slip_screen_simple_bet_button);
        // Tapping the simple bet button is handled by a ToggleClickListener bound to this content.
        simpleBetButton.setOnClickListener(new ToggleClickListener(this));
            // Bet views
        simpleBetView = (AdvancedBetView) footerView.
            findViewById(R.id.advanced_betting_slip_screen_simple_advanced_bet_view);
        // Simple amount edits come back through onBetChanged.
        simpleBetView.setAdvancedBetViewListener(this);
        combinedBetView = (AdvancedBetView) footerView.
            findViewById(R.id.advanced_betting_slip_screen_combined_advanced_bet_view);
        // Combined amount edits come back through onBetChanged, which also refreshes the bonus
        // block.
        combinedBetView.setAdvancedBetViewListener(this);
        // Bonus block views filled by refreshBonusView.
        bonusContainer = (RelativeLayout) footerView.findViewById(R.id.bonus_container);
        bonusTitleView = (TextView) footerView.findViewById(R.id.bonus_title);
        bonusBodyView = (TextView) footerView.findViewById(R.id.bonus_body);
        ((ImageView) footerView.findViewById(R.id.bonus_information_icon)).
        setOnClickListener(new BonusInfoClickListener(this));



        // SYSTEM FOOTER
        systemPotentialGainView = (TextView) footerView.
            findViewById(R.id.advanced_betting_slip_screen_system_potentiel_gain);
        systemWarningView = (TextView) footerView.
            findViewById(R.id.advanced_betting_slip_screen_system_warning_bet_view_asterisque);
        systemDisableView = (TextView) footerView.
            findViewById(R.id.advanced_betting_slip_screen_system_disable_bet_view);
        systemBetButton = (Button) footerView.
            findViewById(R.id.advanced_betting_slip_screen_system_bet_button);
        // The system bet button is wired to a ShowSummaryClickListener bound to this content.
        systemBetButton.setOnClickListener(new ShowSummaryClickListener(this));
            // Bet view
        systemBetView = (AdvancedBetView) footerView.
            findViewById(R.id.advanced_betting_slip_screen_system_advanced_bet_view);
        // System amount edits come back through onBetChanged.
        systemBetView.setAdvancedBetViewListener(this);



            // SYSTEM SLIDER FOOTER
        systemSliderBetView = (AdvancedBetView) footerView.
            findViewById(R.id.advanced_betting_slip_screen_system_slider_advanced_bet_view);
        // Slider amount edits come back through onBetChanged, which routes them by
        // systemSliderState.
        systemSliderBetView.setAdvancedBetViewListener(this);
        systemSliderBetButton = (Button) footerView.
            findViewById(R.id.advanced_betting_slip_screen_system_slider_bet_button);
        // The slider bet button is wired to an ExpandCollapseClickListener bound to this content.
        systemSliderBetButton.
            setOnClickListener(new ExpandCollapseClickListener(this));

        // BET VIEW
        betTypeRadioGroup = (RadioGroup) footerView.
            findViewById(R.id.betting_slip_bet_type_radiogroup);
        // Quick/system radio changes are handled by a FooterSectionChangeListener; the listener is
        // kept so release can drop it.
        betTypeChangeListener = new FooterSectionChangeListener(this);
        betTypeRadioGroup.setOnCheckedChangeListener(betTypeChangeListener);

        //BET VIEW SUMMARY
        betSummaryContainer = (ViewGroup) parentContainer.
            findViewById(R.id.bet_summary_container);
        // Waiting overlay lives directly under the parent container, outside the slip root.
        waitingView = (RelativeLayout) parentContainer.
            findViewById(R.id.betting_slip_waiting_view);
        summaryList = (BetterExpandableListView) betSummaryContainer.
            findViewById(R.id.summary_expandablelist);
        // Dividers are turned off for the summary list.
        summaryList.setHeaderDividersEnabled(false);
        summaryList.setDividerHeight(0);
        // Header and footer are added once; adding them again on each bind would stack duplicates
        // in the list.
        if (summaryHeaderView == null) {
            summaryHeaderView = layoutInflater.inflate(R.layout.advanced_betting_slip_request_response, null);
            summaryList.addHeaderView(summaryHeaderView);
        }
        if (summaryFooterView == null) {
            summaryFooterView = layoutInflater.inflate(R.layout.advanced_betting_slip_request_response_footer, null);
            // The confirm button footer stays attached for the life of the list.
            summaryList.addFooterView(summaryFooterView);
            ((Button) summaryFooterView.findViewById(R.id.bet_confirmation_button)).
            setOnClickListener(new ConfirmClickListener(this));
        }
        // Summary header text that shows the placement message.
        requestResponseView = (TextView) summaryHeaderView.findViewById(R.id.request_response);
        // Group clicks in the summary are handled by an ExpandableGroupClickListener.
        summaryList.setOnGroupClickListener(new ExpandableGroupClickListener(this));
    }

    /**
     * Build Selection Cell List.
     * @return the selection list.
     */
    private List<View> buildSelectionCells() {
        // Re-reads the selections for the current live or prematch mode into currentBets.
        currentBets = selectionManager.getSelections(selectionManager.getLiveMode());
        Logger.i(logTag, "Number of Bean from BettingSlip CQ %s, " +
                "selection Number of bet %s, Betitems is %s", currentBets.size(),
            selectionManager.getCountByMode(selectionManager.getLiveMode()), currentBets.toString());
        // The adapter gets the same list that the calculators use.
        cellAdapter.setItems(currentBets);
        List<View> retList = new ArrayList<View>();
        // The loop count is SelectionManager's count for the mode, not currentBets.size(); both
        // are logged just above.
        for (int i = 0; i < getSelectionSize(); i++) {
            // Passing no convertView and no parent asks the adapter for a cell for each position.
            retList.add(cellAdapter.getView(i, null, null));
        }
        return retList;
    }

    /**
     * Set the Slider Action Listener.
     * @param aListener the Listener
     */
    public void setSliderActionListener(final ListTouchListener aListener) {
        // Replaces any earlier listener; onSliderMove forwards slider touches to it.
        sliderActionListener = aListener;
    }

    /**
     * Clear the Slider Action Listener.
     */
    public void clearSliderActionListener() {
        // After this, slider moves are only logged.
        sliderActionListener = null;
    }

    /**
     * Place SIMPLE bet.
     */
    final void placeSimpleBet() {
        // Shows the waiting overlay before any checks; the stake-too-small and failure paths hide
        // it again.
        showFooter();
        // Notification preference from the parent activity, copied into each bet built below.
        final boolean hasPushAlert = parentActivity.getBetclicNotificationsSharedPreferencesKey();

        Log.d(logTag, "hasPushAlertFlag : " + hasPushAlert);
        // Fresh snapshot so the bets match what is on screen now.
        currentBets = selectionManager.getSelections(selectionManager.getLiveMode());
        final ArrayList<Bet> simpleBetList = BetSlipCalculator.toBets(currentBets, hasPushAlert);
        Logger.i(logTag, "simpleBetList.size() %s and selection size is %s ",
                simpleBetList.size(), selectionManager.getCountByMode(selectionManager.getLiveMode()));
        // Throws IllegalStateException if the bet list and the manager's count for the mode
        // differ.
        Preconditions.checkState(simpleBetList.size() == selectionManager.
                getCountByMode(selectionManager.getLiveMode()),
                "size of selections and bet list must the same");


        // Read the entered amounts unless a placement is already in progress.
        if (!betPlacementManager.isInProgress()) {
            // Captures the typed amounts into the static fields on a first attempt.
            simpleBetAmount = simpleBetView.getCurrentPlacingBet();
            combinedBetAmount = combinedBetView.getCurrentPlacingBet();
        }
        // With the advanced slip enabled, a simple or combined amount of at least 2, or a
        // placement already in progress, opens a separate activity carrying the bets, the simple
        // amount, the combined editor's amount and the parsed odds instead of placing here.
        // Example: simple 2, combined 0 goes to the activity; simple 1.5 falls through.
        if (GlobalSettingsManager.isAdvancedSlipEnabled()
                && (simpleBetAmount >= 2 || combinedBetAmount >= 2
                || betPlacementManager.isInProgress())) {
            // The combined amount is read from the editor here, not from the static field.
            parentActivity.startActivity(IntentFactory.getSimpleCombinedBetIntent(
                    parentContainer.getContext().getApplicationContext(), simpleBetList,
                    Float.valueOf(simpleBetAmount),
                    combinedBetView.getCurrentPlacingBet(),
                    BetSlipCalculator.parseOdds(calculatedOdds)));
        } else if (!((simpleBetAmount > 0.f || combinedBetAmount > 0.f) 
                && simpleBetAmount >= 0.f && combinedBetAmount >= 0.f) 
                && !betPlacementManager.isInProgress()) {
            // case where stake too small pass a bet
            Logger.i(logTag, "place a bet handleStakeTooSmallBetErrorDialogFragment ");
            // Reached when both amounts are 0 or either is negative, with no placement in
            // progress. Example: simple 0 and combined 0 give false inside the negation, so the
            // error shows; simple 1.5 and combined 0 skip it.
            showStakeTooSmallError();
        } else {
            // Places directly only when logged in with a known user id; otherwise a login is
            // started and the bet replayed later.
            if (AuthenticationManager.getInstance().getAuthenticationState() 
                == AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN 
                && AuthenticationManager.getInstance().getUserId() != null) {
                Logger.i(logTag, "debug place a bet OK and %s  " +
                        "and simpleAmount %s and combinedAmount is %s ", 
                        betPlacementManager.isInProgress(),simpleBetAmount,combinedBetAmount);
                // Takes the competition phase of the first selection, so currentBets must not be
                // empty here.
                final Integer competitionPhaseId = currentBets.get(0).getCompetitionPhaseId();
                // Identifier 0 is stored with the request, and buildSummaryGroups and
                // showSuggestionOffers read the request back by it.
                betPlacementManager.placeBet(0,
                        simpleBetList, Float.valueOf(simpleBetAmount),
                        Float.valueOf(combinedBetAmount),
                        BetSlipCalculator.parseOdds(calculatedOdds), competitionPhaseId);
            } else {
                // Records identifier 0 so handlePlacePendingBet calls this method again after
                // login.
                startLoginForBet(0);
                // Amounts are re-read after starting the login so the static fields hold what was
                // typed when the replay runs.
                simpleBetAmount = simpleBetView.getCurrentPlacingBet();
                combinedBetAmount = combinedBetView.getCurrentPlacingBet();
            }
        }
    }

    /**
     * Place SYSTEM bet.
     */
    final void placeSystemBet() {
        // System bets skip the advanced-slip activity and amount thresholds; any positive stake,
        // or a placement in progress, goes on.
        showFooter();
        currentBets = selectionManager.getSelections(selectionManager.getLiveMode());
        // System bets are built with the notification flag off.
        final ArrayList<Bet> systemBetList = BetSlipCalculator.toBets(currentBets, false);

        // A stake of 0 without a placement in progress shows the stake-too-small error instead.
        if (systemBetView.getCurrentPlacingBet() > 0.f 
                || betPlacementManager.isInProgress()) {
            if (AuthenticationManager.getInstance().getAuthenticationState() 
                    ==  AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN 
                && AuthenticationManager.getInstance().getUserId() != null) {
                // Identifier 2 with the current system caption, such as "System4".
                betPlacementManager.placeSystemBet(2,
                        systemBetList,
                        systemBetView.getCurrentPlacingBet(),
                        systemBetType.getCaption());
            } else {
                // Records identifier 2 for the replay after login.
                startLoginForBet(2);
            }
        } else {
            // case where stake too small pass a bet
            showStakeTooSmallError();
        }
    }


    /** 
     * Place SYSTEM SLIDER bet.
     */
    final void placeSystemSliderBet() {
        // Same flow as placeSystemBet but reads the slider amount editor and stores identifier 3.
        showFooter();
        currentBets = selectionManager.getSelections(selectionManager.getLiveMode());
        final ArrayList<Bet> systemSliderBetList = BetSlipCalculator.toBets(currentBets, false);
        // A stake of 0 without a placement in progress shows the stake-too-small error instead.
        if (systemSliderBetView.getCurrentPlacingBet() > 0.f 
                || betPlacementManager.isInProgress()) {
            if (AuthenticationManager.getInstance().getAuthenticationState() 
                    ==  AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN 
                    && AuthenticationManager.getInstance().getUserId() != null) {
                // Sends the slider amount as the system stake under the caption set by
                // onValuesChanged.
                betPlacementManager.placeSystemBet(3,
                    systemSliderBetList,
                    systemSliderBetView.getCurrentPlacingBet(),
                    systemBetType.getCaption());
            } else {
                // Records identifier 3 for the replay after login.
                startLoginForBet(3);
            }
            // Rounds the slider editor's amount; it is tracked both after placing and after
            // starting a login.
            final int sliderIndex = Math.round(systemSliderBetView.
                    getCurrentPlacingBet().floatValue());
            // Reports the slider state (0 simple, 1 combined, 2 system) with that rounded value.
            AnalyticsTracker.trackSliderEvent(systemSliderState, sliderIndex);
        } else {
            // case where stake too small pass a bet
            showStakeTooSmallError();
        }
    }

    /** 
     * Place SYSTEM SLIDER FULL bet.
     */
    final void placeSystemSliderFullBet() {
        // Used when the slider is at its simple position: places the slider amount as a plain
        // simple bet under identifier 4.
        showFooter();
        final boolean hasPushAlert = parentActivity.getBetclicNotificationsSharedPreferencesKey();

        Log.d(logTag, "hasPushAlertFlag : " + hasPushAlert);
        currentBets = selectionManager.getSelections(selectionManager.getLiveMode());
        final ArrayList<Bet> simpleBetList = BetSlipCalculator.toBets(currentBets, hasPushAlert);
        // Throws IllegalStateException if the bet list and the manager's count for the mode
        // differ.
        Preconditions.checkState(simpleBetList.size() == selectionManager.getCountByMode(selectionManager.getLiveMode()),
                "size of selections and bet list must the same");
        // A stake of 0 without a placement in progress shows the stake-too-small error instead.
        if (systemSliderBetView.getCurrentPlacingBet() > 0.f 
                || betPlacementManager.isInProgress()) {
            if (AuthenticationManager.getInstance().getAuthenticationState() 
                    ==  AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN 
                    && AuthenticationManager.getInstance().getUserId() != null) {
                // Takes the competition phase of the first selection, so currentBets must not be
                // empty.
                final Integer competitionPhaseId = currentBets.get(0).getCompetitionPhaseId();
                // The slider amount goes as the simple stake with combined amount 0 and odds 0, so
                // the summary builds only simple groups.
                betPlacementManager.placeBet(4,
                    simpleBetList,
                    systemSliderBetView.getCurrentPlacingBet(), 0.f, 0.f,
                    competitionPhaseId);
            } else {
                // Records identifier 4 for the replay after login.
                startLoginForBet(4);
            }
            // Same analytics tracking as the system slider path.
            final int sliderIndex = Math.round(systemSliderBetView.getCurrentPlacingBet().floatValue());
            AnalyticsTracker.trackSliderEvent(systemSliderState, sliderIndex);
        } else {
            // case where stake too small pass a bet
            showStakeTooSmallError();
        }
    }

    /** 
     * Place LIVE Bet.
     */
    final void placeLiveBet() {
        // Live counterpart of placeSimpleBet, with the same thresholds but live bet objects and
        // identifier 1.
        showFooter();
        currentBets = selectionManager.getSelections(selectionManager.getLiveMode());
        // Live bets are built with the notification flag off.
        final ArrayList<LiveBet> liveBetList = BetSlipCalculator.toLiveBets(currentBets, false);
        // Read the entered amounts unless a placement is already in progress.
        if (!betPlacementManager.isInProgress()) {
            // Captures the typed amounts into the static fields on a first attempt.
            simpleBetAmount = simpleBetView.getCurrentPlacingBet();
            combinedBetAmount = combinedBetView.getCurrentPlacingBet();
        }
        Logger.i(logTag, "debug befor place a bet OK and isInrogress %s  " +
                "and simpleAmount %s and combinedAmount is %s ",
                betPlacementManager.isInProgress(),simpleBetAmount,combinedBetAmount);
        // Same rule as the simple path: advanced slip with an amount of at least 2, or a placement
        // in progress, opens the live activity.
        if (GlobalSettingsManager.isAdvancedSlipEnabled() && (simpleBetAmount >= 2
                || combinedBetAmount >= 2 || betPlacementManager.isInProgress())) {
            // The combined amount is read from the editor here, not from the static field.
            parentActivity.startActivity(IntentFactory.getLiveSimpleCombinedBetIntent(
                    parentContainer.getContext().getApplicationContext(), liveBetList,
                    Float.valueOf(simpleBetAmount),
                    combinedBetView.getCurrentPlacingBet(),
                    BetSlipCalculator.parseOdds(calculatedOdds)));
        } else if (!((simpleBetAmount > 0.f || combinedBetAmount > 0.f) && simpleBetAmount >= 0.f && combinedBetAmount >= 0.f) && !betPlacementManager.isInProgress()) {
            // case where stake too small pass a bet
            showStakeTooSmallError();
        } else {
            // Places directly only when logged in with a known user id.
            if (AuthenticationManager.getInstance().getAuthenticationState() == AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN && AuthenticationManager.getInstance().getUserId() != null) {
                Logger.i(logTag, "debug place a bet OK and %s  " +
                        "and simpleAmount %s and combinedAmount is %s ", 
                        betPlacementManager.isInProgress(),simpleBetAmount,combinedBetAmount);
                Logger.i(logTag, "debug place a bet OK and simpleBetList is %s  ", liveBetList.toString());
                // Takes the competition phase of the first selection, so currentBets must not be
                // empty.
                final Integer competitionPhaseId = currentBets.get(0).getCompetitionPhaseId();
                // Identifier 1 makes the summary and suggestion code read the live request back.
                betPlacementManager.placeLiveBet(1,
                        liveBetList, Float.valueOf(simpleBetAmount),
                        Float.valueOf(combinedBetAmount),
                        BetSlipCalculator.parseOdds(calculatedOdds), competitionPhaseId);
            } else {
                // Amounts are captured before login so the replay uses them.
                simpleBetAmount = simpleBetView.getCurrentPlacingBet();
                combinedBetAmount = combinedBetView.getCurrentPlacingBet();
                Logger.i(logTag, "debug startLoginActivity simpleAmount %s and combinedAmount is %s ",
                        simpleBetAmount,combinedBetAmount);
                // Records identifier 1 for the replay after login.
                startLoginForBet(1);
            }
        }
    }

    /**
     * Start Login Activity for place bet.
     * @param aIdentifier the Identifier.
     */
    private void startLoginForBet(final int aIdentifier) {
        // Sets the local flag and both static flags that handlePlacePendingBet checks after login.
        isPlacingBet = true;
        // The identifier decides which place method handlePlacePendingBet replays.
        betPlacementManager.setIdentifier(aIdentifier);
        BetPlacementManager.setAwaitingLogin(true);
        BetPlacementManager.setPlacingInProgress(true);
        // Asks the navigator to show the login screen; the result comes back through
        // handlePlacePendingBet.
        parentActivity.displayLoginScreen(null);
    }

    /**
     * Refresh bet views.
     */
    protected void refreshBetViews() {

        // Resets the amount editors to 0 unless the slip is in compatible-only state.
        if (combinedBetView != null && !selectionManager.isCompatibleOnly()) {
            combinedBetView.initCurrentPlacingBet(0.f);
        }

        if (simpleBetView != null && !selectionManager.isCompatibleOnly()) {
            simpleBetView.initCurrentPlacingBet(0.f);
        }

        // With the advanced slip, replays the last stake validation so bonus data and odds reflect
        // the fresh selections.
        if (GlobalSettingsManager.isAdvancedSlipEnabled()) {
            currentBets = selectionManager.getSelections(selectionManager.getLiveMode());

            // Skipped when the slip is empty or no validation has been received yet.
            if (currentBets.size() > 0 && selectionManager.getValidateResponse() != null) {
                // Bonus block is hidden first; handleValidateStakeResponse shows it again through
                // refreshBonusView when the response is for the current count.
                bonusContainer.setVisibility(View.GONE);
                handleValidateStakeResponse(selectionManager.getStakeId(), selectionManager.getValidateResponse(), selectionManager.isPartialAccept(), selectionManager.isFullAccept(), selectionManager.getIncompatibleChoices());
            }
        }

        // DISPLAY SUBSECTIONS
        final View section = footerView.findViewById(R.id.advanced_betting_slip_screen_section_simple_bet_disable);
        // Section roots looked up again on each refresh from the single footer view.
        final View simpleSection = footerView.findViewById(R.id.advanced_betting_slip_screen_simple_bet_content);
        final View systemSection = footerView.findViewById(R.id.advanced_betting_slip_screen_system_bet_content);
        final View systemSliderSection = footerView.findViewById(R.id.advanced_betting_slider_system);
        GenericSliderView sliderView = ((GenericSliderView) footerView.findViewById(R.id.slider_view));
        // Slider value changes come back through onValuesChanged.
        sliderView.setSliderViewListener(this);
        // Slider section starts hidden; only the slider branch below shows it.
        systemSliderSection.setVisibility(View.GONE);
        // Count used by the tutorial and section rules below.
        final int numberOfBets = getSelectionSize();

        Logger.i(logTag, "updateFooterSections : numberOfBets is %s ", numberOfBets);
        // Shows the slip tutorial once, the first time a single prematch selection is on the slip,
        // then marks it shown.
        if (!(TutorialManager.getInstance(parentContainer.getContext().getApplicationContext()).isShown()) 
                && numberOfBets == 1 && !selectionManager.getLiveMode()) {
            // display tutorial
            parentActivity.displayTutorial(TutorialScreens.BETTING_SLIP);
            TutorialManager.getInstance(parentContainer.getContext().getApplicationContext()).setShown(true);
        }
        // Live mode shows only the simple/combined section, with no bet type choice or slider.
        if (selectionManager.getLiveMode()) {
            betTypeRadioGroup.setVisibility(View.GONE);
            setSimpleHeaderVisibility(View.GONE);
            simpleSection.setVisibility(View.VISIBLE);
            systemSection.setVisibility(View.GONE);
            systemSliderSection.setVisibility(View.GONE);
            updateSimpleCombinedFooter();
        } else {
            // Slider layout applies when the user's slider preference is set and there are 3 to 8
            // compatible selections. Example: 5 such selections with the advanced slip off show
            // the slider set up for 5; with the advanced slip on, the slider is hidden too.
            if (selectionManager.loadSliderPreference(parentContainer.getContext().getApplicationContext()) 
                    && numberOfBets > 2 && numberOfBets < 9 
                    && selectionManager.isCompatible() 
                    && selectionManager.hasSelections(selectionManager.getLiveMode())) {
                
                betTypeRadioGroup.setVisibility(View.GONE);
                setSimpleHeaderVisibility(View.GONE);
                simpleSection.setVisibility(View.GONE);
                systemSection.setVisibility(View.GONE);
                section.setVisibility(View.GONE);
                if (!GlobalSettingsManager.isAdvancedSlipEnabled()) {
                    systemSliderSection.setVisibility(View.VISIBLE);
                    // Gives the slider view the selection count to lay out its positions.
                    sliderView.setUpSliderSystemView(getSelectionSize());
                } else {
                    systemSliderSection.setVisibility(View.GONE);
                }
            } else {
                // The quick/system choice is offered only for 3 to 8 compatible selections with
                // the advanced slip off.
                if (numberOfBets > 2 && numberOfBets < 9 
                        && selectionManager.isCompatible() 
                        && selectionManager.hasSelections(selectionManager.getLiveMode()) 
                        && !GlobalSettingsManager.isAdvancedSlipEnabled()) {
                        betTypeRadioGroup.setVisibility(View.VISIBLE);
                        setSimpleHeaderVisibility(View.VISIBLE);
                } else {
                        // Otherwise the choice is hidden and forced back to quick; check fires the
                        // registered change listener when the checked id changes.
                        betTypeRadioGroup.setVisibility(View.GONE);
                        setSimpleHeaderVisibility(View.GONE);
                        systemSliderSection.setVisibility(View.GONE);
                        // Forcing quick means the switch below shows the simple section.
                        betTypeRadioGroup.check(R.id.betting_slip_bet_type_quick_radiobutton);
                }
    
                // Shows the section for the checked option; with nothing checked, the simple
                // section is shown but not recalculated.
                switch (betTypeRadioGroup.getCheckedRadioButtonId()) {
                    case R.id.betting_slip_bet_type_quick_radiobutton:
                        simpleSection.setVisibility(View.VISIBLE);
                        systemSection.setVisibility(View.GONE);
                        // Recomputes the simple/combined footer for the visible section.
                        updateSimpleCombinedFooter();
                        break;
                    case R.id.betting_slip_bet_type_system_radiobutton:
                        simpleSection.setVisibility(View.GONE);
                        systemSection.setVisibility(View.VISIBLE);
                        // Recomputes the system footer for the visible section.
                        updateSystemFooter();
                        break;
                    default:
                        simpleSection.setVisibility(View.VISIBLE);
                        systemSection.setVisibility(View.GONE);
                        break;
                }
            }
        }

        // DISPLAY SUMMARY
        if (selectionManager.isCombinable(selectionManager.getLiveMode())) {
            // All three bet buttons follow SelectionManager.isCombinable for the mode;
            // onBetChanged applies the same rule.
            simpleBetButton.setEnabled(true);
            systemBetButton.setEnabled(true);
            systemSliderBetButton.setEnabled(true);
        } else {
            simpleBetButton.setEnabled(false);
            systemBetButton.setEnabled(false);
            systemSliderBetButton.setEnabled(false);
        }

        // While validating, the placement summary is shown again with the stored identifier and
        // error message; showSummaryBet returns at once if it is already visible.
        if (selectionManager.isValidating()) {
            final int identifier = betPlacementManager.getIdentifier();
            final String errorMessage =  betPlacementManager.getErrorMessage();
            showSummaryBet(errorMessage, identifier);
        } else {
            // Not validating, so the slip root is shown and the summary hidden.
            betSummaryContainer.setVisibility(View.GONE);
            Logger.i(logTag, "betSummaryContainer is %s ", betSummaryContainer.getVisibility());
            contentRootView.setVisibility(View.VISIBLE);

        }

        // The waiting overlay stays shown only in compatible-only state while logged in; every
        // other case hides it.
        if (selectionManager.isCompatibleOnly()) {
            if (AuthenticationManager.getInstance().getAuthenticationState() == AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN) {
                    showFooter();
            } else {
                hideFooter();
            }
        } else {
                hideFooter();
        }
    }

    /**
     * Update Simple Combinced Footer area.
     */
    private void updateSimpleCombinedFooter() {
        // Sets up the simple/combined section by selection count, then refreshes its warnings and
        // calculated values.
        Logger.i(logTag, " BettingSlip --> updateSimpleCombinedBetFooter");
        final View section = footerView.findViewById(R.id.advanced_betting_slip_screen_simple_bet_content);
        final View disableSection = footerView.findViewById(R.id.advanced_betting_slip_screen_section_simple_bet_disable);
        final View combinedAmountChoice = footerView.findViewById(R.id.advanced_betting_slip_screen_combined_amount_choice);
        final View activationLayout = footerView.findViewById(R.id.activation_layout);
        // Activation hint starts hidden; only the disabled case shows it.
        activationLayout.setVisibility(View.GONE);

        final int numberOfBets = getSelectionSize();
        // An empty slip hides the section and shows the disabled placeholder.
        if (numberOfBets > 0) {
            section.setVisibility(View.VISIBLE);
            disableSection.setVisibility(View.GONE);
            // One selection: the combined row is hidden and its amount reset to 0.
            if (numberOfBets == 1 && selectionManager.hasSelections(selectionManager.getLiveMode())) {
                Logger.i(logTag, " BettingSlip --> first case");
                combinedAmountChoice.setVisibility(View.GONE);
                combinedBetView.initCurrentPlacingBet(0.f);
            } else if (numberOfBets > 1 && selectionManager.isCompatible() 
                    && selectionManager.hasSelections(selectionManager.getLiveMode()) ) {
                // Several compatible live selections with the advanced slip enabled also hide the
                // combined row.
                if (GlobalSettingsManager.isAdvancedSlipEnabled() 
                        && selectionManager.getLiveMode()) {
                    Logger.i(logTag, " BettingSlip --> Second case");
                    combinedAmountChoice.setVisibility(View.GONE);
                    combinedBetView.initCurrentPlacingBet(0.f);
                } else {
                    // Otherwise several compatible selections get an enabled combined row.
                    Logger.i(logTag, " BettingSlip --> Third case");
                    combinedAmountChoice.setVisibility(View.VISIBLE);
                    combinedBetView.setEnabledPlaceBet(true);
                    combinedBetView.setFocusablePlaceBet(true);
                }
            } else {
                // Incompatible selections or none in the mode: the combined amount is reset and
                // locked, and the activation hint appears.
                Logger.i(logTag, " BettingSlip --> DisabledFooter");
                combinedBetView.initCurrentPlacingBet(0.f);
                combinedBetView.setEnabledPlaceBet(false);
                combinedBetView.setFocusablePlaceBet(false);
                activationLayout.setVisibility(View.VISIBLE);
            }
            // Warnings run before the values so the button states are set first.
            updateSimpleFooterWarnings();
            // Recomputes odds and gains from the amounts currently in the editors.
            refreshSimpleCombinedView(simpleBetView.getCurrentPlacingBet(), combinedBetView.getCurrentPlacingBet());
        } else {
            Logger.i(logTag, " BettingSlip --> Ignored Case");
            section.setVisibility(View.GONE);
            disableSection.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Update System Footer area.
     */
    private void updateSystemFooter() {
        // Builds the system section only for 3 to 8 compatible selections; outside that range
        // nothing here changes.
        final View systemSection = footerView.findViewById(R.id.advanced_betting_slip_screen_system_bet_content);
        final View disableSection = footerView.findViewById(R.id.advanced_betting_slip_screen_section_simple_bet_disable);
        // The disabled placeholder is hidden whatever the count.
        disableSection.setVisibility(View.GONE);
        final int numberOfBets = getSelectionSize();

        if (numberOfBets > 2 && numberOfBets <= 8  
                && selectionManager.isCompatible()) {
            systemSection.setVisibility(View.VISIBLE);
            systemSpinner = (Spinner) footerView.findViewById(R.id.advanced_betting_slip_screen_system_spinner);
            // Spinner picks are handled by a BetSelectionListener bound to this content.
            systemSpinner.setOnItemSelectedListener(new BetSelectionListener(this));
            // Slips of 4 to 8 selections take the caption "System" plus the count minus one, the
            // spinner's option for combinations of all but one selection. A slip of 3 keeps the
            // "System2" set in bindSlipViews.
            switch (getSelectionSize() - 1) {
                case 3:
                    systemBetType.setCaption("System3");
                    break;
                case 4:
                    systemBetType.setCaption("System4");
                    break;
                case 5:
                    systemBetType.setCaption("System5");
                    break;
                case 6:
                    systemBetType.setCaption("System6");
                    break;
                case 7:
                    systemBetType.setCaption("System7");
                    break;
                case 8:
                    systemBetType.setCaption("System8");
                    break;
                default:
                    break;
            }
            // Spinner options depend on the live mode.
            final List<BetSlipSelection> systemSpinnerList = SystemBetSpinnerOptions.getSpinnerOptions(parentContainer.getContext(), selectionManager.getLiveMode());
            // A new adapter is built on every call, so the options follow the current mode.
            systemSpinnerAdapter = new ArrayAdapter<BetSlipSelection>(
                    parentContainer.getContext(),
                    android.R.layout.simple_spinner_item, systemSpinnerList);
            systemSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            Logger.i(logTag, "mSystemSpinner is %s", systemSpinnerList.size());
            systemSpinner.setAdapter(systemSpinnerAdapter);
            // Selects the option equal to systemBetType, so BetSlipSelection equality decides
            // which entry matches.
            systemSpinner.setSelection(systemSpinnerList.indexOf(systemBetType));
            // Warnings run before the values so the button state is set first.
            updateSystemFooterWarnings();
            // Recomputes the system totals from the amount in the system editor.
            refreshSystemView(systemBetView.getCurrentPlacingBet());

        }
    }

    /**
     * Updates the Footer warnings.
     */
    private void updateSimpleFooterWarnings() {
        // Collects each selection's odds for the threshold checks.
        final List<Float> betList = new Vector<Float>();

        // Default label without the asterisk; it changes only when the tax warning applies.
        simplePotentialGainView.setText(String.format(parentContainer.getContext().getResources().getString(R.string.simple_betting_slip_screen_potentiel_gain), ""));
        simpleBetButton.setEnabled(simpleBetButton.isEnabled());
        // Warnings are cleared first so a fresh check starts from a clean state.
        simpleDisableView.setVisibility(View.GONE);
        simpleWarningView.setVisibility(View.GONE);
        final I18nSettings i18n = GlobalSettingsManager.getInstance().getI18nSettings();
        // Applies only when the settings flag getIsGermanTax is true and the potential gain
        // warning is enabled; a null flag counts as off.
        if (i18n.getIsGermanTax() != null && i18n.getIsGermanTax() 
                && GlobalSettingsManager.isPotentialGainWarningEnabled()) {
            // A null currentBets leaves the list empty, which skips the whole warning block.
            if (currentBets != null) {
                for (BettingSlipBetBean mSlipBetBean : currentBets) {
                    betList.add(mSlipBetBean.getSelectionOddsValue());
                }
            }
            if (betList != null && betList.size() > 0) {
                final GlobalSettingsManager globalManager = GlobalSettingsManager.getInstance(); 
                // Threshold and currency come from global settings.
                final float threshold = globalManager.getGermanTaxThreshold();
                final String currency = globalManager.getGermanTaxCurrency();
                // Combined odds below the threshold with a positive combined stake disables the
                // simple bet button and shows the combined warning.
                if (BetSlipCalculator.calculateTotalOdds(currentBets) < threshold 
                        && combinedBetView.getCurrentPlacingBet() != null 
                        && combinedBetView.getCurrentPlacingBet() > 0.f) {
                    String message = String.format(parentContainer.getContext().
                            getResources().getString(R.string.
                                simple_betting_slip_screen_warning_potentiel_gain),
                                currency,currency);
                    simpleDisableView.setVisibility(View.VISIBLE);
                    simpleDisableView.setText(message);
                    simpleBetButton.setEnabled(false);
                }
                // The first selection below the threshold ends the scan; with a positive simple
                // stake it overwrites any combined warning with the simple one. Example: one
                // selection under the threshold with simple 5 and combined 3 leaves the simple
                // message shown.
                for (Float f : betList) {
                    if (f < threshold) {
                        if (simpleBetView.getCurrentPlacingBet() != null 
                                && simpleBetView.getCurrentPlacingBet() > 0.f) {
                            String message = String.format(parentContainer.
                                    getContext().getResources().
                                    getString(R.string.simple_betting_slip_screen_warning_potentiel_gain_simple),
                                    currency);
                            simpleDisableView.setVisibility(View.VISIBLE);
                            simpleDisableView.setText(message);
                            simpleBetButton.setEnabled(false);
                        }
                        break;
                    }
                }
                // Whenever the warning is active and any selection exists, the gain label gets an
                // asterisk and the marker view shows, whether or not a threshold was crossed.
                String message = String.format(parentContainer.getContext().
                        getResources().getString(R.string.
                            simple_betting_slip_screen_potentiel_gain), "*");
                simplePotentialGainView.setText(message);
                simpleWarningView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Update System Footer warnings.
     */
    final void updateSystemFooterWarnings() {
        // Mirrors updateSimpleFooterWarnings for the system section, using only the per-selection
        // threshold check and the system stake.
        final List<Float> betList = new Vector<Float>();

        systemPotentialGainView.setText(String.format(parentContainer.getContext().getResources().getString(R.string.simple_betting_slip_screen_potentiel_gain), ""));
            // The system button takes its starting enabled state from the simple bet button.
            systemBetButton.setEnabled(simpleBetButton.isEnabled());
        systemDisableView.setVisibility(View.GONE);
        systemWarningView.setVisibility(View.GONE);
        final I18nSettings i18n = GlobalSettingsManager.getInstance().getI18nSettings();
        // Applies only when the tax flag is true and the potential gain warning is enabled.
        if (i18n.getIsGermanTax() != null && i18n.getIsGermanTax() && GlobalSettingsManager.isPotentialGainWarningEnabled()) {
            if (currentBets != null) {
                for (final BettingSlipBetBean mSlipBetBean : currentBets) {
                    betList.add(Float.valueOf(mSlipBetBean.getSelectionOddsValue()));
                }
            }
            if (betList != null && betList.size() > 0) {
                final GlobalSettingsManager globalManager = GlobalSettingsManager.getInstance(); 
                final float mThreshold = globalManager.getGermanTaxThreshold();
                final String currency = globalManager.getGermanTaxCurrency();
                // Stops at the first selection below the threshold; the warning and disabled
                // button appear only with a positive system stake.
                for (Float f : betList) {
                    if (f < mThreshold) {
                        if (systemBetView.getCurrentPlacingBet() != null && systemBetView.getCurrentPlacingBet() > 0.f) {
                        final String message = String.format(parentContainer.getContext().getResources().getString(R.string.simple_betting_slip_screen_warning_potentiel_gain_simple), currency);
                            systemDisableView.setVisibility(View.VISIBLE);
                            systemDisableView.setText(message);
                            systemBetButton.setEnabled(false);
                        }
                        break;
                    }
                }
                // Asterisk label and marker are shown whenever the warning is active and
                // selections exist.
                final String message = String.format(parentContainer.getContext().getResources().getString(R.string.simple_betting_slip_screen_potentiel_gain), "*");
                systemPotentialGainView.setText(message);
                systemWarningView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Refreshes the Simple Combined area to display calculated values.
     *
     * @param simpleAmount - value entered in simple amount field.
     * @param combinedAmount - value entered in combined amount field.
     */
    private void refreshSimpleCombinedView(final Float simpleAmount, final Float combinedAmount) {
        // Both amounts must be non-null, since the combined amount is unboxed below.
        Logger.i(logTag, "debug newSimpleBetValue %s and newCombinedBetValue %s ", simpleAmount, combinedAmount);
        String possibleGains = null;
        String totalBetting = null;
        String numberBetting = null;

        // An empty slip leaves all three texts null and clears calculatedOdds.
        if (currentBets != null && currentBets.size() > 0) {
            final Float bettingSlipOdds = BetSlipCalculator.calculateTotalOdds(currentBets);
            // Stores the rounded-down combined odds as text; the simple and live placement paths
            // parse this string back.
            calculatedOdds = ValueFormatter.formatDecimal(BetSlipCalculator.roundDown(bettingSlipOdds));
            Logger.i("Betting", "combinet odd value %.2f , calculated odds format is %s ", bettingSlipOdds, calculatedOdds);
            Log.d("SAM", "mSelectionManager.isLive() = " +  selectionManager.getLiveMode());
            // Bet count and total stake depend on the mode and both amounts.
            numberBetting = ValueFormatter.formatDecimal(BetSlipCalculator.countSelections(selectionManager.getLiveMode(), simpleAmount, combinedAmount));
            totalBetting = ValueFormatter.formatCurrency(BetSlipCalculator.calculateReturn(selectionManager.getLiveMode(), simpleAmount, combinedAmount));
            // Sets the field that refreshBonusView reads.
            possibleGainsWithoutBonus = BetSlipCalculator.calculateTotalStake(simpleAmount, combinedAmount, bettingSlipOdds, currentBets);
            // With no combined stake there is no bonus: the field becomes 0 and the payout uses
            // bonus 0. Otherwise bonusPercent from the last validation is applied.
            if (combinedAmount.floatValue() == 0f) {
                possibleGainsWithoutBonus = 0f;
                possibleGains = ValueFormatter.formatCurrency(BetSlipCalculator.calculateTotalPayout(simpleAmount, combinedAmount, bettingSlipOdds, currentBets, 0f));
            } else {
                possibleGains = ValueFormatter.formatCurrency(BetSlipCalculator.calculateTotalPayout(simpleAmount, combinedAmount, bettingSlipOdds, currentBets, bonusPercent));
            }
            Logger.i(logTag, "refreshSimpleCombinedView with bonus %s and possibleGainsWithoutBonus %s ", bonusPercent, possibleGainsWithoutBonus);
        } else {
            // Placement paths parse this, so a bet on an empty slip sends parsed null odds.
            calculatedOdds = null;
        }
        TextView combinedOddsText = (TextView) footerView.findViewById(R.id.advanced_betting_slip_screen_text_combined_odds);
        TextView combinedOddsView = (TextView) footerView.findViewById(R.id.advanced_betting_slip_screen_combined_odds);
        // Combined odds are hidden when the selections are not compatible.
        if (!selectionManager.isCompatible()) {
            combinedOddsView.setVisibility(View.GONE);
            combinedOddsText.setVisibility(View.GONE);
        } else {
            combinedOddsView.setVisibility(View.VISIBLE);
            combinedOddsText.setVisibility(View.VISIBLE);
        }    
        combinedOddsView.setText(calculatedOdds);

        ((TextView) footerView.findViewById(R.id.advanced_betting_slip_screen_simple_number_betting)).setText(numberBetting);
        ((TextView) footerView.findViewById(R.id.advanced_betting_slip_screen_simple_total_betting)).setText(totalBetting);
        ((TextView) footerView.findViewById(R.id.advanced_betting_slip_screen_simple_possibles_gains)).setText(possibleGains);
    }
    /**
     * Refreshes the System Bet area to display calculated values.
     *
     * @param systemAmount - value entered in system amount field.
     */
    void refreshSystemView(final Float systemAmount) {
        // Shows the count, total stake and gains of the system bet for the given stake; with no
        // selections, all three texts are cleared.
        String possibleGains = null;
        String totalBetting = null;
        String numberBetting = null;

        if (currentBets != null && currentBets.size() > 0) {
            Logger.i(logTag, "refreshSystemBetView with systemType %s ", systemBetType.getCaption());
            // Builds a request only for display, using the current system caption and the
            // notification preference.
            SystemBettingRequestContent systemBetRequestContent = new SystemBettingRequestContent();
            systemBetRequestContent.setSystemType(systemBetType.getCaption());
            systemBetRequestContent.setBetList(BetSlipCalculator.toBets(currentBets, parentActivity.getBetclicNotificationsSharedPreferencesKey())); 
            systemBetRequestContent.setAmount(systemAmount);
            // Splits the system request into its individual bets.
            List<BettingRequestContent> systemBets = SystemBetCalculator.splitIntoBets(systemBetRequestContent);
            Logger.i(logTag, "systemBets is %s", systemBets.toString());
            // Total stake is the per-bet stake times the number of split bets. Example: a split of
            // 3 bets at 2 each shows 6.
            Float amount = systemAmount * systemBets.size();
            Log.d(logTag, "System bet amount = " + amount);
            Float possibleGainsWithoutBonus = 0f;
            // Shown gains are the total odds of the split bets times the per-bet stake.
            Float totalOdds = SystemBetCalculator.calculateTotalOdds(systemBets);
            Float posibleGainsValue = totalOdds * systemAmount;
            Log.d(logTag, "Possible gains = " + posibleGainsValue);
            // Cached for later readers of the split size.
            systemBetCount = systemBets.size();
            numberBetting =  String.valueOf(systemBets.size());
            totalBetting = ValueFormatter.formatCurrency(amount);
            possibleGains = ValueFormatter.formatCurrency(posibleGainsValue);
        }

        ((TextView) footerView.findViewById(R.id.advanced_betting_slip_screen_system_number_betting)).setText(numberBetting);
        ((TextView) footerView.findViewById(R.id.advanced_betting_slip_screen_system_total_betting)).setText(totalBetting);
        ((TextView) footerView.findViewById(R.id.advanced_betting_slip_screen_system_possibles_gains)).setText(possibleGains);
    }
        /**
         * {@inheritDoc}
         */
    @Override
    public void onBetChanged(AdvancedBetView aView, Float aValue) {

        // Re-applies the combinable rule to the three bet buttons before routing the change.
        if (selectionManager.isCombinable(selectionManager.getLiveMode())) {
            simpleBetButton.setEnabled(true);
            systemBetButton.setEnabled(true);
            systemSliderBetButton.setEnabled(true);
        } else {
            simpleBetButton.setEnabled(false);
            systemBetButton.setEnabled(false);
            systemSliderBetButton.setEnabled(false);
        }

        // Views are matched against the stored editors to decide which section to refresh.
        final boolean isSimple = aView.equals(simpleBetView);
        final boolean isCombined = aView.equals(combinedBetView);
        final boolean isSystem = aView.equals(systemBetView);
        // The slider editor counts as simple only at slider state 0; in states 1 and 2 it falls to
        // the system slider branch below.
        final boolean isSlider = aView.equals(systemSliderBetView) 
                && systemSliderState == 0;

        if (isSimple) {
            // The other amount is read from its editor so both values stay consistent.
            refreshSimpleCombinedView(aValue, combinedBetView.getCurrentPlacingBet());
            updateSimpleFooterWarnings();
        } else if (isCombined) {
            refreshSimpleCombinedView(simpleBetView.getCurrentPlacingBet(), aValue);
            updateSimpleFooterWarnings();

            // Only combined changes refresh the bonus, since the bonus depends on combined gains.
            refreshBonusView();
        } else if (isSystem) {
            refreshSystemView(aValue);
            updateSystemFooterWarnings();
        } else if (isSlider) {
            // No combined amount is passed for the slider's simple position.
            refreshSimpleSliderView(aValue, null);
            updateSimpleFooterWarnings();
        }
        else if (aView.equals(systemSliderBetView)) {
            // Slider at its combined or system position.
            refreshSystemSliderView(aValue);
            updateSystemFooterWarnings();
        }

    }

    /**
     * Get the selection size.
     * @return the selection size.
     */
    final int getSelectionSize() {
        // SelectionManager's count for the current mode; loops and range checks throughout use
        // this rather than currentBets.size().
        int retInt = selectionManager.getCountByMode(selectionManager.getLiveMode());
        Logger.i(logTag, "Selection size is : %s",  retInt);
        return retInt;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void refresh() {
        // Queues a full refresh on the handler's thread and hides the waiting overlay right away.
        refreshHandler.sendEmptyMessage(0);
        hideFooter();

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDismiss() {
        // Dismissal re-runs the section and button rules.
        refreshBetViews();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onValuesChanged(final int aValue1, final int aValue2) {
        // Stores the slider pair, then derives the state: first value 0 is simple, equal values
        // are combined, anything else is system. Example: (2, 4) gives state 2, shown as 3 of 5.
        systemSelectionIndex = aValue1;
        systemSelectionCount = aValue2;
        if (aValue1 == 0) {
            systemSliderState = 0;
        } else if (aValue1 == aValue2) {
            systemSliderState = 1;
        } else {
            systemSliderState = 2;
        }
        // Positions 1 to 7 set caption "System" plus the position plus one, such as position 2
        // giving "System3"; all reuse the same display string resource.
        switch (aValue1) {
            case 0:
                // Position 0 refreshes the simple slider view with the current slider amount.
                refreshSimpleSliderView(systemSliderBetView.getCurrentPlacingBet(), null);
                updateSimpleFooterWarnings();
                break;

            case 1:
            systemBetType = new BetSlipSelection(R.string.system_bet_spinner_2_bet_on_3, "System2");
                systemBetType.setDisplayText(parentContainer.getContext().getResources().getString(systemBetType.getSelectionId()));
                // Warnings run before the values, as in the other system paths.
                updateSystemFooterWarnings();
                refreshSystemSliderView(systemSliderBetView.getCurrentPlacingBet());
                break;
            case 2:
            systemBetType = new BetSlipSelection(R.string.system_bet_spinner_2_bet_on_3, "System3");
                systemBetType.setDisplayText(parentContainer.getContext().getResources().getString(systemBetType.getSelectionId()));
                updateSystemFooterWarnings();
                refreshSystemSliderView(systemSliderBetView.getCurrentPlacingBet());
                break;
            case 3:
            systemBetType = new BetSlipSelection(R.string.system_bet_spinner_2_bet_on_3, "System4");
                systemBetType.setDisplayText(parentContainer.getContext().getResources().getString(systemBetType.getSelectionId()));
                updateSystemFooterWarnings();
                refreshSystemSliderView(systemSliderBetView.getCurrentPlacingBet());
                break;
            case 4:
            systemBetType = new BetSlipSelection(R.string.system_bet_spinner_2_bet_on_3, "System5");
                systemBetType.setDisplayText(parentContainer.getContext().getResources().getString(systemBetType.getSelectionId()));
                updateSystemFooterWarnings();
                refreshSystemSliderView(systemSliderBetView.getCurrentPlacingBet());
                break;
            case 5:
            systemBetType = new BetSlipSelection(R.string.system_bet_spinner_2_bet_on_3, "System6");
                systemBetType.setDisplayText(parentContainer.getContext().getResources().getString(systemBetType.getSelectionId()));
                updateSystemFooterWarnings();
                refreshSystemSliderView(systemSliderBetView.getCurrentPlacingBet());
                break;
            case 6:
            systemBetType = new BetSlipSelection(R.string.system_bet_spinner_2_bet_on_3, "System7");
                systemBetType.setDisplayText(parentContainer.getContext().getResources().getString(systemBetType.getSelectionId()));
                updateSystemFooterWarnings();
                refreshSystemSliderView(systemSliderBetView.getCurrentPlacingBet());
                break;
            case 7:
            systemBetType = new BetSlipSelection(R.string.system_bet_spinner_2_bet_on_3, "System8");
                systemBetType.setDisplayText(parentContainer.getContext().getResources().getString(systemBetType.getSelectionId()));
                updateSystemFooterWarnings();
                refreshSystemSliderView(systemSliderBetView.getCurrentPlacingBet());
                break;
            default:
                break;
        }
        // A zero slider amount is replaced with the default from global settings; the refresh
        // above already ran with the zero amount.
        if (systemSliderBetView.getCurrentPlacingBet().floatValue() == 0) {
            final float bet = GlobalSettingsManager.getInstance().
                getSliderDefaultValue();
            systemSliderBetView.initCurrentPlacingBet(bet);
        }

    }

    /**
     * Refreshes the System Bet area to display calculated values.
     *
     * @param systemAmount - value entered in system amount field.
     */
    void refreshSystemSliderView(final Float systemAmount) {
        // Fills the slider section for the combined and system positions.
        String possibleGains = null;
        String totalBetting = null;
        String numberBetting = null;
        String minimumGains = null;

        // Computes only when currentBets matches the selection count for the mode and selections
        // exist; otherwise the texts are cleared.
        if (currentBets != null && currentBets.size() == getSelectionSize() 
                && selectionManager.hasSelections(selectionManager.getLiveMode())) {
            SystemBettingRequestContent systemBetRequestContent = new SystemBettingRequestContent();
            systemBetRequestContent.setSystemType(systemBetType.getCaption());
            systemBetRequestContent.setBetList(BetSlipCalculator.toBets(currentBets, parentActivity.getBetclicNotificationsSharedPreferencesKey())); 
            systemBetRequestContent.setAmount(systemAmount);
            // The split follows the caption chosen in onValuesChanged.
            List<BettingRequestContent> systemBets = SystemBetCalculator.splitIntoBets(systemBetRequestContent);
            Float amount = systemAmount * systemBets.size();
            Float possibleGainsWithoutBonus = 0f;
            Float totalOdds = SystemBetCalculator.calculateTotalOdds(systemBets);
            Float posibleGainsValue = totalOdds * systemAmount;
            systemBetCount = systemBets.size();
            numberBetting =  String.valueOf(systemBets.size());
            totalBetting = ValueFormatter.formatCurrency(amount);
            possibleGains = ValueFormatter.formatCurrency(posibleGainsValue);
            // Also shows the lowest payout of the split, for the description text.
            minimumGains = ValueFormatter.formatCurrency(SystemBetCalculator.calculateMinimumPayout(systemBets, systemAmount));

        }

        TextView systemNumberView = (TextView) 
            footerView.findViewById(R.id.advanced_betting_slip_screen_system_slider_number_betting);
        // The shown count is 1 for combined and the combination count for system; at state 0 the
        // split size is kept.
        if (systemSliderState == 1) {
            numberBetting =  String.valueOf(1);
        } else if (systemSliderState == 2) {
            numberBetting =  String.valueOf(getSystemBetCount());
        }
        systemNumberView.setText(numberBetting);
        ((TextView) footerView.findViewById(R.id.advanced_betting_slip_screen_slider_total_betting)).setText(totalBetting);
        ((TextView) footerView.findViewById(R.id.advanced_betting_slip_screen_slider_possibles_gains)).setText(possibleGains);
        final TextView titleView = 
            (TextView) footerView.findViewById(R.id.advanced_betting_slip_screen_slider_title_gain);
        final TextView resumView = 
            (TextView) footerView.findViewById(R.id.advanced_betting_slip_screen_slider_resum_gain);
        final Resources res = parentContainer.getContext().getResources();
        // Combined position: the description shows the first value plus one and the possible
        // gains.
        if (systemSliderState == 1) {
            titleView.setText(R.string.classic_combined);
            resumView.setText(String.format(res.getString(R.string.slider_combined_bet_description1), 
                    systemSelectionIndex + 1, possibleGains));
        } else if (systemSliderState == 2) {
            // System position: the title shows "k of n" with the bet count, and the description
            // adds minimum and possible gains. Example: index 2 and count 4 give 3, 5 and 10.
            final int systemBettingCount = getSystemBetCount();
            titleView.setText(String.format(res.getString(R.string.advanced_betting_slip_screen_slider_x_bet_on_x_system_title),
                systemSelectionIndex + 1, systemSelectionCount + 1, systemBettingCount));
            resumView.setText(String.format(res.getString(R.string.slider_system_bet_description1), systemSelectionIndex + 1, systemSelectionCount + 1, minimumGains, possibleGains));
        }
    }

    /**
     * Get the bets number for this system.
     * @return the bets number for this system.
     */
    private int getSystemBetCount() {
        // Returns the number of ways to pick k of n selections, where k is the index plus one and
        // n is the count plus one, for n from 3 to 8 and k from 2 to n-1; any other pair falls
        // back to 3. Example: 3 of 6 gives 20.
        int count = 3;
        // Each branch checks one (k, n) pair against the table.
        if (systemSelectionIndex + 1 == 2 
                && systemSelectionCount + 1 == 3) {
            count = 3;
        } else if (systemSelectionIndex + 1 == 2 
                && systemSelectionCount + 1 == 4) {
            count = 6;
        } else if (systemSelectionIndex + 1 == 3 
                && systemSelectionCount + 1 == 4) {
            count = 4;
        } else if (systemSelectionIndex + 1 == 2 
                && systemSelectionCount + 1 == 5) {
            count = 10;
        } else if (systemSelectionIndex + 1 == 3 
                && systemSelectionCount + 1 == 5) {
            count = 10;
        } else if (systemSelectionIndex + 1 == 4 
                && systemSelectionCount + 1 == 5) {
            count = 5;
        } else if (systemSelectionIndex + 1 == 2 
                && systemSelectionCount + 1 == 6) {
            count = 15;
        } else if (systemSelectionIndex + 1 == 3 
                && systemSelectionCount + 1 == 6) {
            count = 20;
        } else if (systemSelectionIndex + 1 == 4 
                && systemSelectionCount + 1 == 6) {
            count = 15;
        } else if (systemSelectionIndex + 1 == 5 
                && systemSelectionCount + 1 == 6) {
            count = 6;
        } else if (systemSelectionIndex + 1 == 2 
                && systemSelectionCount + 1 == 7) {
            count = 21;
        } else if (systemSelectionIndex + 1 == 3 
                && systemSelectionCount + 1 == 7) {
            count = 35;
        } else if (systemSelectionIndex + 1 == 4 
                && systemSelectionCount + 1 == 7) {
            count = 35;
        } else if (systemSelectionIndex + 1 == 5 
                && systemSelectionCount + 1 == 7) {
            count = 21;
        } else if (systemSelectionIndex + 1 == 6 
                && systemSelectionCount + 1 == 7) {
            count = 7;
        } else if (systemSelectionIndex + 1 == 2 
                && (systemSelectionCount + 1) == 8) {
            count = 28;
        } else if (systemSelectionIndex + 1 == 3 
                && (systemSelectionCount + 1) == 8) {
            count = 56;
        } else if (systemSelectionIndex + 1 == 4 
                && (systemSelectionCount + 1) == 8) {
            count = 70;
        } else if (systemSelectionIndex + 1 == 5 
                && (systemSelectionCount + 1) == 8) {
            count = 56;
        } else if (systemSelectionIndex + 1 == 6 
                && (systemSelectionCount + 1) == 8) {
            count = 28;
        } else if (systemSelectionIndex + 1 == 7 
                && (systemSelectionCount + 1) == 8) {
            count = 8;
        }
        return count;
    }
    /**
     * Refreshes the Simple Combined area to display calculated values.
     *
     * @param simpleAmount - value entered in simple amount field.
     * @param combinedAmount - value entered in combined amount field.
     */
    private void refreshSimpleSliderView(final Float simpleAmount, final Float combinedAmount) {
        // Slider at its simple position; callers pass null as the combined amount and the payout
        // uses bonus 0.
        String possibleGains = null;
        String totalBetting = null;
        String minimumGains = null;

        // With no selections, all texts stay null.
        if (currentBets != null && currentBets.size() > 0) {
            final Float bettingSlipOdds = BetSlipCalculator.calculateTotalOdds(currentBets);
            // Total stake depends on the mode and the given amounts.
            totalBetting = ValueFormatter.formatCurrency(BetSlipCalculator.calculateReturn(selectionManager.getLiveMode(), simpleAmount, combinedAmount));
            possibleGains = ValueFormatter.formatCurrency(BetSlipCalculator.calculateTotalPayout(simpleAmount, combinedAmount, bettingSlipOdds, currentBets, 0f));
            // Lowest return for the simple stake, shown next to the highest payout.
            minimumGains = ValueFormatter.
                    formatCurrency(BetSlipCalculator.calculateLowestReturn(simpleAmount, currentBets));
        }

        ((TextView) footerView.findViewById(R.id.advanced_betting_slip_screen_system_slider_number_betting)).setText(String.valueOf(systemSelectionCount + 1));
        ((TextView) footerView.findViewById(R.id.advanced_betting_slip_screen_slider_total_betting)).setText(totalBetting);
        ((TextView) footerView.findViewById(R.id.advanced_betting_slip_screen_slider_possibles_gains)).setText(possibleGains);
        // Title and summary text reuse the same views as the system slider section.
        final TextView titleView = (TextView) footerView.findViewById(R.id.advanced_betting_slip_screen_slider_title_gain);
        final TextView resumView = (TextView) footerView.findViewById(R.id.advanced_betting_slip_screen_slider_resum_gain);
        final Resources res = parentContainer.getContext().getResources();
        titleView.setText(R.string.slider_simple_bet);
        resumView.setText(String.format(res.getString(R.string.slider_simple_bet_description1), minimumGains, possibleGains));
    }

    // HANDLE BATTINGDATACHANGELISTENER CALLBACK
    /**
     * {@inheritDoc}
     */
    @Override
    public void onBetDataChanged(Integer betCount, Cursor betItems) {
        // Stream data changed: compatibility is rechecked first so the queued refresh sees the
        // updated state.
        Logger.i(logTag, "refreshAllView form bettingSlipDataChangeListener");
        Logger.i(logTag, "bettingSlipCallBack DataChangeListener : the numOfbets is %s with cursor %s ", betCount, betItems);
        // The null check covers a callback that arrives after release.
        if (selectionManager != null) selectionManager.recheckCompatibility();
        // Refresh runs later on the handler thread, not inside the callback.
        refreshHandler.sendEmptyMessage(0);
    }

    /**
     * Register this content with the selection and bet placement managers.
     */
    public void startContentManager() {
        // Registers this object with both managers; call after construction and before expecting
        // stream, validation or placement callbacks.
        Logger.i(logTag, "debug startContentManager");
        selectionManager.addListener(this);
        selectionManager.setDataSource(this);
        // Broadcasting starts after the listener and data source are set, so the first updates
        // have a receiver.
        selectionManager.startBroadcast();
        selectionManager.setCallback(this);
        // Placement results arrive through onPlaceBetDidSuccess and onPlaceBetDidFail from here
        // on.
        betPlacementManager.registerCallback(this);
    }

    /**
     * Unregister this content from the selection and bet placement managers.
     */
    public void stopContentManager() {
        // Undoes startContentManager; call before release, which nulls both managers.
        Logger.i(logTag, "debug stopContentManager");
        selectionManager.removeListener(this);
        // Sync is started before broadcasting stops.
        selectionManager.startSync();
        selectionManager.stopBroadcast();
        selectionManager.clearCallback();
        betPlacementManager.unregisterCallback();
    }

    // SPECIFIC FUNCTIONS
    /**
     * Refreshes all views.
     */
    public void refreshAllViews() {
        // Rebinds the slip views, then applies the section, button and summary rules; the queued
        // refresh from ContentRefreshHandler lands here.
        Logger.i(logTag, "refreshAllView ");
        bindSlipViews();
        refreshBetViews();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateBetCount(int aBetCount) {
        // The count is ignored; counts are read from SelectionManager during refresh.
        return;
    }

    // HANDLE BETSTREAMCALLBACK CALLBACK
    /**
     * {@inheritDoc}
     */
    @Override
    public void onSyncStatusChanged(ContinuousQueryController controller, ContinuousQueryController.SyncStatus status) {
        // Only the in-sync status triggers a refresh; other statuses are ignored.
        if (status == ContinuousQueryController.SyncStatus.IN_SYNC) {
            Logger.i(logTag, "bettingSlipCallBack onSyncStatusChanged %s ", status.toString());
            refreshHandler.sendEmptyMessage(0);
        }
    }

    // HANDLE DELETETRASHLISTENER CALLBACK
    /**
     * Handler for user trash order.
     */
    @Override
    public void onTrashClicked(boolean aIsSelectionsOnly) {
        // Keeps the flag so it is available when the dialog is answered.
        pendingConfirmation = aIsSelectionsOnly;
        // Without a context no dialog is shown.
        if (parentContainer.getContext() != null) {
            // Yes/No confirmation with no title or icon.
            confirmationDialog = AlertDialogFragment.newInstance(null, 
                String.format(parentContainer.getContext().getResources().
                    getString(R.string.advanced_betting_slip_screen_section_alert_message)), 
                    parentContainer.getContext().getString(R.string.confirmation_yes), 
                    parentContainer.getContext().getString(R.string.confirmation_no), 
                    null, -1, false, false, false);
            // Answers go to a DialogConfirmListener bound to this content.
            confirmationDialog.setListener(new DialogConfirmListener(this));
            // parentActivity must also be a FragmentActivity, or this cast throws
            // ClassCastException.
            confirmationDialog.show((FragmentActivity) parentActivity);
        }

    }

    /**
     * Refresh the bonus view based on possible gains and bonus info.
     */
    private void refreshBonusView() {
        // Chooses one of three bonus displays from the last validation data and the current gains.
        Logger.i(logTag, " ValidateStakeRequestManager : possibleGainsWithoutBonus %s ", possibleGainsWithoutBonus);
        final Resources res = parentContainer.getContext().getResources();
        // Shown by default and hidden again by the no-bonus and incompatible cases.
        bonusContainer.setVisibility(View.VISIBLE);
        bonusTitleView.setVisibility(View.GONE);
        // Black text by default; only the validation message switches it to red.
        bonusBodyView.setTextColor(parentContainer.getContext().getResources().getColor(R.color.solid_black));
        // A non-empty validation message with positive combined gains is shown in red in place of
        // bonus details.
        if (validateStakeMessage != null && validateStakeMessage.length() > 0 && possibleGainsWithoutBonus > 0f) {
            Logger.i(logTag, " ValidateStakeRequestManager :  --> first case");
            bonusBodyView.setText(validateStakeMessage);
            bonusBodyView.setTextColor(parentContainer.getContext().getResources().getColor(R.color.solid_red));

        } else if (multipleBetBonusExist && getSelectionSize() >= 2 && possibleGainsWithoutBonus > 0f) {
            // Multiple-bet bonus with at least 2 selections and positive gains.
            Logger.i(logTag, " ValidateStakeRequestManager :  --> third case");
            bonusTitleView.setVisibility(View.GONE);
            // Example with minNbChoices 5: 3 selections show not qualified with 3 and 5; 4 show
            // the next percentage; 5 or more show the bonus title.
            if (getSelectionSize() < minNbChoices - 1) {
                bonusTitleView.setVisibility(View.GONE);
                String message = String.format(res.getString(R.string.advanced_betting_slip_screen_bonus_user_not_qualified), getSelectionSize(), minNbChoices);
                bonusBodyView.setText(message);
            } else if (getSelectionSize() < minNbChoices) {
                bonusTitleView.setVisibility(View.GONE);
                String message = String.format(res.getString(R.string.advanced_betting_slip_screen_bonus_user_qualified), String.format("%.2f", bonusPercentNext));
                bonusBodyView.setText(message);
            } else {
                bonusTitleView.setVisibility(View.VISIBLE);
                // Bonus amount is gains times percent over 100, rounded down. Example: gains 100
                // and 10 percent give 10.00.
                String amount = String.format("%.2f", BetSlipCalculator.roundDown(Float.valueOf(possibleGainsWithoutBonus * bonusPercent / 100)));
                Logger.i(logTag, "possibleGainsWithoutBonus is :  %s  bonusPercent is %s and amountBonus %s ", possibleGainsWithoutBonus, bonusPercent, amount);
                String message = String.format(res.getString(R.string.advanced_betting_slip_screen_bonus_title), String.format("%.2f", bonusPercent), amount);
                bonusTitleView.setText(message);
                message = String.format(res.getString(R.string.advanced_betting_slip_screen_bonus_user_qualified), String.format("%.2f", bonusPercentNext));
                bonusBodyView.setText(message);
            }
        } else {
            // No message and no qualifying bonus hides the block.
            Logger.i(logTag, " ValidateStakeRequestManager :  --> second case");
            bonusContainer.setVisibility(View.GONE);
        }
        // Incompatible selections always hide the block, whatever case ran above.
        if (!selectionManager.isCompatible()) {
            bonusContainer.setVisibility(View.GONE);
        }

    }

    @Override
    public void onSliderMove(MotionEvent aEvent) {
        // Forwards slider movement so the list can react, for example by stopping its own touch
        // handling.
        Logger.i(logTag, "Slider Action Move");
        if (sliderActionListener != null) {
            sliderActionListener.onListTouch();
        }

    }

    /**
     * No animation is run for this content.
     */
    @Override
    public void playAnimation() {
    }

    /**
     * Show a dialog for stake too small.
     */
    private void showStakeTooSmallError() {
        // Hides the waiting overlay that the place method showed, then shows the error dialog.
        Logger.i(logTag, "show Dialog when stake is too small to pass the bet");
        hideFooter();
        parentActivity.showDialog(parentContainer.getContext().getResources().
                getString(R.string.betting_slip_screen_placing_bet_error_stake_too_small));
    }

    /**
     * Handle Validate Stake Response.
     * @param anIdentifier the identifier.
     * @param aResponse the ValidateStakeResponseContent.
     * @param aPartialAccept true if partial accept, false otherwise.
     * @param aFullAccept true if full accept, false otherwise.
     * @param anInconpatibleChoice the list of incompatible choice.
     */
    private void handleValidateStakeResponse(final int anIdentifier, 
            final ValidateStakeResponseContent aResponse, final boolean aPartialAccept, 
            final boolean aFullAccept, final List<Integer> anInconpatibleChoice) {
        // Three paths: partial only stores the message and bonus data; full accept clears the
        // message and keeps the incompatible list; neither stores bonus data and leaves the
        // message as it was.
        if (aPartialAccept || aFullAccept) {
            // Partial accept without full accept.
            if (aPartialAccept && aFullAccept == false) {
                validateStakeMessage = aResponse.getMessage();
                multipleBetBonusExist = aResponse.getIsMultipleBetBonusExist();
                minNbChoices = aResponse.getMinNbChoices();
                bonusPercent = aResponse.getBonusPercent();
                bonusPercentNext = aResponse.getBonusPercentNext();
                incompatibleChoices = null;
                // Recomputes gains with the new bonus percentage before the bonus block is drawn.
                refreshSimpleCombinedView(simpleBetView.getCurrentPlacingBet(),
                        combinedBetView.getCurrentPlacingBet());
                // The bonus block is refreshed only when the response was for the current
                // selection count, so a late response for an older slip does not overwrite it.
                if (anIdentifier == getSelectionSize()) {
                    refreshBonusView();
                }
            } else {
                // Full accept keeps no message and only records which selections are incompatible.
                validateStakeMessage = null;
                incompatibleChoices = anInconpatibleChoice;
                Logger.i(logTag, "The ValidateStake Message is:%s", validateStakeMessage);
            }
        } else {
            // No accept: bonus data is refreshed, but validateStakeMessage keeps its previous
            // value.
            multipleBetBonusExist = aResponse.getIsMultipleBetBonusExist();
            minNbChoices = aResponse.getMinNbChoices();
            bonusPercent = aResponse.getBonusPercent();
            bonusPercentNext = aResponse.getBonusPercentNext();
            incompatibleChoices = null;
            refreshSimpleCombinedView(simpleBetView.getCurrentPlacingBet(), combinedBetView.getCurrentPlacingBet());
            // Same stale-response guard as the partial path.
            if (anIdentifier == getSelectionSize()) {
                refreshBonusView();
            }
        }
        // Turns the list into text for the log; null stays null.
        final String log = (String) (incompatibleChoices != null ? incompatibleChoices.toString() : incompatibleChoices);
        Logger.i(logTag, " onValidateStakeRequestDidSucceed -> " +
                "setBettingSlipCompatibilyItaly and incompatibleChoices %s ", log);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStakeResult(final int aNbBetsInput, 
            final ValidateStakeResponseContent aValidateStakeResponse, 
            final boolean aIsPartialAccept, final boolean aIsFullAccept, 
            final List<Integer> anIncompatibleSelectionsIndexes) {
        // The number of bets sent for validation becomes the identifier compared with
        // getSelectionSize.
        handleValidateStakeResponse(aNbBetsInput, aValidateStakeResponse, aIsPartialAccept, aIsFullAccept, anIncompatibleSelectionsIndexes);
    }

    /**
     * Hide the simple header view.
     * @param aVisibility : visibility boolean.
     */
    private void setSimpleHeaderVisibility(final int aVisibility) {
        final LinearLayout headerSimpleBet = 
                (LinearLayout) footerView.findViewById(R.id.advanced_betting_slip_screen_simple_bet_header);

        // When the simple header setting is off, the header is left as it is.
        if (GlobalSettingsManager.isSimpleHeaderEnabled()) {
            if (aVisibility == View.VISIBLE) {
                headerSimpleBet.setVisibility(View.VISIBLE);
            } else {
                headerSimpleBet.setVisibility(View.GONE);
            }
        }
    }
    
     /*
     *  Implementation of PlaceBetCallBack
     */
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void onPlaceBetDidSuccess(final String aBetMessage, final boolean anIsLive, final int anIdentifier) {
        // Marks validating so later refreshes keep the summary on screen.
        Logger.i(logTag, "bettingSlip placeBetDidSuccess ");
        SelectionManager.getInstance().setValidating(true);
        // Hides the waiting overlay shown when the bet started.
        hideFooter();
        // When a multiple-bet offer is shown the slip is kept for it and only the badge is zeroed;
        // otherwise the placed slip is cleared.
        if (showSummaryBet(aBetMessage, anIdentifier)) {
            // Only the stake badge is reset to 0 while the offer is shown.
            selectionManager.notifyStakeChanged(0);
        } else {
            selectionManager.switchMode(anIsLive);
        }
        // Reports the bet to the analytics agent.
        sendCapptainAppInfo();
    }

    /**
     * Close Summary Bet view.
     * @param anIsLive : true if it's live, false otherwise
     * @param anIsSlipNeedToBeUpdated : true if slip updated mode required, false otherwise
     */
    void closeSummaryBet(final boolean anIsLive, final boolean anIsSlipNeedToBeUpdated) {
        // Clears or switches the slip only when the caller asks for it.
        if (anIsSlipNeedToBeUpdated) {
            selectionManager.switchMode(anIsLive);
        }
        // Removes the multiple-offer footer so the next summary starts without it.
        if (newOfferFooterView != null) {
            summaryList.removeFooterView(newOfferFooterView);
            newOfferFooterView = null;
        }
        // Swaps back from the summary to the slip root.
        betSummaryContainer.setVisibility(View.GONE);
        contentRootView.setVisibility(View.VISIBLE);
        // Ends validation so refreshes stop re-showing the summary.
        SelectionManager.getInstance().setValidating(false);
        // With a content listener set, a RefreshRunnable is posted 500 ms later; getHandler
        // returns null when the view is detached, so the container must be attached here.
        if (contentListener != null) {
            parentContainer.getHandler().
                    postDelayed(new RefreshRunnable(this), 500);
        }
    }
    
    /**
     * Show Summary Bet view.
     * @param anErrorMessage the error message..
     * @param anIdentifier the Identifier
     * @return true if must display suggestion, false otherwise.
     */
    private boolean showSummaryBet(final String anErrorMessage, final int anIdentifier) {
        // Builds and shows the summary once; if it is already visible, it returns false with no
        // changes.
        boolean retVal = false;
        if (betSummaryContainer.getVisibility() != View.VISIBLE) {
            Logger.i(logTag, "displaySummaryBet");
            betSummaryContainer.setVisibility(View.VISIBLE);
            contentRootView.setVisibility(View.GONE);

            // Header shows the message passed in, such as the placement result.
            requestResponseView.setText(anErrorMessage);
            // Groups come from the request stored under the identifier.
            final List<SummaryBet> groupeList = buildSummaryGroups(anIdentifier);
            Logger.i(logTag, "groupeList size %s", groupeList.size());
            // A fresh adapter replaces any previous summary.
            final SummaryBetListAdapter listAdapter = new SummaryBetListAdapter(parentActivity,
                    summaryList, groupeList);
            summaryList.setAdapter(listAdapter);
            // Returns whether the multiple-offer suggestion was added.
            retVal = showSuggestionOffers(anIdentifier);
            Logger.i(logTag, "suggestMultipleOffer is %s", retVal);
        }
        return retVal;
    }


    /**
     * Show the suggestion based on the identifier.
     * @param aIdentifier identifier
     * @return true if suggestion is available, false otherwise.
     */
    private boolean showSuggestionOffers(final int aIdentifier) {
        // Adds the multiple-offer and complex suggestion footers for the placed bet and returns
        // whether the multiple offer is shown.
        boolean suggestMultipleOffer = false;
        // The placement response must be non-null, since it is logged with toString.
        final BettingResponseContent response = betPlacementManager.getBettingResponse();
        final Integer competitionPhaseId = betPlacementManager.getCompetitionPhaseId();
        Logger.i(logTag, "the identifier is %s and bettingResponse is %s", aIdentifier, response.toString());
        // Identifiers 0 and 4 read the prematch request, 1 the live request; system identifiers
        // add no suggestions.
        switch (aIdentifier) {
        case 0:
        case 4:
            BettingRequestContent bettingRequest = 
            betPlacementManager.getBettingRequest();
            final float sBet = bettingRequest.getSimpleAmount();
            final float cBet = bettingRequest.getCombinedAmount();
            final List<Bet> betList = bettingRequest.getBetList();
            final int betNumber = betList.size();
            final float combinedOdds = bettingRequest.getCombinedOdds().floatValue();
            final boolean complexEnabled = GlobalSettingsManager.getInstance().isComplexSuggestionEnabled();
            
            // Offers the combined version only for a simple-only bet on several compatible
            // selections with complex suggestions enabled. Example: 3 selections at 5 simple and 0
            // combined qualify.
            if (sBet > 0 && cBet == 0 && betNumber > 1  && complexEnabled && selectionManager.isCompatible()) {
                suggestMultipleOffer = true;
            } else {
                suggestMultipleOffer = false;
            }
            Logger.i(logTag, "The complex Suggestion is %s", suggestMultipleOffer);
            if (suggestMultipleOffer) {
                // The footer is inflated and added once, then refilled on later summaries.
                if (newOfferFooterView == null) {
                    newOfferFooterView = layoutInflater.inflate(R.layout.advanced_betting_slip_suggestion_new_offer, null);
                    summaryList.addFooterView(newOfferFooterView);
                }
                final TextView winText = (TextView) newOfferFooterView.findViewById(R.id.suggestion_new_offer_winnings);
                final TextView combinedOddText = (TextView) newOfferFooterView.findViewById(R.id.suggestion_new_offer_combined_odds);
                final Resources res = parentContainer.getContext().getResources();
                // Rebuilds slip items from the placed bets so the calculator can use them.
                final List<BettingSlipBetBean> slipBets = BetSlipCalculator.toBetItems(betList);
                final float odd = BetSlipCalculator.calculateTotalOdds(slipBets);
                // Winnings if the simple stake had been placed as a combined bet, with no bonus.
                final float winning = BetSlipCalculator.calculateTotalPayout(Float.valueOf(0f), Float.valueOf(sBet), Float.valueOf(odd), slipBets, 0f);
                winText.setText(String.format(res.getString(R.string.advanced_betting_slip_suggestion_multiple_offer_winnings), ValueFormatter.formatCurrency(Float.valueOf(winning)), ValueFormatter.formatCurrency(Float.valueOf(sBet))));
                combinedOddText.setText(String.format(res.getString(R.string.advanced_betting_slip_suggestion_multiple_offer_combined_odds), ValueFormatter.formatDecimal(Float.valueOf(odd))));
                final CheckBox switchSetting = (CheckBox) newOfferFooterView.findViewById(R.id.suggestion_multiple_activation);
                // The activation checkbox is handled by a ToggleSettingListener bound to this
                // content.
                switchSetting.setOnCheckedChangeListener(new ToggleSettingListener(this));
                final Button placeBetButton = (Button) newOfferFooterView.findViewById(R.id.suggestion_multiple_bet_button);
                // The offer's bet button gets a ResetBetClickListener with the simple stake and
                // bet count.
                placeBetButton.setOnClickListener(new ResetBetClickListener(this, sBet, betNumber));
                
            } else if (newOfferFooterView != null) {
                summaryList.removeFooterView(newOfferFooterView);
                newOfferFooterView = null;
            }

            // Uses the first bet's sport and match, so the bet list must not be empty.
            showComplexSuggestion(response, false, betList.get(0).getSportType(), competitionPhaseId, betList.get(0).getMatchId());
            break;
        case 1:
            final List<LiveBet> liveBetList = betPlacementManager.getLiveBettingRequest().getBetList();
            // Live suggestions use the first live bet's sport and match.
            showComplexSuggestion(response, true, liveBetList.get(0).getSportType(), competitionPhaseId, liveBetList.get(0).getMatchId());
            break;
        default:
            break;
            }
        return suggestMultipleOffer;
    }

    /**
     * Show the complex bet suggestion.
     * @param response BettingResponseContent
     * @param isLive boolean to know if this is from live or prematch.
     * @param sportId the sport identifier.
     * @param marketsPhaseId the market phase identifier.
     * @param matchId the match identifier.
     */
    private void showComplexSuggestion(final BettingResponseContent response, 
            final boolean isLive, final Integer sportId, final Integer marketsPhaseId,
            final Integer matchId) {
        // A missing suggestion or an empty selection list removes any earlier complex footer.
        final ComplexSuggestion suggestion = response.getComplexSuggestion();
        final List<ComplexSuggestionSelection> slipSelections;
        if (suggestion == null) {
            slipSelections = null;
        } else {
            slipSelections = suggestion.getSelections();
        }
        
        if (slipSelections != null && slipSelections.size() > 0) {
            final int numberOfSuggestionSelections = slipSelections.size();
            // Any earlier footer is removed first so only one complex offer is attached.
            if (complexOfferFooterView != null) {
                summaryList.removeFooterView(complexOfferFooterView);
                complexOfferFooterView = null;
            }
            complexOfferFooterView = layoutInflater.inflate(R.layout.
                    advanced_betting_slip_suggestion_complex_new_offer, null);
            
            summaryList.addFooterView(complexOfferFooterView);
            final TextView video = (TextView) complexOfferFooterView.findViewById(R.id.suggestion_complex_new_offer_market_type);
            // Shows the suggested market caption.
            video.setText(suggestion.getMarketCaption());
            final Button others = 
            (Button) complexOfferFooterView.findViewById(R.id.others_button);
            // The others button gets an OpenBetDetailsClickListener with the match, sport and
            // phase.
            others.setOnClickListener(new OpenBetDetailsClickListener(this, isLive, matchId, sportId, marketsPhaseId));
            final CheckBox switchSetting =
            (CheckBox) complexOfferFooterView.findViewById(R.id.complex_suggestion_multiple_activation);
            // The checkbox is handled by a ToggleOtherSettingListener bound to this content.
            switchSetting.setOnCheckedChangeListener(new ToggleOtherSettingListener(this));
            final LinearLayout firstCell = (LinearLayout) complexOfferFooterView.findViewById(R.id.first_container);
            final LinearLayout secondCell = (LinearLayout) complexOfferFooterView.findViewById(R.id.second_container);
            final LinearLayout thirdCell = (LinearLayout) complexOfferFooterView.findViewById(R.id.third_container);
            final TextView firstCaptionText = (TextView) complexOfferFooterView.findViewById(R.id.first_caption);
            final TextView secondCaptionText = (TextView) complexOfferFooterView.findViewById(R.id.second_caption);
            final TextView thirdCaptionText = (TextView) complexOfferFooterView.findViewById(R.id.third_caption);
            final Button firstOddsValue = (Button) complexOfferFooterView.findViewById(R.id.first_odds);
            final Button secondOddsValue = (Button) complexOfferFooterView.findViewById(R.id.second_odds);
            final Button thirdOddsValue = (Button) complexOfferFooterView.findViewById(R.id.third_odds);
            // Every suggested selection is built with this market id and the given match and live
            // flag.
            final Integer marketId = suggestion.getMarketId();
                // One selection fills the middle cell; two fill the outer cells; three or more
                // fill all three cells and ignore the rest.
                switch (numberOfSuggestionSelections) {
                case 1:
                    // INVISIBLE keeps the empty cells' space so the single offer stays centred.
                    firstCell.setVisibility(View.INVISIBLE);
                    secondCell.setVisibility(View.VISIBLE);
                    thirdCell.setVisibility(View.INVISIBLE);
                    final ComplexSuggestionSelection secondSelectionText = slipSelections.get(0);
                    secondCaptionText.setText(secondSelectionText.getCaption());
                    secondOddsValue.setText(secondSelectionText.getOdds());
                    final Integer secondSelectionId = secondSelectionText.getId();
                    final BettingSlipSelection secondSlipSelection = 
                    new BettingSlipSelection(secondSelectionId, marketId, matchId,isLive);
                    secondOddsValue.setOnClickListener(new RemoveBetClickListener(this, secondSlipSelection, isLive));
                    
                    
                    break;
                case 2:
                    // Two selections use the first and third cells and keep the middle one's
                    // space.
                    firstCell.setVisibility(View.VISIBLE);
                    secondCell.setVisibility(View.INVISIBLE);
                    thirdCell.setVisibility(View.VISIBLE);
                    final ComplexSuggestionSelection firstSelectionText = slipSelections.get(0);
                    final Integer firstSlipSelectionId = firstSelectionText.getId();
                    final BettingSlipSelection firstSlipSelection = 
                    new BettingSlipSelection(firstSlipSelectionId, marketId, matchId,isLive);
                    firstCaptionText.setText(firstSelectionText.getCaption());
                    firstOddsValue.setText(firstSelectionText.getOdds());
                    // Each odds button gets its own listener class built from that selection.
                    firstOddsValue.setOnClickListener(new UpdateBetClickListener(this, firstSlipSelection, isLive)); 
                    final ComplexSuggestionSelection secondSelection = slipSelections.get(1);
                    final Integer secondSlipSelectionId = secondSelection.getId();
                    final BettingSlipSelection secondSlipSelection1 = 
                    new BettingSlipSelection(secondSlipSelectionId, marketId, matchId,isLive);
                    thirdCaptionText.setText(secondSelection.getCaption());
                    thirdOddsValue.setText(secondSelection.getOdds());
                    thirdOddsValue.setOnClickListener(new ShowBetClickListener(this, secondSlipSelection1, isLive));                  
                    break;
                default:
                    // Only the first three suggested selections are shown.
                    firstCell.setVisibility(View.VISIBLE);
                    secondCell.setVisibility(View.VISIBLE);
                    thirdCell.setVisibility(View.VISIBLE);
                    final ComplexSuggestionSelection firstSelection = slipSelections.get(0);
                    final ComplexSuggestionSelection secondSelectionAgain = slipSelections.get(1);
                    final ComplexSuggestionSelection thirdSelection = slipSelections.get(2);
                    firstCaptionText.setText(firstSelection.getCaption());
                    firstOddsValue.setText(firstSelection.getOdds());
                    final Integer firstSelectionId = firstSelection.getId();
                    final BettingSlipSelection firstSlipSelection1 = 
                    new BettingSlipSelection(firstSelectionId, marketId,matchId, isLive);
                    firstOddsValue.setOnClickListener(new AddBetClickListener(this, firstSlipSelection1, isLive));
                    secondCaptionText.setText(secondSelectionAgain.getCaption());
                    secondOddsValue.setText(secondSelectionAgain.getOdds());
                    final Integer secondSelectionId1 = secondSelectionAgain.getId();
                    final BettingSlipSelection secondSlipSelection2 = 
                    new BettingSlipSelection(secondSelectionId1, marketId, matchId,isLive);
                    secondOddsValue.setOnClickListener(new PlaceBetClickListener(this, secondSlipSelection2, isLive));
                    final Integer thirdSelectionId = thirdSelection.getId();
                    final BettingSlipSelection thirdSlipSelection = 
                    new BettingSlipSelection(thirdSelectionId, marketId,matchId, isLive);
                    thirdCaptionText.setText(thirdSelection.getCaption());
                    thirdOddsValue.setText(thirdSelection.getOdds());
                    thirdOddsValue.setOnClickListener(new CancelBetClickListener(this, thirdSlipSelection, isLive));
                    break;
                 }
           } else if (complexOfferFooterView != null) {
             // A stale complex footer is removed from the list when there is nothing to suggest.
             summaryList.removeFooterView(complexOfferFooterView);
             }
  
        
    }
    
    /**
     * Add or remove the suggested selection and go back to the betting slip.
     * @param aSelection BettingSlipSelection
     * @param anIsLive boolean to know if this is for LIVE item.
     */
    void onSuggestionSelected(final BettingSlipSelection aSelection, final Boolean anIsLive) {
        // Clears the placed slip of that mode, hides the summary, asks the activity to add the
        // suggested selection, and records the choice for analytics.
        selectionManager.switchMode(anIsLive.booleanValue());
        // The navigator then adds or removes the selection and shows the advanced slip screen.
        parentActivity.addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(aSelection);
        // Swaps back to the slip root and ends validation, as closeSummaryBet does.
        betSummaryContainer.setVisibility(View.GONE);
        contentRootView.setVisibility(View.VISIBLE);
        SelectionManager.getInstance().setValidating(false);
        // Records the selection id for analytics.
        AnalyticsTracker.trackComplexSuggestion(aSelection.getSelectionId().toString());
    }

    /**
     *Create the summary list per identifier.
     *@param anIdentifier the identifier.
     *@return the list of groupe.
     */
    private List<SummaryBet> buildSummaryGroups(final int anIdentifier) {
        // Turns the stored request for the identifier into summary groups; unknown identifiers
        // give an empty list.
        Logger.i(logTag, "CreateExpandableListGroupe anIdentifier is %s ", anIdentifier);
        final List<SummaryBet> groupeList = new ArrayList<SummaryBet>();
        // Identifiers 0 and 4 share the prematch request, 1 uses the live request, and 2 and 3
        // share the system request.
        switch (anIdentifier) {
            case 0:
            case 4: {
                // Reads the request the placement manager kept for the last prematch bet.
                final BettingRequestContent quickBetRequest = betPlacementManager.getBettingRequest();
                final List<Bet> betList = quickBetRequest.getBetList();
                final float simpleBet = quickBetRequest.getSimpleAmount();
                final float combinedBet = quickBetRequest.getCombinedAmount();
                final Float combinedOdds = quickBetRequest.getCombinedOdds();
                // A zero amount means that part was not bet; each non-zero part adds groups.
                final boolean isCombinedBetted = combinedBet == 0 ? false : true;
                final boolean isSimpleBetted = simpleBet == 0 ? false : true;
                final List<BettingSlipBetBean> betItems = BetSlipCalculator.toBetItems(betList);
                // Each bet becomes its own unselected group with the simple stake. Example: 3 bets
                // with simple 2 and combined 5 give three single groups plus one combined group.
                if (isSimpleBetted) {
                    for (final Bet bet : betList) {
                        final SummaryBet simpleGroup = new SummaryBet();
                        final List<BetDetails> simpleBetDetailsList = new ArrayList<BetDetails>();
                        final BetDetails simpleBetDetails = new BetDetails();
                        final Float odds = bet.getOdds();
                        final Float amount = Float.valueOf(simpleBet);
                        final Integer sportType = bet.getSportType();
                        final String sportCaption = bet.getSportCaption();
                        final String competitionPhaseCaption = bet.getCompetitionPhaseCaption();
                        final String matchCaption = bet.getMatchCaption();
                        final String marketCaption = bet.getMarketCaption();
                        final String selectionCatpion = bet.getSelectionCaption();
                        final Integer avvId = bet.getAvvId();
                        final Integer palId = bet.getPalId();
                        final String formattedOdds = bet.getFormattedOdds();
                        final Integer matchId = bet.getMatchId();
                        simpleBetDetails.setOdds(odds);
                        simpleBetDetails.setAmount(amount);
                        simpleBetDetails.setSportType(sportType);
                        simpleBetDetails.setSportCaption(sportCaption);
                        simpleBetDetails.setCompetitionPhaseCaption(competitionPhaseCaption);
                        simpleBetDetails.setMatchCaption(matchCaption);
                        simpleBetDetails.setMarketCaption(marketCaption);
                        simpleBetDetails.setSelectionCaption(selectionCatpion);
                        simpleBetDetails.setAvvId(avvId);
                        simpleBetDetails.setPalId(palId);
                        simpleBetDetails.setFormattedOdds(formattedOdds);
                        simpleBetDetails.setMatchId(matchId);
                        simpleBetDetailsList.add(simpleBetDetails);                     
                        simpleGroup.setBets(simpleBetDetailsList);
                        simpleGroup.setSelected(false);
                        groupeList.add(simpleGroup);
                    }
                }
                // All bets go into one selected group carrying the combined stake.
                if (isCombinedBetted) {
                    final List<BetDetails> combinedBetDetailsList = new ArrayList<BetDetails>();
                    final SummaryBet combinedGroup = new SummaryBet();
                    combinedGroup.setSelected(true);
                    // Combined payout without bonus, using the odds stored in the request.
                    final float possibleGainsWithoutBonus = BetSlipCalculator.calculateTotalPayout(Float.valueOf(0f), Float.valueOf(combinedBet), combinedOdds, betItems, 0f);
                    Logger.i(logTag, "possibleGainsWithoutBonus is %s", possibleGainsWithoutBonus);
                    combinedGroup.setPossibleGains(possibleGainsWithoutBonus);
                    // Each bet's details are copied with the combined stake in place of the simple
                    // one.
                    for (final Bet bet : betList) {
                        final BetDetails combinedBetDetails = new BetDetails();
                        final Float combinnedOdds = bet.getOdds();
                        final Float combinedAmount = Float.valueOf(combinedBet);
                        final Integer sportType = bet.getSportType();
                        final String sportCaption = bet.getSportCaption();
                        final String competitionPhaseCaption = bet.getCompetitionPhaseCaption();
                        final String matchCaption = bet.getMatchCaption();
                        final String marketCaption = bet.getMarketCaption();
                        final String selectionCatpion = bet.getSelectionCaption();
                        final Integer avvId = bet.getAvvId();
                        final Integer palId = bet.getPalId();
                        final String formattedOdds = bet.getFormattedOdds();
                        final Integer matchId = bet.getMatchId();
                        combinedBetDetails.setOdds(combinnedOdds);
                        combinedBetDetails.setAmount(combinedAmount);
                        combinedBetDetails.setSportType(sportType);
                        combinedBetDetails.setSportCaption(sportCaption);
                        combinedBetDetails.setCompetitionPhaseCaption(competitionPhaseCaption);
                        combinedBetDetails.setMatchCaption(matchCaption);
                        combinedBetDetails.setMarketCaption(marketCaption);
                        combinedBetDetails.setSelectionCaption(selectionCatpion);
                        combinedBetDetails.setAvvId(avvId);
                        combinedBetDetails.setPalId(palId);
                        combinedBetDetails.setFormattedOdds(formattedOdds);
                        combinedBetDetails.setMatchId(matchId);
                        combinedBetDetailsList.add(combinedBetDetails);                     
                    }
                    combinedGroup.setBets(combinedBetDetailsList);
                    groupeList.add(combinedGroup);
                }   
                break;}
            // Live copy of the same grouping, reading the live request and live bets.
            case 1: {
                final LiveBettingRequestContent liveBetRequest = 
                        betPlacementManager.getLiveBettingRequest();
                final List<LiveBet> betList = liveBetRequest.getBetList();
                final float simpleBet = liveBetRequest.getSimpleAmount();
                final float combinedBet = liveBetRequest.getCombinedAmount();
                final Float combinedOdds = liveBetRequest.getCombinedOdds();
                final boolean isCombinedBetted = combinedBet == 0 ? false : true;
                final boolean isSimpleBetted = simpleBet == 0 ? false : true;
                // Live bets are converted with the live helper for the payout calculation.
                final ArrayList<BettingSlipBetBean> betItems = BetSlipCalculator.toLiveBetItems(betList);
                if (isSimpleBetted) {
                    for (final LiveBet bet : betList) {
                        final SummaryBet simpleGroup = new SummaryBet();
                        final List<BetDetails> simpleBetDetailsList = new ArrayList<BetDetails>();
                        final BetDetails simpleBetDetails = new BetDetails();
                        final Float odds = bet.getOdds();
                        final Float amount = Float.valueOf(simpleBet);
                        final Integer sportType = bet.getSportType();
                        final String sportCaption = bet.getSportCaption();
                        final String competitionPhaseCaption = bet.getCompetitionPhaseCaption();
                        final String matchCaption = bet.getMatchCaption();
                        final String marketCaption = bet.getMarketCaption();
                        final String selectionCatpion = bet.getSelectionCaption();
                        final Integer avvId = bet.getAvvId();
                        final Integer palId = bet.getPalId();
                        final String formattedOdds = bet.getFormattedOdds();
                        final Integer matchId = bet.getMatchId();
                        simpleBetDetails.setOdds(odds);
                        simpleBetDetails.setAmount(amount);
                        simpleBetDetails.setSportType(sportType);
                        simpleBetDetails.setSportCaption(sportCaption);
                        simpleBetDetails.setCompetitionPhaseCaption(competitionPhaseCaption);
                        simpleBetDetails.setMatchCaption(matchCaption);
                        simpleBetDetails.setMarketCaption(marketCaption);
                        simpleBetDetails.setSelectionCaption(selectionCatpion);
                        simpleBetDetails.setAvvId(avvId);
                        simpleBetDetails.setPalId(palId);
                        simpleBetDetails.setFormattedOdds(formattedOdds);
                        simpleBetDetails.setMatchId(matchId);
                        simpleBetDetailsList.add(simpleBetDetails);                     
                        simpleGroup.setBets(simpleBetDetailsList);
                        simpleGroup.setSelected(false);
                        groupeList.add(simpleGroup);
                    }
                }
                if (isCombinedBetted) {
                    final List<BetDetails> combinedBetDetailsList = new ArrayList<BetDetails>();
                    final SummaryBet combinedGroup = new SummaryBet();
                    combinedGroup.setSelected(true);
                    final float possibleGainsWithoutBonus = BetSlipCalculator.calculateTotalPayout(Float.valueOf(0f), Float.valueOf(combinedBet), combinedOdds, betItems, 0f);
                    Logger.i(logTag, "possibleGainsWithoutBonus is %s", possibleGainsWithoutBonus);
                    combinedGroup.setPossibleGains(possibleGainsWithoutBonus);
                    for (final LiveBet bet : betList) {
                        final BetDetails combinedBetDetails = new BetDetails();
                        final Float combinnedOdds = bet.getOdds();
                        final Float combinedAmount = Float.valueOf(combinedBet);
                        final Integer sportType = bet.getSportType();
                        final String sportCaption = bet.getSportCaption();
                        final String competitionPhaseCaption = bet.getCompetitionPhaseCaption();
                        final String matchCaption = bet.getMatchCaption();
                        final String marketCaption = bet.getMarketCaption();
                        final String selectionCatpion = bet.getSelectionCaption();
                        final Integer avvId = bet.getAvvId();
                        final Integer palId = bet.getPalId();
                        final String formattedOdds = bet.getFormattedOdds();
                        final Integer matchId = bet.getMatchId();
                        combinedBetDetails.setOdds(combinnedOdds);
                        combinedBetDetails.setAmount(combinedAmount);
                        combinedBetDetails.setSportType(sportType);
                        combinedBetDetails.setSportCaption(sportCaption);
                        combinedBetDetails.setCompetitionPhaseCaption(competitionPhaseCaption);
                        combinedBetDetails.setMatchCaption(matchCaption);
                        combinedBetDetails.setMarketCaption(marketCaption);
                        combinedBetDetails.setSelectionCaption(selectionCatpion);
                        combinedBetDetails.setAvvId(avvId);
                        combinedBetDetails.setPalId(palId);
                        combinedBetDetails.setFormattedOdds(formattedOdds);
                        combinedBetDetails.setMatchId(matchId);
                        combinedBetDetailsList.add(combinedBetDetails);                     
                    }
                    combinedGroup.setBets(combinedBetDetailsList);
                    groupeList.add(combinedGroup);
                }
                break;
            }
            // System bets: each bet from the split becomes one group.
            case 2:
            case 3: {
                // The stake stored in the request is the per-bet stake.
                SystemBettingRequestContent systemBetRequest = betPlacementManager.getSystemBettingRequest();
                final float systemBet = systemBetRequest.getAmount();
                // Splits the stored system request the same way the footer did.
                List<BettingRequestContent> systemBets = SystemBetCalculator.splitIntoBets(systemBetRequest);
                Logger.i(logTag, "After bet mSystemBet %s", systemBetType.getCaption());
                Logger.i(logTag, "After bet systemBets is %s", systemBets.toString());
                // Each split bet becomes one group with its own gains.
                for (BettingRequestContent systemBet1 : systemBets) {
                    final List<Bet> betList = systemBet1.getBetList();
                    final int betItemsNumber = betList.size();
                    Logger.i(logTag, "betList size is %s", betItemsNumber);
                    Logger.i(logTag, "systemBet is %s", systemBet1.toString());
                    final SummaryBet systemGroup = new SummaryBet();
                    // Groups with more than one selection start selected; single-selection groups
                    // do not.
                    if (betItemsNumber > 1) {
                        systemGroup.setSelected(true);
                    } else {
                        systemGroup.setSelected(false);
                    }
                    final List<BetDetails> systemBetDetailsList = new ArrayList<BetDetails>();
                    for (final Bet selectionBet : betList) {
                        final BetDetails systemBetDetails = new BetDetails();
                        final Float odds = selectionBet.getOdds();
                        final Integer sportType = selectionBet.getSportType();
                        final String sportCaption = selectionBet.getSportCaption();
                        final String competitionPhaseCaption = selectionBet.getCompetitionPhaseCaption();
                        final String matchCaption = selectionBet.getMatchCaption();
                        final String marketCaption = selectionBet.getMarketCaption();
                        final String selectionCatpion = selectionBet.getSelectionCaption();
                        final Integer avvId = selectionBet.getAvvId();
                        final Integer palId = selectionBet.getPalId();
                        final String formattedOdds = selectionBet.getFormattedOdds();
                        final Integer matchId = selectionBet.getMatchId();
                        systemBetDetails.setOdds(odds);
                        // Every selection in the group shows the per-bet stake.
                        systemBetDetails.setAmount(Float.valueOf(systemBet));
                        systemBetDetails.setSportType(sportType);
                        systemBetDetails.setSportCaption(sportCaption);
                        systemBetDetails.setCompetitionPhaseCaption(competitionPhaseCaption);
                        systemBetDetails.setMatchCaption(matchCaption);
                        systemBetDetails.setMarketCaption(marketCaption);
                        systemBetDetails.setSelectionCaption(selectionCatpion);
                        systemBetDetails.setAvvId(avvId);
                        systemBetDetails.setPalId(palId);
                        systemBetDetails.setFormattedOdds(formattedOdds);
                        systemBetDetails.setMatchId(matchId);
                        systemBetDetailsList.add(systemBetDetails);
                    }
                    String systemType = null;
                    // The system type is named after this split bet's own size; sizes outside 2 to
                    // 8 leave it null.
                    switch (betList.size()) {
                        case 2:
                            systemType = "System2";
                            break;
                        case 3:
                            systemType = "System3";
                            break;
                        case 4:
                            systemType = "System4";
                            break;
                        case 5:
                            systemType = "System5";
                            break;
                        case 6:
                            systemType = "System6";
                            break;
                        case 7:
                            systemType = "System7";
                            break;
                        case 8:
                            systemType = "System8";
                            break;
                        default:
                            break;
                    }
                    // Re-splits this one split bet under its own type to compute its gains.
                    final SystemBettingRequestContent systemBetRequest2 = new SystemBettingRequestContent();
                    systemBetRequest2.setSystemType(systemType);
                    systemBetRequest2.setBetList(betList);
                    systemBetRequest2.setAmount(systemBet);
                    List<BettingRequestContent> systemBets1 = SystemBetCalculator.splitIntoBets(systemBetRequest2);
                    // Gains are the total odds of that re-split times the per-bet stake.
                    final Float possibleGainsWithoutBonus = SystemBetCalculator.calculateTotalOdds(systemBets1) * systemBet;                    
                    Logger.i(logTag, "possibleGainsWithoutBonus is %s", possibleGainsWithoutBonus);
                    systemGroup.setPossibleGains(possibleGainsWithoutBonus.floatValue());
                    systemGroup.setBets(systemBetDetailsList);
                    groupeList.add(systemGroup);
                }
                break;
            }
            default:
                break;
        }
        return groupeList;
    }

    @Override
    public void onPlaceBetDidFail(String errorMessage) {
        // Hides the waiting overlay and shows the manager's error text in a dialog.
        hideFooter();
        parentActivity.showDialog(errorMessage);
    }

    /**
     * Send Capptain app info for analysis.
     */
    private void sendCapptainAppInfo() {
        // Two bundles are sent separately: the date of the last sport bet and a flag that the user
        // has bet on mobile.
        Bundle CappTainBundle = new Bundle();
        Bundle CapptainMobileBundle = new Bundle();
        // The date is formatted with the default locale's SimpleDateFormat.
        CappTainBundle.putString("LastSportBetDate", 
                new SimpleDateFormat("yyyy-MM-dd").format(new Date()).toString());    
        CapptainMobileBundle.putBoolean("HasAlreadyPlayedOnMobile", true);
        // Send Capptain App info
        CapptainAgent.getInstance(parentContainer.getContext().getApplicationContext()).sendAppInfo(CappTainBundle);
        // Both bundles go to the same application-context agent.
        CapptainAgent.getInstance(parentContainer.getContext().getApplicationContext()).sendAppInfo(CapptainMobileBundle);
    }

    /**
     * @param aListener the RefreshCallback
     */
    public void setContentListener(final RefreshCallback aListener) {
        // Setting a listener makes closeSummaryBet post a delayed refresh.
        contentListener = aListener;
    }

    /** release method */
    public void release() {
        // Drops every reference; call stopContentManager first, since the managers are nulled here
        // and any later call on this object would fail.
        parentActivity = null;

        if (refreshHandler != null) {
            // Pending refresh messages are removed and the weak reference cleared, so a queued
            // refresh cannot run on the released object.
            refreshHandler.removeCallbacksAndMessages(null);
            refreshHandler.clearContent();
        }
        refreshHandler = null;
        // Detaches this object as the container's touch interceptor.
        if (parentContainer != null) {
            ((FrameViewTouchListener) parentContainer).setEventInterceptor(null);
        }
        headerDelegate = null;
        calculatedOdds = null;
        footerView = null;
        betTypeRadioGroup = null;
        betTypeChangeListener = null;
        simplePotentialGainView = null;
        simpleWarningView = null;
        simpleDisableView = null;
        simpleBetButton = null;
        simpleBetView = null;
        combinedBetView = null;
        systemPotentialGainView = null;
        systemDisableView = null;
        systemWarningView = null;
        systemBetButton = null;
        systemBetView = null;
        systemSliderBetView = null;
        systemSpinner = null;
        systemSpinnerAdapter = null;
        systemBetType = null;
        systemBetCount = null;
        // The manager references are dropped without unregistering, which is why
        // stopContentManager must come first.
        selectionManager = null;
        systemSliderBetButton = null;
        currentBets = null;
        selectionCellViews = null;
        sliderActionListener = null;
        parentContainer = null;
        contentRootView = null;
        betSummaryContainer = null;
        floatingSlipCellView = null;
        floatingSlipFooterView = null;
        bonusContainer = null;
        bonusTitleView = null;
        bonusBodyView = null;
        contentListener = null;
        validateStakeMessage = null;
        confirmationDialog = null;
        pendingConfirmation = null;
        incompatibleChoices = null;
        betPlacementManager = null;
        waitingView = null;
        cellAdapter = null;
        summaryList = null;
        summaryHeaderView = null;
        summaryFooterView = null;
        newOfferFooterView = null;
        complexOfferFooterView = null;
        requestResponseView = null;
        layoutInflater = null;
    }

    /**
     * Static handler with a weak reference so queued refresh messages do not keep the content and
     * its views alive.
     */
    private static class ContentRefreshHandler extends Handler {

        /**
         * Cleared by clearContent during release.
         */
        private final WeakReference< AdvancedBettingSlipContent> contentRef;

        /**
         * The content must be non-null when the handler is made.
         */
        public ContentRefreshHandler(final AdvancedBettingSlipContent aContent) {
            Preconditions.checkNotNull(aContent, "AdvancedBettingSlipContent cannot be null");
            contentRef = new WeakReference<AdvancedBettingSlipContent >(aContent);
        }

        @Override
        public void handleMessage(final Message msg) {

            // Every message, whatever its what value, runs refreshAllViews if the content is still
            // reachable.
            if (contentRef != null) {
                if (contentRef.get() != null) {
                    contentRef.get().refreshAllViews();
                    Logger.i(logTag, "refreshAllView form onBookmarkSelectionChanged");
                }
            }
        }

        /**
         * Clearing the reference makes later messages do nothing.
         */
        public void clearContent() {
            if (contentRef != null) {
                contentRef.clear();
            }
        }
    }
}
