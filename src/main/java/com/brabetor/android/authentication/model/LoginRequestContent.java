package com.brabetor.android.authentication.model;

import java.io.Serializable;

public class LoginRequestContent implements Serializable {

	/** The serial version UID of the class */
	private static final long serialVersionUID = -7942321017324524884L;

	private String mUserName;

	private String mPassword;

	private Long mBirthdayDate;

	/**
	 * Constructor
	 */
	public LoginRequestContent() {
	}

	public LoginRequestContent(String mUserName, String mPassword, Long mBirthdayDate) {
		this.mUserName = mUserName;
		this.mPassword = mPassword;
		this.mBirthdayDate = mBirthdayDate;
	}

	/**
	 * @return the mUserName
	 */
	public String getUserName() {
		return mUserName;
	}

	/**
	 * @return the mPassword
	 */
	public String getPassword() {
		return mPassword;
	}

	/**
	 * @param mUserName
	 *            the mUserName to set
	 */
	public void setUserName(String mUserName) {
		this.mUserName = mUserName;
	}

	/**
	 * @param aPassword
	 *            the password to set
	 */
	public void setPassword(String aPassword) {
		mPassword = aPassword;
	}

	/**
	 * @return the mBirthdayDate
	 */
	public Long getBirthdayDate() {
		return mBirthdayDate;
	}

	/**
	 * @param birthdayDate
	 *            the mBirthdayDate to set
	 */
	public void setBirthdayDate(Long birthdayDate) {
		mBirthdayDate = birthdayDate;
	}

	@Override
	public String toString() {
		return "LoginRequestContent [mUserName=" + mUserName + ", mPassword=" + mPassword + ", mBirthdayDate=" + mBirthdayDate + "]";
	}

}
