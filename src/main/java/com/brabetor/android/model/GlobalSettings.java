/*
 * Serializable bag of thirty-four server-sent values, each with a getter and a setter; nothing is
 * defaulted, validated or derived, so any value the message did not carry reads as null. The
 * Boolean, Integer and Float getters return wrappers, so unboxing an absent one into a primitive
 * throws NullPointerException. The bonus tools map is handed out by reference, and toString shows
 * only five of the fields.
 */
package com.brabetor.android.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Settings pushed by the server in the "globalSettings" message: maintenance state, service URLs,
 * account tools and the current special (highlighted) event. Held by GlobalSettingsManager.
 */
public class GlobalSettings implements Serializable {

	/** The serial version UID of the class */
	private static final long serialVersionUID = 4713205993614102317L;

	/**
	 * Null means the value was not given. A Boolean.TRUE.equals test treats that as false, whereas
	 * using getInMaintenance() directly as an if condition would throw on null.
	 */
	private Boolean mInMaintenance;
	private String mPromotionUrl;
	private String mRegistrationUrl;
	private String mBalanceDetailUrl;
	private String mBonusToolUrl;
	/**
	 * Each Integer key maps to a list of strings. Java serialization of this object succeeds only
	 * when the map, its lists and their contents are serializable implementations; otherwise
	 * writing it throws NotSerializableException.
	 */
	private Map<Integer, List<String>> mBonusTools;
	private String mDepositBaseUrl;
	private String mConcessionaireName;
	private String mFiscalGameCode;
	private String mExclusionMessageArgument;
	private String mGermanTaxCurrency;
	/**
	 * Kept apart from mGermanTaxCurrency: nothing here ties the two together or checks the
	 * threshold's sign or range, so a reader must handle either one being null while the other is
	 * set.
	 */
	private Float mGermanTaxThreshold;
	/**
	 * Nullable like the other Float fields: a caller wanting a number must pick its own fallback,
	 * as BettingRequestContent does with 0f for its amounts.
	 */
	private Float mSliderDefaultValue;
	/**
	 * These three flags follow the same three-state rule as mInMaintenance: null, true or false.
	 */
	private Boolean mComplexSuggestionEnabled;
	private Boolean mRankingAvailable;
	private Boolean mSpecialEventRankingEnabled;
	private String mContentPeriodName;
	private String mEventHomePageBanner;
	private String mHighlightedEventSpecialContentUrl;
	private String mHighlightedEventPageImageLink;
	private String mSpecialContentUrl;
	/**
	 * Compare special event ids with equals. Two autoboxed Integers holding 1000 compare false
	 * with ==, while values from -128 to 127 come from a shared cache and compare true, which
	 * hides the mistake in small tests.
	 */
	private Integer mSpecialEventId;
	private String mSpecialEventName;
	private String mSpecialEventShortName;
	private String mSpecialEventTabLabel;
	/**
	 * Integer, not int, so an absent flag is null rather than 0; check for null before any
	 * comparison or arithmetic.
	 */
	private Integer mSpecialEventFlag;
	private String mSpecialEventBannerUrl;
	private String mSpecialEventImageUrl;
	private String mSpecialEventPhotoUrl;
	private String mSpecialEventCaptionColor;
	/**
	 * The same equals rule as for mSpecialEventId applies to this phase id.
	 */
	private Integer mSpecialEventCompetitionPhaseId;
	private String mSpecialEventContent;
	private String mSpecialEventContentText;
	private String mSpecialEventBet;

	public Boolean getInMaintenance() {
		return mInMaintenance;
	}

	public void setInMaintenance(Boolean mInMaintenance) {
		this.mInMaintenance = mInMaintenance;
	}

	public String getPromotionUrl() {
		return mPromotionUrl;
	}

	public void setPromotionUrl(String mPromotionUrl) {
		this.mPromotionUrl = mPromotionUrl;
	}

	public String getRegistrationUrl() {
		return mRegistrationUrl;
	}

	public void setRegistrationUrl(String mRegistrationUrl) {
		this.mRegistrationUrl = mRegistrationUrl;
	}

	public String getBalanceDetailUrl() {
		return mBalanceDetailUrl;
	}

	public void setBalanceDetailUrl(String mBalanceDetailUrl) {
		this.mBalanceDetailUrl = mBalanceDetailUrl;
	}

	public String getBonusToolUrl() {
		return mBonusToolUrl;
	}

	public void setBonusToolUrl(String mBonusToolUrl) {
		this.mBonusToolUrl = mBonusToolUrl;
	}

	/**
	 * Returns the stored map itself, not a copy: a caller that adds or removes entries changes
	 * what every holder of this object sees. A get on a missing key returns null.
	 */
	public Map<Integer, List<String>> getBonusTools() {
		return mBonusTools;
	}

	/**
	 * Keeps the caller's map by reference, so later changes the caller makes to it show through
	 * getBonusTools.
	 */
	public void setBonusTools(Map<Integer, List<String>> mBonusTools) {
		this.mBonusTools = mBonusTools;
	}

	public String getDepositBaseUrl() {
		return mDepositBaseUrl;
	}

	public void setDepositBaseUrl(String mDepositBaseUrl) {
		this.mDepositBaseUrl = mDepositBaseUrl;
	}

	public String getConcessionaireName() {
		return mConcessionaireName;
	}

	public void setConcessionaireName(String mConcessionaireName) {
		this.mConcessionaireName = mConcessionaireName;
	}

	public String getFiscalGameCode() {
		return mFiscalGameCode;
	}

	public void setFiscalGameCode(String mFiscalGameCode) {
		this.mFiscalGameCode = mFiscalGameCode;
	}

	public String getExclusionMessageArgument() {
		return mExclusionMessageArgument;
	}

	public void setExclusionMessageArgument(String mExclusionMessageArgument) {
		this.mExclusionMessageArgument = mExclusionMessageArgument;
	}

	public String getGermanTaxCurrency() {
		return mGermanTaxCurrency;
	}

	public void setGermanTaxCurrency(String mGermanTaxCurrency) {
		this.mGermanTaxCurrency = mGermanTaxCurrency;
	}

	public Float getGermanTaxThreshold() {
		return mGermanTaxThreshold;
	}

	public void setGermanTaxThreshold(Float mGermanTaxThreshold) {
		this.mGermanTaxThreshold = mGermanTaxThreshold;
	}

	public Float getSliderDefaultValue() {
		return mSliderDefaultValue;
	}

	public void setSliderDefaultValue(Float mSliderDefaultValue) {
		this.mSliderDefaultValue = mSliderDefaultValue;
	}

	public Boolean getComplexSuggestionEnabled() {
		return mComplexSuggestionEnabled;
	}

	public void setComplexSuggestionEnabled(Boolean mComplexSuggestionEnabled) {
		this.mComplexSuggestionEnabled = mComplexSuggestionEnabled;
	}

	public Boolean getRankingAvailable() {
		return mRankingAvailable;
	}

	public void setRankingAvailable(Boolean mRankingAvailable) {
		this.mRankingAvailable = mRankingAvailable;
	}

	public Boolean getSpecialEventRankingEnabled() {
		return mSpecialEventRankingEnabled;
	}

	public void setSpecialEventRankingEnabled(Boolean mSpecialEventRankingEnabled) {
		this.mSpecialEventRankingEnabled = mSpecialEventRankingEnabled;
	}

	public String getContentPeriodName() {
		return mContentPeriodName;
	}

	public void setContentPeriodName(String mContentPeriodName) {
		this.mContentPeriodName = mContentPeriodName;
	}

	public String getEventHomePageBanner() {
		return mEventHomePageBanner;
	}

	public void setEventHomePageBanner(String mEventHomePageBanner) {
		this.mEventHomePageBanner = mEventHomePageBanner;
	}

	public String getHighlightedEventSpecialContentUrl() {
		return mHighlightedEventSpecialContentUrl;
	}

	public void setHighlightedEventSpecialContentUrl(String mHighlightedEventSpecialContentUrl) {
		this.mHighlightedEventSpecialContentUrl = mHighlightedEventSpecialContentUrl;
	}

	public String getHighlightedEventPageImageLink() {
		return mHighlightedEventPageImageLink;
	}

	public void setHighlightedEventPageImageLink(String mHighlightedEventPageImageLink) {
		this.mHighlightedEventPageImageLink = mHighlightedEventPageImageLink;
	}

	public String getSpecialContentUrl() {
		return mSpecialContentUrl;
	}

	public void setSpecialContentUrl(String mSpecialContentUrl) {
		this.mSpecialContentUrl = mSpecialContentUrl;
	}

	public Integer getSpecialEventId() {
		return mSpecialEventId;
	}

	public void setSpecialEventId(Integer mSpecialEventId) {
		this.mSpecialEventId = mSpecialEventId;
	}

	public String getSpecialEventName() {
		return mSpecialEventName;
	}

	public void setSpecialEventName(String mSpecialEventName) {
		this.mSpecialEventName = mSpecialEventName;
	}

	public String getSpecialEventShortName() {
		return mSpecialEventShortName;
	}

	public void setSpecialEventShortName(String mSpecialEventShortName) {
		this.mSpecialEventShortName = mSpecialEventShortName;
	}

	public String getSpecialEventTabLabel() {
		return mSpecialEventTabLabel;
	}

	public void setSpecialEventTabLabel(String mSpecialEventTabLabel) {
		this.mSpecialEventTabLabel = mSpecialEventTabLabel;
	}

	public Integer getSpecialEventFlag() {
		return mSpecialEventFlag;
	}

	public void setSpecialEventFlag(Integer mSpecialEventFlag) {
		this.mSpecialEventFlag = mSpecialEventFlag;
	}

	public String getSpecialEventBannerUrl() {
		return mSpecialEventBannerUrl;
	}

	public void setSpecialEventBannerUrl(String mSpecialEventBannerUrl) {
		this.mSpecialEventBannerUrl = mSpecialEventBannerUrl;
	}

	public String getSpecialEventImageUrl() {
		return mSpecialEventImageUrl;
	}

	public void setSpecialEventImageUrl(String mSpecialEventImageUrl) {
		this.mSpecialEventImageUrl = mSpecialEventImageUrl;
	}

	public String getSpecialEventPhotoUrl() {
		return mSpecialEventPhotoUrl;
	}

	public void setSpecialEventPhotoUrl(String mSpecialEventPhotoUrl) {
		this.mSpecialEventPhotoUrl = mSpecialEventPhotoUrl;
	}

	public String getSpecialEventCaptionColor() {
		return mSpecialEventCaptionColor;
	}

	public void setSpecialEventCaptionColor(String mSpecialEventCaptionColor) {
		this.mSpecialEventCaptionColor = mSpecialEventCaptionColor;
	}

	public Integer getSpecialEventCompetitionPhaseId() {
		return mSpecialEventCompetitionPhaseId;
	}

	public void setSpecialEventCompetitionPhaseId(Integer mSpecialEventCompetitionPhaseId) {
		this.mSpecialEventCompetitionPhaseId = mSpecialEventCompetitionPhaseId;
	}

	public String getSpecialEventContent() {
		return mSpecialEventContent;
	}

	public void setSpecialEventContent(String mSpecialEventContent) {
		this.mSpecialEventContent = mSpecialEventContent;
	}

	public String getSpecialEventContentText() {
		return mSpecialEventContentText;
	}

	public void setSpecialEventContentText(String mSpecialEventContentText) {
		this.mSpecialEventContentText = mSpecialEventContentText;
	}

	public String getSpecialEventBet() {
		return mSpecialEventBet;
	}

	public void setSpecialEventBet(String mSpecialEventBet) {
		this.mSpecialEventBet = mSpecialEventBet;
	}

	@Override
	public String toString() {
		// Only maintenance, the special event id and name, and the promotion and registration URLs
		// are printed. Any other field, or one added later, appears only if it is put into this
		// format and its arguments.
		return String.format("GlobalSettings [mInMaintenance=%s, mSpecialEventId=%s, mSpecialEventName=%s, mPromotionUrl=%s, mRegistrationUrl=%s]",
				mInMaintenance, mSpecialEventId, mSpecialEventName, mPromotionUrl, mRegistrationUrl);
	}
}
