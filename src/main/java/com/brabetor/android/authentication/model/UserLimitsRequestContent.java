package com.brabetor.android.authentication.model;

import java.io.Serializable;

/**
 * Content of the "updateUserLimits" request: the password (a number in the limits form, a text
 * where only the bet limit is sent), the bet and losses limits and their validity.
 */
public class UserLimitsRequestContent implements Serializable {

	/** The serial version UID of the class */
	private static final long serialVersionUID = 6021187353840938611L;

	/** An Integer or a String, as the caller gives it */
	private Serializable mPassword;

	private Integer mBetLimit;

	private Integer mLossesLimit;

	private Integer mLimitValidity;

	/**
	 * Constructor
	 */
	public UserLimitsRequestContent() {
	}

	public UserLimitsRequestContent(Integer mPassword, Integer mBetLimit, Integer mLossesLimit, Integer mLimitValidity) {
		this.mPassword = mPassword;
		this.mBetLimit = mBetLimit;
		this.mLossesLimit = mLossesLimit;
		this.mLimitValidity = mLimitValidity;
	}

	public UserLimitsRequestContent(String mPassword, Integer mBetLimit) {
		this.mPassword = mPassword;
		this.mBetLimit = mBetLimit;
	}

	public Serializable getPassword() {
		return mPassword;
	}

	public Integer getBetLimit() {
		return mBetLimit;
	}

	public Integer getLossesLimit() {
		return mLossesLimit;
	}

	public Integer getLimitValidity() {
		return mLimitValidity;
	}

	@Override
	public String toString() {
		return String.format("UserLimitsRequestContent [mBetLimit=%s, mLossesLimit=%s, mLimitValidity=%s]", mBetLimit, mLossesLimit,
				mLimitValidity);
	}
}
