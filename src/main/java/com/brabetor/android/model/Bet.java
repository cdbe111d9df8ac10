/*
 * Plain serializable record of sixteen nullable wrapper fields. Each setter stores its argument as
 * given and each getter returns it unchanged, with no checks, defaults or conversions, so a field
 * never set reads as null.
 */
package com.brabetor.android.model;

import java.io.Serializable;

/**
 * A pre-match bet line of the betting slip: one selection with its odds, market, match and sport.
 */
public class Bet implements Serializable {

	/** The serial version UID of the class */
	private static final long serialVersionUID = 71045522806037941L;

	/**
	 * Bet does not override equals or hashCode, so lists and sets compare bets by identity. Two
	 * Bet objects for the same selection id are distinct, and remove or contains needs the very
	 * same instance.
	 */
	private Integer mSelectionId;
	private String mSelectionCaption;
	/**
	 * setOdds does not touch mFormattedOdds: the number and its display text are set separately,
	 * so a caller that changes one must set the other to keep them matching.
	 */
	private Float mOdds;
	private String mFormattedOdds;
	private Integer mMarketId;
	private String mMarketCaption;
	private String mMarketType;
	private Integer mMatchId;
	private String mMatchCaption;
	private Long mMatchDateTime;
	private String mCompetitionPhaseCaption;
	private String mSportCaption;
	private Integer mSportType;
	private Integer mAvvId;
	private Integer mPalId;
	/**
	 * A Boolean with three states: getHasPushAlert returns null until set, and unboxing that into
	 * a boolean throws NullPointerException, so test it with Boolean.TRUE.equals.
	 */
	private Boolean mHasPushAlert;

	/**
	 * Returns the Integer wrapper, so compare ids with equals. Two autoboxed Integers holding 1000
	 * compare false with ==, while values from -128 to 127 come from a shared cache and compare
	 * true.
	 */
	public Integer getSelectionId() {
		return mSelectionId;
	}

	public void setSelectionId(Integer mSelectionId) {
		this.mSelectionId = mSelectionId;
	}

	public String getSelectionCaption() {
		return mSelectionCaption;
	}

	public void setSelectionCaption(String mSelectionCaption) {
		this.mSelectionCaption = mSelectionCaption;
	}

	public Float getOdds() {
		return mOdds;
	}

	public void setOdds(Float mOdds) {
		this.mOdds = mOdds;
	}

	public String getFormattedOdds() {
		return mFormattedOdds;
	}

	public void setFormattedOdds(String mFormattedOdds) {
		this.mFormattedOdds = mFormattedOdds;
	}

	public Integer getMarketId() {
		return mMarketId;
	}

	public void setMarketId(Integer mMarketId) {
		this.mMarketId = mMarketId;
	}

	public String getMarketCaption() {
		return mMarketCaption;
	}

	public void setMarketCaption(String mMarketCaption) {
		this.mMarketCaption = mMarketCaption;
	}

	public String getMarketType() {
		return mMarketType;
	}

	public void setMarketType(String mMarketType) {
		this.mMarketType = mMarketType;
	}

	public Integer getMatchId() {
		return mMatchId;
	}

	public void setMatchId(Integer mMatchId) {
		this.mMatchId = mMatchId;
	}

	public String getMatchCaption() {
		return mMatchCaption;
	}

	public void setMatchCaption(String mMatchCaption) {
		this.mMatchCaption = mMatchCaption;
	}

	public Long getMatchDateTime() {
		return mMatchDateTime;
	}

	public void setMatchDateTime(Long mMatchDateTime) {
		this.mMatchDateTime = mMatchDateTime;
	}

	public String getCompetitionPhaseCaption() {
		return mCompetitionPhaseCaption;
	}

	public void setCompetitionPhaseCaption(String mCompetitionPhaseCaption) {
		this.mCompetitionPhaseCaption = mCompetitionPhaseCaption;
	}

	public String getSportCaption() {
		return mSportCaption;
	}

	public void setSportCaption(String mSportCaption) {
		this.mSportCaption = mSportCaption;
	}

	public Integer getSportType() {
		return mSportType;
	}

	public void setSportType(Integer mSportType) {
		this.mSportType = mSportType;
	}

	public Integer getAvvId() {
		return mAvvId;
	}

	public void setAvvId(Integer mAvvId) {
		this.mAvvId = mAvvId;
	}

	public Integer getPalId() {
		return mPalId;
	}

	public void setPalId(Integer mPalId) {
		this.mPalId = mPalId;
	}

	public Boolean getHasPushAlert() {
		return mHasPushAlert;
	}

	public void setHasPushAlert(Boolean mHasPushAlert) {
		this.mHasPushAlert = mHasPushAlert;
	}

	@Override
	public String toString() {
		// Every field goes through %s, so unset ones print as "null" rather than failing. A new
		// field appears here only if it is added to both the format and the arguments.
		return String.format("Bet [mSelectionId=%s, mSelectionCaption=%s, mOdds=%s, mFormattedOdds=%s, mMarketId=%s, mMarketCaption=%s, mMarketType=%s, mMatchId=%s, mMatchCaption=%s, mMatchDateTime=%s, mCompetitionPhaseCaption=%s, mSportCaption=%s, mSportType=%s, mAvvId=%s, mPalId=%s, mHasPushAlert=%s]", mSelectionId, mSelectionCaption, mOdds, mFormattedOdds, mMarketId, mMarketCaption, mMarketType, mMatchId, mMatchCaption, mMatchDateTime, mCompetitionPhaseCaption, mSportCaption, mSportType, mAvvId, mPalId, mHasPushAlert);
	}
}
