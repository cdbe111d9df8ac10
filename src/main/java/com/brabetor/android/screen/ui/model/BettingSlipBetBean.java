/*
 * Holds one selection on the betting slip together with the captions, odds, handicap and market
 * state needed to show it. Instances are filled through setters, and three flags start from
 * non-default values (combined bets allowed, compatible, not synchronised), so a fresh bean counts
 * as combinable until told otherwise. Unlike BetBean it is not Serializable, and toString formats
 * every field, including ones without getters, into one line.
 */
package com.brabetor.android.screen.ui.model;

public class BettingSlipBetBean {

	private int selectionId;
	private int marketId;
	private int matchId;
	private String selectionCaption;
	private String selectionShortCaption;
	private String selectionOdds;
	/**
	 * Numeric form of the odds; selectionOdds and formattedOdd keep text versions, and nothing in
	 * this class keeps the three in step.
	 */
	private float selectionOddsValue;
	private int sportType;
	private String marketCaption;
	private String matchCaption;
	/**
	 * Stored as a raw long; the unit is not fixed here, and toString prints the number unchanged.
	 */
	private long matchDateTime;
	private String sportCaption;
	private String competitionPhaseCaption;
	/**
	 * Primitive, so an unset handicap reads as 0 rather than null.
	 */
	private float handicap;
	/**
	 * Starts true, so a selection allows combined bets until setCombinedBetAllowed(false) is
	 * called.
	 */
	private boolean combinedBetAllowed = true;
	/**
	 * Has a setter but no getter; toString is the only reader shown here.
	 */
	private boolean marketIsLive;
	private Integer avvId;
	private Integer palId;
	/**
	 * Starts false and is exposed through isSynchronized and setSynchronized, which are spelled
	 * differently from the field.
	 */
	private boolean synchronised = false;
	/**
	 * Starts true, so a new bean counts as compatible until setCompatible(false) is called.
	 */
	private boolean compatible = true;
	private String formattedOdd;
	private String marketType;
	private Integer marketStatus;
	private Integer competitionPhaseId;

	public int getSelectionId() {
		return selectionId;
	}

	public void setSelectionId(int selectionId) {
		this.selectionId = selectionId;
	}

	public int getMarketId() {
		return marketId;
	}

	public void setMarketId(int marketId) {
		this.marketId = marketId;
	}

	public String getSelectionCaption() {
		return selectionCaption;
	}

	public void setSelectionCaption(String selectionCaption) {
		this.selectionCaption = selectionCaption;
	}

	public String getSelectionShortCaption() {
		return selectionShortCaption;
	}

	public void setSelectionShortCaption(String selectionShortCaption) {
		this.selectionShortCaption = selectionShortCaption;
	}

	public String getSelectionOdds() {
		return selectionOdds;
	}

	public void setSelectionOdds(String selectionOdds) {
		this.selectionOdds = selectionOdds;
	}

	public float getSelectionOddsValue() {
		return selectionOddsValue;
	}

	public void setSelectionOddsValue(float selectionOddsValue) {
		this.selectionOddsValue = selectionOddsValue;
	}

	public int getSportType() {
		return sportType;
	}

	public void setSportType(int sportType) {
		this.sportType = sportType;
	}

	public String getMarketCaption() {
		return marketCaption;
	}

	public void setMarketCaption(String marketCaption) {
		this.marketCaption = marketCaption;
	}

	public String getMatchCaption() {
		return matchCaption;
	}

	public void setMatchCaption(String matchCaption) {
		this.matchCaption = matchCaption;
	}

	public long getMatchDateTime() {
		return matchDateTime;
	}

	public void setMatchDateTime(long matchDateTime) {
		this.matchDateTime = matchDateTime;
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

	public float getHandicap() {
		return handicap;
	}

	public void setHandicap(float handicap) {
		this.handicap = handicap;
	}

	public boolean isCombinedBetAllowed() {
		return combinedBetAllowed;
	}

	public void setCombinedBetAllowed(boolean combinedBetAllowed) {
		this.combinedBetAllowed = combinedBetAllowed;
	}

	public void setMarketIsLive(boolean marketIsLive) {
		this.marketIsLive = marketIsLive;
	}

	/**
	 * Unboxes the Integer field into int, so calling it before setAvvId has stored a non-null
	 * value throws NullPointerException; getPalId follows the same rule for palId.
	 */
	public int getAvvId() {
		return avvId;
	}

	public void setAvvId(Integer avvId) {
		this.avvId = avvId;
	}

	public int getPalId() {
		return palId;
	}

	public void setPalId(Integer palId) {
		this.palId = palId;
	}

	public boolean isSynchronized() {
		return synchronised;
	}

	public void setSynchronized(boolean synchronised) {
		this.synchronised = synchronised;
	}

	public boolean isCompatible() {
		return compatible;
	}

	public void setCompatible(boolean compatible) {
		this.compatible = compatible;
	}

	public String getFormattedOdd() {
		return formattedOdd;
	}

	public void setFormattedOdd(String formattedOdd) {
		this.formattedOdd = formattedOdd;
	}

	public String getMarketType() {
		return marketType;
	}

	public void setMarketType(String marketType) {
		this.marketType = marketType;
	}

	/**
	 * Boxed, so it stays null until set; competitionPhaseId behaves the same way.
	 */
	public Integer getMarketStatus() {
		return marketStatus;
	}

	public void setMarketStatus(Integer marketStatus) {
		this.marketStatus = marketStatus;
	}

	public Integer getCompetitionPhaseId() {
		return competitionPhaseId;
	}

	public void setCompetitionPhaseId(Integer competitionPhaseId) {
		this.competitionPhaseId = competitionPhaseId;
	}

	public int getMatchId() {
		return matchId;
	}

	public void setMatchId(int matchId) {
		this.matchId = matchId;
	}

	@Override
	public String toString() {
		// Each %s receives an autoboxed or reference value, so primitives print as numbers and
		// null references print as the text null; the labels isCombinedBetAllowed, isSynchronized
		// and isCompatible name the flag fields.
		return String
				.format("BettingSlipBetBean [selectionId=%s, marketId=%s, matchId=%s, selectionCaption=%s, selectionShortCaption=%s, selectionOdds=%s, selectionOddsValue=%s, sportType=%s, marketCaption=%s, matchCaption=%s, matchDateTime=%s, sportCaption=%s, competitionPhaseCaption=%s, handicap=%s, isCombinedBetAllowed=%s, marketIsLive=%s, avvId=%s, palId=%s, isSynchronized=%s, isCompatible=%s, formattedOdd=%s, marketType=%s, marketStatus=%s, competitionPhaseId=%s]",
						selectionId, marketId, matchId, selectionCaption, selectionShortCaption, selectionOdds,
						selectionOddsValue, sportType, marketCaption, matchCaption, matchDateTime, sportCaption,
						competitionPhaseCaption, handicap, combinedBetAllowed, marketIsLive, avvId, palId,
						synchronised, compatible, formattedOdd, marketType, marketStatus, competitionPhaseId);
	}

}
