/*
 * Request body for a system bet: the bets, the stake amount and the system type string, with
 * accessors and a toString that prints all three.
 */
package com.brabetor.android.model;

import java.util.List;
import java.util.Vector;

public class SystemBettingRequestContent {
	/**
	 * Starts as an empty Vector, so getBetList returns a usable list until setBetList replaces it,
	 * possibly with null.
	 */
	private List<Bet> mBetList = new Vector<Bet>();

	private Float mAmount;
	private String mSystemType;

	public List<Bet> getBetList() { return mBetList; }

	public void setBetList(List<Bet> betList) { mBetList = betList; }

	public Float getAmount() { return mAmount; }

	public void setAmount(Float amount) { mAmount = amount; }

	public String getSystemType() { return mSystemType; }

	public void setSystemType(String systemType) { mSystemType = systemType; }

	@Override
	public String toString() {
		final String SYSTEM_BETTING_REQUEST_CONTENT = "SystemBettingRequestContent";
		return new StringBuilder(SYSTEM_BETTING_REQUEST_CONTENT).append(" [mBetList=")
																.append(mBetList)
																.append(", mAmount=")
																.append(mAmount)
																.append(", mSystemType=")
																.append(mSystemType)
																.append("]")
																.toString();
	}
}
