/*
 * Adds the server message text to the fields inherited from AuthenticationResponseContent;
 * toString prints only this message and none of the inherited fields.
 */
package com.brabetor.android.model;

import com.brabetor.android.authentication.model.AuthenticationResponseContent;

/**
 * Response of the "accountTemporarySelfExclusion" request.
 */
public class TemporarySelfExclusionResponseContent extends AuthenticationResponseContent {

	/** The serial version UID of the class */
	private static final long serialVersionUID = -3982642011826209047L;

	/**
	 * Stays null until setMessage is called.
	 */
	private String mMessage;

	public String getMessage() {
		return mMessage;
	}

	public void setMessage(String mMessage) {
		this.mMessage = mMessage;
	}

	@Override
	public String toString() {
		return String.format("TemporarySelfExclusionResponseContent [mMessage=%s]", mMessage);
	}
}
