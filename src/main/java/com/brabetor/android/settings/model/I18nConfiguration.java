package com.brabetor.android.settings.model;

import com.google.common.base.Preconditions;
import com.motwin.android.network.clientchannel.ClientChannel;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * Locale configuration of a user as exchanged with the server: currency, country, language, odds
 * format, time zone, German tax and the stake slider steps.
 */
public class I18nConfiguration implements Serializable {

	/** The serial version UID of the class */
	private static final long serialVersionUID = -2315409828860120441L;

	/** Message type under which the configuration is sent to the server */
	private static final String MESSAGE_TYPE = "i18nConfiguration";

	private String mCurrencyCode;

	private String mCountryCode;

	private String mLanguageCode;

	private String mOddsFormatCode;

	private String mTimeZoneId;

	private Boolean mIsGermanTax;

	/** Stake slider steps, as the server sends them */
	private List<? extends Number> mSteps;

	/**
	 * Constructor
	 */
	public I18nConfiguration() {
	}

	/**
	 * Sends the configuration to the server on the given channel.
	 * 
	 * @param configuration
	 *            the configuration
	 * @param channel
	 *            the channel
	 */
	public static void sendI18nConfiguration(I18nConfiguration configuration, ClientChannel channel) {
		Preconditions.checkNotNull(channel, "Channel cannot be null at this stage");
		Preconditions.checkNotNull(configuration, "I18nConfiguration cannot be null");

		channel.sendMessage(MESSAGE_TYPE, configuration, ClientChannel.DeliveryMode.GUARANTEED_DELIVERY, 0L);
	}

	public String getCurrencyCode() {
		return mCurrencyCode;
	}

	public void setCurrencyCode(String mCurrencyCode) {
		this.mCurrencyCode = mCurrencyCode;
	}

	public String getCountryCode() {
		return mCountryCode;
	}

	public void setCountryCode(String mCountryCode) {
		this.mCountryCode = mCountryCode;
	}

	public String getLanguageCode() {
		return mLanguageCode;
	}

	public void setLanguageCode(String mLanguageCode) {
		this.mLanguageCode = mLanguageCode;
	}

	public String getOddsFormatCode() {
		return mOddsFormatCode;
	}

	public void setOddsFormatCode(String mOddsFormatCode) {
		this.mOddsFormatCode = mOddsFormatCode;
	}

	public String getTimeZoneId() {
		return mTimeZoneId;
	}

	public void setTimeZoneId(String mTimeZoneId) {
		this.mTimeZoneId = mTimeZoneId;
	}

	public Boolean getIsGermanTax() {
		return mIsGermanTax;
	}

	public void setIsGermanTax(Boolean mIsGermanTax) {
		this.mIsGermanTax = mIsGermanTax;
	}

	/**
	 * @return the steps as sent, or null when there are none
	 */
	public List<? extends Number> getSteps() {
		return mSteps;
	}

	public void setSteps(List<? extends Number> mSteps) {
		this.mSteps = mSteps;
	}

	/**
	 * @return the same steps as getSteps, as floats (null when there are none)
	 */
	public List<Float> getFloatSteps() {
		if (mSteps == null) {
			return null;
		}
		List<Float> floatSteps = new Vector<Float>(mSteps.size());
		for (Number step : mSteps) {
			floatSteps.add(step == null ? null : Float.valueOf(step.floatValue()));
		}
		return floatSteps;
	}

	public void setFloatSteps(List<Float> floatSteps) {
		this.mSteps = floatSteps;
	}

	@Override
	public String toString() {
		return String.format("I18nConfiguration [mCurrencyCode=%s, mCountryCode=%s, mLanguageCode=%s, mOddsFormatCode=%s, mTimeZoneId=%s, mIsGermanTax=%s, mSteps=%s]",
				mCurrencyCode, mCountryCode, mLanguageCode, mOddsFormatCode, mTimeZoneId, mIsGermanTax, mSteps);
	}
}
