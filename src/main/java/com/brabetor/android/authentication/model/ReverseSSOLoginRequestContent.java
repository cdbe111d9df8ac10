/*
 * Serializable request body for reverse SSO login holding a username, an already encoded password
 * and a birthday date. The class encodes nothing itself.
 */
package com.brabetor.android.authentication.model;

import java.io.Serializable;

public class ReverseSSOLoginRequestContent implements Serializable {

	/** The serial version UID of the class */
	private static final long serialVersionUID = 8536908719495349793L;

	private String encodedUserPassword;
	private String mUsername;
	/**
	 * Boxed Long, so null is allowed and sent as given.
	 */
	private Long birthdayDate;

	public String getEncodedUserPassword() {
		return encodedUserPassword;
	}

	public void setEncodedUserPassword(String encodedUserPassword) {
		this.encodedUserPassword = encodedUserPassword;
	}

	public String getUsername() {
		return mUsername;
	}

	public void setUsername(String username) {
		this.mUsername = username;
	}

	
	/**
	 * @return the birthdayDate
	 */
	public Long getBirthdayDate() {
		return birthdayDate;
	}

	public void setBirthdayDate(Long birthdayDate) {
		this.birthdayDate = birthdayDate;
	}

	@Override
	public String toString() {
		// Prints the username first, then the encoded password and birthday date.
		return String.format("ReverseSSOLoginRequestContent [mUsername=%s, encodedUserPassword=%s, birthdayDate=%s]", mUsername, encodedUserPassword, birthdayDate);
	}

}
