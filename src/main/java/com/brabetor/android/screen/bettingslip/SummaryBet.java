/*
 * Holds a list of bet details with their possible gains, plus a package-visible selected flag
 * written by setSelected; toString prints the bets and gains but not the flag.
 */
package com.brabetor.android.screen.bettingslip;

import java.util.List;

public class SummaryBet {

	private List<BetDetails> bets;
	private float possibleGains;

	public List<BetDetails> getBets() {
		return bets;
	}

	public void setBets(List<BetDetails> bets) {
		this.bets = bets;
	}


	public float getPossibleGains() {
		return possibleGains;
	}

	public void setPossibleGains(float possibleGains) {
		this.possibleGains = possibleGains;
	}

	boolean selected;

	@Override
	public String toString() {
		return "SummaryBet [bet=" + bets + ", possibleGains=" + possibleGains + "]";
	}

	public void setSelected(boolean selected) {
		this.selected = selected;

	}

}
