/*
 * Serializable base response carrying an authentication state code, a message, a conditions flag,
 * a set of ArjelAsyncMessage entries and an i18n configuration. Login, activation and secret
 * question responses extend it, and UpdateMessageStatusRequestManager builds instances directly to
 * push state codes into AuthenticationManager.
 */
package com.brabetor.android.authentication.model;

import com.brabetor.android.model.ArjelAsyncMessage;
import com.brabetor.android.settings.model.I18nConfiguration;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class AuthenticationResponseContent implements Serializable {

	/** The serial version UID of the class */
	private static final long serialVersionUID = 1238574021293340046L;

	/**
	 * The only field those locally built instances set; the others stay null.
	 */
	private Integer mAuthenticationState;
	/**
	 * UpdateMessageStatusRequestManager shows this text as a toast for response codes other than
	 * 1000.
	 */
	private String mAuthenticationMessage;
	/**
	 * Boxed, so null means the value was not sent or set.
	 */
	private Boolean mHasValidatedConditions;
	/**
	 * Starts as an empty HashSet so the getter returns a set, not null, until a setter call says
	 * otherwise.
	 */
	private Set<ArjelAsyncMessage> mArjelMessages = new HashSet<ArjelAsyncMessage>();
	private I18nConfiguration mI18nConfiguration;

	/**
	 * @return the mAuthenticationState
	 */
	public Integer getAuthenticationState() {
		return mAuthenticationState;
	}

	public void setAuthenticationState(Integer mAuthenticationState) {
		this.mAuthenticationState = mAuthenticationState;
	}

	/**
	 * @return the mAuthenticationMessage
	 */
	public String getAuthenticationMessage() {
		return mAuthenticationMessage;
	}

	public void setAuthenticationMessage(String mAuthenticationMessage) {
		this.mAuthenticationMessage = mAuthenticationMessage;
	}

	/**
	 * @return the mHasValidatedConditions
	 */
	public Boolean getHasValidatedConditions() {
		return mHasValidatedConditions;
	}

	public void setHasValidatedConditions(Boolean mHasValidatedConditions) {
		this.mHasValidatedConditions = mHasValidatedConditions;
	}

	/**
	 * @return the mArjelMessages
	 */
	public Set<ArjelAsyncMessage> getArjelMessages() {
		return mArjelMessages;
	}

	public void setArjelMessages(Set<ArjelAsyncMessage> mArjelMessages) {
		// Keeps the given set itself, so later changes by the caller show here; passing null makes
		// the getter return null.
		this.mArjelMessages = mArjelMessages;
	}

	/**
	 * @return the mI18nConfiguration
	 */
	public I18nConfiguration getI18nConfiguration() {
		return mI18nConfiguration;
	}

	public void setI18nConfiguration(I18nConfiguration mI18nConfiguration) {
		this.mI18nConfiguration = mI18nConfiguration;
	}

	@Override
	public String toString() {
		// super.toString() is Object's class name and hash form, since the base class is Object.
		return String.format("AuthenticationResponseContent [mAuthenticationState=%s, mAuthenticationMessage=%s, mHasValidatedConditions=%s, mArjelMessages=%s, mI18nConfiguration=%s, toString()=%s]",
				mAuthenticationState, mAuthenticationMessage, mHasValidatedConditions, mArjelMessages, mI18nConfiguration, super.toString());
	}

}
