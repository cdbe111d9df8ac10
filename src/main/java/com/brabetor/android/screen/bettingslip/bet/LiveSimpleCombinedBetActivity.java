/*
 * Overrides the two hooks of SimpleCombinedBetActivity. readExtras fills the inherited amounts and
 * odds from live-named extras and keeps the LiveBet list, which placeBets then hands to
 * placeLiveBet, so readExtras must run first.
 */
package com.brabetor.android.screen.bettingslip.bet;

import android.os.Bundle;

import com.brabetor.android.model.Bet;
import com.brabetor.android.model.LiveBet;

import java.util.ArrayList;
import java.util.List;

/**
 * Live twin of SimpleCombinedBetActivity: reads the live extras and places the bets as live bets
 * (identifier 1).
 */
public class LiveSimpleCombinedBetActivity extends SimpleCombinedBetActivity {

    private ArrayList<LiveBet> liveBetList;

    @Override
    @SuppressWarnings("unchecked")
    protected List<? extends Bet> readExtras(Bundle extras) {
        liveBetList = (ArrayList<LiveBet>) extras.getSerializable("liveBetList");
        // The cast to Float leaves the field null when the extra is absent, instead of failing.
        simpleAmount = (Float) extras.getSerializable("liveSimpleCurrentPlacingBet");
        combinedAmount = (Float) extras.getSerializable("liveCombinedCurrentPlacingBet");
        combinedOdds = (Float) extras.getSerializable("liveCombinedOdds");
        return liveBetList;
    }

    @Override
    protected void placeBets() {
        betPlacementManager.placeLiveBet(1, liveBetList, simpleAmount, combinedAmount, combinedOdds, null);
    }
}
