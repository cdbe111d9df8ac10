/*
 * Adds the server message to the fields inherited from AuthenticationResponseContent; toString
 * prints only that message and none of the inherited fields.
 */
package com.brabetor.android.model;

import com.brabetor.android.authentication.model.AuthenticationResponseContent;

/**
 * Response of the "accountSelfExclusion" request.
 */
public class PermanentSelfExclusionResponseContent extends AuthenticationResponseContent {

	/** The serial version UID of the class */
	private static final long serialVersionUID = 293666454090196573L;

	/**
	 * Null until setMessage is called.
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
		return String.format("PermanentSelfExclusionResponseContent [mMessage=%s]", mMessage);
	}
}
