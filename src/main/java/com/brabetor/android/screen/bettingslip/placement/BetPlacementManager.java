package com.brabetor.android.screen.bettingslip.placement;

import android.content.Context;

import com.brabetor.android.R;
import com.brabetor.android.application.MotwinFacade;
import com.brabetor.android.model.Bet;
import com.brabetor.android.model.BettingRequestContent;
import com.brabetor.android.model.BettingResponseContent;
import com.brabetor.android.model.LiveBet;
import com.brabetor.android.model.LiveBettingRequestContent;
import com.brabetor.android.model.SystemBettingRequestContent;
import com.brabetor.android.screen.bettingslip.PlaceBetCallback;
import com.motwin.android.log.Logger;
import com.motwin.android.network.request.Request;
import com.motwin.android.network.request.RequestImpl;

import java.util.ArrayList;

/**
 * Places the betting slip's bets over the client channel and keeps the last request and response
 * for the summary screen. The result goes to the single registered PlaceBetCallback.
 * Identifiers: 0 simple, 1 live, 2 system, 3 slider system, 4 slider simple.
 * A placement asked for while logged out is recorded through the static setters and replayed
 * after the login; it counts as in progress until the replayed request is sent or the slip drops it.
 */
public class BetPlacementManager {

    private static final String LOG_TAG = BetPlacementManager.class.getSimpleName();

    /** Request names. */
    static final String REQUEST_BETTING = "betting";
    static final String REQUEST_LIVE_BETTING = "liveBetting";
    static final String REQUEST_SYSTEM_BETTING = "systemBetting";

    /** Milliseconds without an answer before requestDidTimeout. */
    private static final long BETTING_TIMEOUT = 60000L;

    /** Code of an accepted bet. */
    static final int CODE_BET_ACCEPTED = 1000;

    private static BetPlacementManager instance = null;

    /**
     * A placement waits for the user to log in.
     */
    private static boolean awaitingLogin;

    /**
     * The slip content is starting or replaying a placement.
     */
    private static boolean placingInProgress;

    private final Context appContext;

    private PlaceBetCallback callback;

    private int identifier;

    /**
     * A betting request is sent and not answered yet.
     */
    private boolean requestPending;

    /**
     * Code of an answer that came while no callback was registered, handed to the next one.
     */
    private Integer unreportedCode;

    private boolean live;

    private Integer competitionPhaseId;

    private BettingRequestContent bettingRequest;
    private LiveBettingRequestContent liveBettingRequest;
    private SystemBettingRequestContent systemBettingRequest;
    private BettingResponseContent bettingResponse;
    private String errorMessage;

    private BetPlacementManager(final Context aContext) {
        appContext = aContext;
    }

    /**
     * Creates the single instance lazily, bound to the given application context.
     */
    public static synchronized BetPlacementManager getInstance(final Context anAppContext) {
        if (instance == null) {
            instance = new BetPlacementManager(anAppContext);
        }
        return instance;
    }

    public static void setPlacingInProgress(final boolean aPlacingInProgress) {
        placingInProgress = aPlacingInProgress;
    }

    public static void setAwaitingLogin(final boolean anAwaitingLogin) {
        awaitingLogin = anAwaitingLogin;
    }

    public boolean isAwaitingPlacement() {
        return awaitingLogin;
    }

    public boolean isInProgress() {
        return awaitingLogin || placingInProgress;
    }

    /**
     * False while an earlier betting request waits for its answer.
     */
    public boolean canBetBePlaced() {
        return !requestPending;
    }

    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(final int anIdentifier) {
        identifier = anIdentifier;
    }

    public void registerCallback(final PlaceBetCallback aCallback) {
        callback = aCallback;
        if (unreportedCode != null) {
            final int code = unreportedCode;
            unreportedCode = null;
            onPlacementAnswered(code, bettingResponse);
        }
    }

    public void unregisterCallback() {
        callback = null;
    }

    /**
     * Places simple and/or combined pre-match bets: the simple amount on each bet, the combined
     * amount on all of them together at the combined odds.
     */
    public void placeBet(final int anIdentifier, final ArrayList<Bet> aBetList, final Float aSimpleAmount,
            final Float aCombinedAmount, final Float aCombinedOdds, final Integer aCompetitionPhaseId) {
        final BettingRequestContent content = new BettingRequestContent();
        content.getBetList().addAll(aBetList);
        content.setSimpleAmount(aSimpleAmount);
        content.setCombinedAmount(aCombinedAmount);
        content.setCombinedOdds(aCombinedOdds);
        bettingRequest = content;
        startPlacement(anIdentifier, false, aCompetitionPhaseId);
        send(new RequestImpl<BettingRequestContent, BettingResponseContent>(REQUEST_BETTING, content));
    }

    /**
     * Live twin of placeBet.
     */
    public void placeLiveBet(final int anIdentifier, final ArrayList<LiveBet> aLiveBetList, final Float aSimpleAmount,
            final Float aCombinedAmount, final Float aCombinedOdds, final Integer aCompetitionPhaseId) {
        final LiveBettingRequestContent content = new LiveBettingRequestContent();
        content.getBetList().addAll(aLiveBetList);
        content.setSimpleAmount(aSimpleAmount);
        content.setCombinedAmount(aCombinedAmount);
        content.setCombinedOdds(aCombinedOdds);
        liveBettingRequest = content;
        startPlacement(anIdentifier, true, aCompetitionPhaseId);
        send(new RequestImpl<LiveBettingRequestContent, BettingResponseContent>(REQUEST_LIVE_BETTING, content));
    }

    /**
     * Places a system bet: the amount on each combination of the given type ("System2" ...).
     */
    public void placeSystemBet(final int anIdentifier, final ArrayList<Bet> aBetList, final Float anAmount,
            final String aSystemType) {
        final SystemBettingRequestContent content = new SystemBettingRequestContent();
        content.setBetList(aBetList);
        content.setAmount(anAmount);
        content.setSystemType(aSystemType);
        systemBettingRequest = content;
        startPlacement(anIdentifier, false, null);
        send(new RequestImpl<SystemBettingRequestContent, BettingResponseContent>(REQUEST_SYSTEM_BETTING, content));
    }

    /**
     * The placement asked for is now sent, so nothing waits for a login any more.
     */
    private void startPlacement(final int anIdentifier, final boolean anIsLive, final Integer aCompetitionPhaseId) {
        identifier = anIdentifier;
        live = anIsLive;
        competitionPhaseId = aCompetitionPhaseId;
        awaitingLogin = false;
        placingInProgress = false;
        bettingResponse = null;
        errorMessage = null;
        unreportedCode = null;
        requestPending = true;
    }

    private <Q> void send(final Request<Q, BettingResponseContent> aRequest) {
        Logger.i(LOG_TAG, "send %s identifier %s content %s", aRequest.getName(), identifier, aRequest.getContent());
        MotwinFacade.getClientChannel().sendRequest(aRequest, new PlacementRequestCallback<Q>(this), BETTING_TIMEOUT);
    }

    /**
     * Answer received: code 1000 is an accepted bet, any other code a refusal with the server's
     * message.
     */
    final void onPlacementAnswered(final int aCode, final BettingResponseContent aResponse) {
        requestPending = false;
        bettingResponse = aResponse;
        errorMessage = aResponse != null ? aResponse.getMessage() : null;
        Logger.i(LOG_TAG, "betting answer %s : %s", aCode, aResponse);
        if (callback == null) {
            unreportedCode = aCode;
            return;
        }
        if (aCode == CODE_BET_ACCEPTED) {
            callback.onPlaceBetDidSuccess(errorMessage, live, identifier);
        } else {
            callback.onPlaceBetDidFail(errorMessage != null ? errorMessage : appContext.getString(R.string.betting_slip_screen_placing_bet_error));
        }
    }

    /**
     * Transport failure or timeout.
     */
    final void onPlacementFailed(final String aReason) {
        requestPending = false;
        errorMessage = appContext.getString(R.string.betting_slip_screen_placing_bet_error);
        Logger.w(LOG_TAG, "betting request failed: %s", aReason);
        if (callback != null) {
            callback.onPlaceBetDidFail(errorMessage);
        } else {
            // Any code but CODE_BET_ACCEPTED is handed on as a refusal with the generic error.
            unreportedCode = 0;
        }
    }

    public boolean isLive() {
        return live;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Integer getCompetitionPhaseId() {
        return competitionPhaseId;
    }

    public BettingRequestContent getBettingRequest() {
        return bettingRequest;
    }

    public LiveBettingRequestContent getLiveBettingRequest() {
        return liveBettingRequest;
    }

    public SystemBettingRequestContent getSystemBettingRequest() {
        return systemBettingRequest;
    }

    public BettingResponseContent getBettingResponse() {
        return bettingResponse;
    }
}
