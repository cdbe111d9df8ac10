package com.brabetor.android.model;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * Content of a pre-match bet placement: the bets, the simple amount placed on each of them, and the
 * combined amount placed on all of them together at the combined odds.
 */
public class BettingRequestContent implements Serializable {

	/** The serial version UID of the class */
	private static final long serialVersionUID = -3360927188441755061L;

	/** Starts empty; the getter returns this list itself, so callers add to it. */
	private List<Bet> mBetList = new Vector<Bet>();

	private Float mSimpleAmount;

	private Float mCombinedAmount;

	private Float mCombinedOdds;

	public List<Bet> getBetList() {
		return mBetList;
	}

	public void setBetList(List<Bet> mBetList) {
		this.mBetList = mBetList;
	}

	/**
	 * @return the simple amount, 0 when none was set
	 */
	public float getSimpleAmount() {
		return mSimpleAmount == null ? 0f : mSimpleAmount.floatValue();
	}

	public void setSimpleAmount(Float mSimpleAmount) {
		this.mSimpleAmount = mSimpleAmount;
	}

	/**
	 * @return the combined amount, 0 when none was set
	 */
	public float getCombinedAmount() {
		return mCombinedAmount == null ? 0f : mCombinedAmount.floatValue();
	}

	public void setCombinedAmount(Float mCombinedAmount) {
		this.mCombinedAmount = mCombinedAmount;
	}

	public Float getCombinedOdds() {
		return mCombinedOdds;
	}

	public void setCombinedOdds(Float mCombinedOdds) {
		this.mCombinedOdds = mCombinedOdds;
	}

	@Override
	public String toString() {
		return String.format("BettingRequestContent [mBetList=%s, mSimpleAmount=%s, mCombinedAmount=%s, mCombinedOdds=%s]",
				mBetList, mSimpleAmount, mCombinedAmount, mCombinedOdds);
	}
}
