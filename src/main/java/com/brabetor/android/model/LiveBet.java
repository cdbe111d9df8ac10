package com.brabetor.android.model;

/**
 * A live bet line of the betting slip: a Bet with the handicap of its market.
 */
public class LiveBet extends Bet {

	/** The serial version UID of the class */
	private static final long serialVersionUID = -6220713410574630817L;

	private Float mHandicap;

	public Float getHandicap() {
		return mHandicap;
	}

	public void setHandicap(Float mHandicap) {
		this.mHandicap = mHandicap;
	}

	@Override
	public String toString() {
		return String.format("LiveBet [mHandicap=%s, %s]", mHandicap, super.toString());
	}
}
