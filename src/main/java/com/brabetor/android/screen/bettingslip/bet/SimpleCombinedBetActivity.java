/*
 * Shows the pre-match bets passed in the intent, with their simple and combined stakes and the
 * combined odds, and places them through the shared BetPlacementManager when the confirm button is
 * tapped. onCreate reads the extras, builds one row per bet and clears the manager's static login
 * and in-progress flags. onResume registers this screen as the manager's single callback and
 * onPause unregisters it, so an answer that comes while the screen is paused is held by the
 * manager and delivered on the next registration. After a tap the waiting view stays up until
 * onPlaceBetDidSuccess or onPlaceBetDidFail hides it.
 */
package com.brabetor.android.screen.bettingslip.bet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.analytics.ValueFormatter;
import com.brabetor.android.model.Bet;
import com.brabetor.android.model.M;
import com.brabetor.android.screen.GenericActivity;
import com.brabetor.android.screen.bettingslip.PlaceBetCallback;
import com.brabetor.android.screen.bettingslip.SelectionManager;
import com.brabetor.android.screen.bettingslip.placement.BetPlacementManager;
import com.markupartist.android.widget.ActionBar;
import com.motwin.android.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen placement of the pre-match slip's simple and combined stakes, opened by the
 * betting slip when the advanced slip is enabled. It lists the bets with the stakes and combined
 * odds it received and places them through the BetPlacementManager (identifier 0) on confirm.
 */
public class SimpleCombinedBetActivity extends GenericActivity implements PlaceBetCallback {

    static final String LOG_TAG = SimpleCombinedBetActivity.class.getSimpleName();

    BetPlacementManager betPlacementManager;
    Float simpleAmount;
    Float combinedAmount;
    Float combinedOdds;

    private ArrayList<Bet> betList;
    private RelativeLayout waitingView;
    private TextView messageView;
    private Button confirmButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_combined_bet_screen);

        mActionBar = (ActionBar) findViewById(R.id.actionbar);
        waitingView = (RelativeLayout) findViewById(R.id.waiting_view);
        messageView = (TextView) findViewById(R.id.simple_combined_bet_message);
        confirmButton = (Button) findViewById(R.id.simple_combined_bet_confirm_button);
        confirmButton.setOnClickListener(new PlaceClickListener(this));

        // The manager is one shared instance, so its callback slot, flags and last request are
        // common to every screen that uses it.
        betPlacementManager = BetPlacementManager.getInstance(getApplicationContext());
        // A placement that waited for the login is handed over to this screen.
        BetPlacementManager.setAwaitingLogin(false);
        // With both flags false, isInProgress reports false until a placement starts again.
        BetPlacementManager.setPlacingInProgress(false);

        // The extras must exist and carry betList: a null Bundle throws here, and a null list
        // throws in bindBets' loop.
        bindBets(readExtras(getIntent().getExtras()));
    }

    /**
     * Reads the bets and the amounts of the intent and returns the bets to display.
     */
    @SuppressWarnings("unchecked")
    protected List<? extends Bet> readExtras(Bundle extras) {
        // Each value is cast directly, so the sender must store a Float for each amount; any other
        // type throws ClassCastException, and an absent key gives null.
        betList = (ArrayList<Bet>) extras.getSerializable("betList");
        simpleAmount = (Float) extras.getSerializable("simpleCurrentPlacingBet");
        combinedAmount = (Float) extras.getSerializable("combinedCurrentPlacingBet");
        combinedOdds = (Float) extras.getSerializable("combinedOdds");
        return betList;
    }

    /**
     * Places the bets with the amounts received.
     */
    protected void placeBets() {
        // Identifier 0 and a null competition phase; the manager marks itself live=false and sends
        // the "betting" request, and the answer comes back through this screen's callback methods.
        betPlacementManager.placeBet(0, betList, simpleAmount, combinedAmount, combinedOdds, null);
    }

    /**
     * One row per bet, then the stakes and the combined odds.
     */
    private void bindBets(List<? extends Bet> bets) {
        final LinearLayout list = (LinearLayout) findViewById(R.id.simple_combined_bet_list);
        final LayoutInflater inflater = LayoutInflater.from(this);
        for (Bet bet : bets) {
            // Inflated against the list so the row's layout parameters resolve, but not attached,
            // because the row is added explicitly below.
            final View row = inflater.inflate(R.layout.advanced_betting_slip_summary_bet_cell, list, false);
            ((ImageView) row.findViewById(R.id.competition_phase_image)).setImageDrawable(
                    M.Sport.iconDrawable(bet.getSportType(), M.Resolution.SMALL, this));
            ((TextView) row.findViewById(R.id.competition_phase_text)).setText(bet.getCompetitionPhaseCaption());
            ((TextView) row.findViewById(R.id.stake_detail_block_match_text)).setText(bet.getMatchCaption());
            ((TextView) row.findViewById(R.id.market_text)).setText(bet.getMarketCaption());
            ((TextView) row.findViewById(R.id.stake_detail_block_bet_result_text)).setText(bet.getSelectionCaption());
            ((TextView) row.findViewById(R.id.quota)).setText(
                    bet.getOdds() != null ? ValueFormatter.formatDecimal(bet.getOdds()) : null);
            list.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ((TextView) findViewById(R.id.simple_combined_bet_simple_amount)).setText(formatAmount(simpleAmount));
        ((TextView) findViewById(R.id.simple_combined_bet_combined_amount)).setText(formatAmount(combinedAmount));
        ((TextView) findViewById(R.id.simple_combined_bet_combined_odds)).setText(
                combinedOdds != null ? ValueFormatter.formatDecimal(combinedOdds) : null);
    }

    /**
     * A null amount gives null, which the TextView shows as empty text.
     */
    private static String formatAmount(Float anAmount) {
        return anAmount != null ? ValueFormatter.formatCurrency(anAmount) : null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If an answer arrived while paused, registerCallback replays it at once, so the success
        // or failure handler can run right here.
        betPlacementManager.registerCallback(this);
    }

    @Override
    protected void onPause() {
        // Any answer after this point is stored by the manager rather than delivered to a paused
        // screen.
        betPlacementManager.unregisterCallback();
        super.onPause();
    }

    /**
     * Called by the confirm button.
     */
    final void confirmPlacement() {
        Logger.i(LOG_TAG, "place simple %s combined %s odds %s", simpleAmount, combinedAmount, combinedOdds);
        // Disabling the button keeps a second tap from sending another request before the first
        // one is answered.
        confirmButton.setEnabled(false);
        waitingView.setVisibility(View.VISIBLE);
        setProgressBarInActionBar(true);
        placeBets();
    }

    @Override
    public void onPlaceBetDidSuccess(String aBetMessage, boolean anIsLive, int anIdentifier) {
        hideWaitingView();
        messageView.setText(aBetMessage);
        // After a success the button is removed, so the same bets cannot be placed again from this
        // screen.
        confirmButton.setVisibility(View.GONE);
        // As for a bet placed from the slip: the slip shows this bet's summary and drops the placed selections.
        SelectionManager.getInstance().setValidating(true);
        // For this screen the flag is always false, because placeBet records the placement as
        // pre-match.
        SelectionManager.getInstance().switchMode(anIsLive);
    }

    @Override
    public void onPlaceBetDidFail(String anErrorMessage) {
        hideWaitingView();
        // Re-enabled so the user can retry; the dialog shows the server's message or, when there
        // is none, the generic placing error.
        confirmButton.setEnabled(true);
        showDialog(anErrorMessage);
    }

    /**
     * Both answers end the wait the same way, undoing the waiting view and the progress bar that
     * confirmPlacement turned on.
     */
    private void hideWaitingView() {
        waitingView.setVisibility(View.GONE);
        setProgressBarInActionBar(false);
    }
}
