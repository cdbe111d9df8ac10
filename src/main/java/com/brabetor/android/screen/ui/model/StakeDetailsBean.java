/*
 * Describes one leg of a placed stake, as held in BetBean's stakeDetails list: sport, competition
 * phase, match, market and selection captions, the odds as text and number, a winner marker and
 * two optional ids. It is Serializable so that a serialized BetBean can carry its legs.
 */
package com.brabetor.android.screen.ui.model;

import java.io.Serializable;

public class StakeDetailsBean implements Serializable {

	private int sportType;
	private String sportCaption;
	private String competitionPhaseCaption;
	private String matchCaption;
	private String marketCaption;
	private String selectionCaption;
	/**
	 * Kept as a String, not a boolean, so callers compare text values; it stays null until
	 * setIsWinner is called.
	 */
	private String isWinner;
	/**
	 * Has a setter but no getter; toString is the only reader shown.
	 */
	private String odds;
	/**
	 * Primitive float, reading as 0 when never set.
	 */
	private float oddsValue;
	/**
	 * avvId and palId are boxed, and unlike in BettingSlipBetBean their getters return Integer, so
	 * they can return null without throwing.
	 */
	private Integer avvId;
	private Integer palId;
	

	public int getSportType() {
		return sportType;
	}

	public void setSportType(int sportType) {
		this.sportType = sportType;
	}

	public String getSportCaption() {
		return sportCaption;
	}

	public void setSportCaption(String sportCaption) {
		this.sportCaption = sportCaption;
	}

	public String getCompetitionPhaseCaption() {
		return competitionPhaseCaption;
	}

	public void setCompetitionPhaseCaption(String competitionPhaseCaption) {
		this.competitionPhaseCaption = competitionPhaseCaption;
	}

	public String getMatchCaption() {
		return matchCaption;
	}

	public void setMatchCaption(String matchCaption) {
		this.matchCaption = matchCaption;
	}

	public String getMarketCaption() {
		return marketCaption;
	}

	public void setMarketCaption(String marketCaption) {
		this.marketCaption = marketCaption;
	}

	public String getSelectionCaption() {
		return selectionCaption;
	}

	public void setSelectionCaption(String selectionCaption) {
		this.selectionCaption = selectionCaption;
	}

	public String getIsWinner() {
		return isWinner;
	}

	public void setIsWinner(String isWinner) {
		this.isWinner = isWinner;
	}

	public Integer getAvvId() {
		return avvId;
	}

	public void setAvvId(Integer avvId) {
		this.avvId = avvId;
	}

	public Integer getPalId() {
		return palId;
	}

	public void setPalId(Integer palId) {
		this.palId = palId;
	}

	public float getOddsValue() {
		return oddsValue;
	}

	public void setOddsValue(float oddsValue) {
		this.oddsValue = oddsValue;
	}

	public void setOdds(String odds) {
		this.odds = odds;
	}

	@Override
	public String toString() {
		return "StakeDetailsBean [sportType=" + sportType + ", sportCaption=" + sportCaption
				+ ", competitionPhaseCaption=" + competitionPhaseCaption + ", matchCaption=" + matchCaption
				+ ", marketCaption=" + marketCaption + ", selectionCaption=" + selectionCaption + ", isWinner="
				+ isWinner + ", avvId=" + avvId + ", palId=" + palId + ", oddsValue=" + oddsValue + ", odds=" + odds
				+ "]";
	}

}
